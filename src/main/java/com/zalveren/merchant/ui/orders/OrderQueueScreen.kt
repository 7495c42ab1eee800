/*
 * Renders a merchant's order queue as a scrollable tab row with count badges, an error banner, and
 * a pull-to-refresh list of order cards. All state is read from the view model's flows, collected
 * with lifecycle awareness. Tab clicks call select, while the banner's retry and the pull gesture
 * both call refresh. Tapping a card hands its id to the caller's onOpenOrder, so navigation stays
 * outside this screen.
 */
package com.zalveren.merchant.ui.orders

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.EmptyState
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.StatusChip
import com.zalveren.core.ui.theme.warningAmber
import com.zalveren.core.util.formatPaise
import com.zalveren.core.util.formatTimestamp
import com.zalveren.merchant.data.local.QueueOrderEntity
import com.zalveren.merchant.data.repo.QueueTab

@Composable
fun OrderQueueScreen(onOpenOrder: (String) -> Unit, vm: OrderQueueViewModel = hiltViewModel()) {
    val tab by vm.tab.collectAsStateWithLifecycle()
    val orders by vm.orders.collectAsStateWithLifecycle()
    val counts by vm.counts.collectAsStateWithLifecycle()
    val refreshing by vm.refreshing.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()

    Column(Modifier.fillMaxSize()) {
        // The selected index is the tab's ordinal, which matches its position only because the
        // tabs below are emitted in QueueTab.entries order.
        PrimaryScrollableTabRow(selectedTabIndex = tab.ordinal, edgePadding = 8.dp) {
            QueueTab.entries.forEach { t ->
                val badge = when (t) {
                    QueueTab.New -> counts.new
                    QueueTab.Prescription -> counts.prescriptionReview
                    QueueTab.Active -> counts.active
                    QueueTab.OutForDelivery -> counts.outForDelivery
                    else -> 0
                }
                // A badge appears only for counts above zero. The end padding keeps the label text
                // from running under the badge.
                Tab(selected = tab == t, onClick = { vm.select(t) }, text = {
                    if (badge > 0) BadgedBox(badge = { Badge { Text(badge.toString()) } }) { Text(t.label, Modifier.padding(end = 8.dp)) }
                    else Text(t.label)
                })
            }
        }
        ErrorBanner(error, onRetry = { vm.refresh() }, modifier = Modifier.padding(8.dp))
        PullToRefreshBox(refreshing, onRefresh = { vm.refresh() }, modifier = Modifier.fillMaxSize()) {
            if (orders.isEmpty()) {
                // Only the New tab shows the extra hint. Other tabs pass null and show just the
                // title.
                EmptyState("No orders here", if (tab == QueueTab.New) "New orders will appear instantly with a notification." else null)
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying items by order id lets the list keep each card's state when a refresh
                    // reorders or replaces orders. Duplicate ids would make LazyColumn throw.
                    items(orders, key = { it.id }) { o -> OrderCard(o, onClick = { onOpenOrder(o.id) }) }
                }
            }
        }
    }
}

@Composable
private fun OrderCard(o: QueueOrderEntity, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The order number takes all leftover width, which pushes the status chip to the
                // row's right edge.
                Text(o.orderNo, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                StatusChip(o.status)
            }
            // Only the exact value "cod" is labelled cash on delivery. Any other payment method,
            // including differently cased or unknown values, reads as paid online.
            Text("${o.itemCount} items · ${formatPaise(o.totalAmountPaise)} · ${if (o.paymentMethod == "cod") "Cash on delivery" else "Paid online"}")
            Text(
                formatTimestamp(o.placedAt),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            if (o.requiresPrescription) {
                Text(
                    when (o.prescriptionStatus) {
                        // A null status means no prescription has been uploaded yet. Any status
                        // other than null, pending or rejected is shown as approved.
                        null -> "Waiting for customer's prescription"
                        "pending" -> "Prescription uploaded — review needed"
                        "rejected" -> "Prescription rejected — awaiting re-upload"
                        else -> "Prescription approved"
                    },
                    style = MaterialTheme.typography.bodySmall,
                    color = warningAmber,
                )
            }
            // The rider line is drawn only when a rider name is present.
            o.riderName?.let { Text("Rider: $it", style = MaterialTheme.typography.bodySmall) }
        }
    }
}

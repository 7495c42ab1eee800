package com.zalveren.merchant.ui.earnings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.KeyValueRow
import com.zalveren.core.ui.components.SectionTitle
import com.zalveren.core.util.formatPaise
import com.zalveren.core.util.formatTimestamp
import com.zalveren.core.util.humanStatus

/** Earnings of the chosen range: totals, each day, the orders' settlements, then the payouts. */
@Composable
fun EarningsScreen(vm: EarningsViewModel = hiltViewModel()) {
    val range by vm.range.collectAsStateWithLifecycle()
    val earnings by vm.earnings.collectAsStateWithLifecycle()
    val payouts by vm.payouts.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                EarningsRange.entries.forEach { r ->
                    FilterChip(selected = range == r, onClick = { vm.select(r) }, label = { Text(r.label) })
                }
            }
        }
        item { ErrorBanner(error, onRetry = { vm.load() }) }
        earnings?.let { e ->
            item {
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp)) {
                        KeyValueRow("Orders", e.orders.toString())
                        KeyValueRow("Gross sales", formatPaise(e.grossSalesPaise))
                        KeyValueRow("Commission", "− " + formatPaise(e.commissionPaise))
                        KeyValueRow("GST on commission", "− " + formatPaise(e.gstOnCommissionPaise))
                        KeyValueRow("Net earnings", formatPaise(e.netEarningsPaise), bold = true)
                        KeyValueRow("Not yet settled", formatPaise(e.unsettledPaise))
                    }
                }
            }
            item { SectionTitle("Daily") }
            items(e.daily) { d ->
                KeyValueRow("${d.day} · ${d.orders} orders", "${formatPaise(d.grossSalesPaise)} → ${formatPaise(d.netEarningsPaise)}")
            }
            item { SectionTitle("Settlements") }
            items(e.settlements) { s ->
                KeyValueRow(
                    "${s.orderNo} · ${formatTimestamp(s.deliveredAt)}",
                    formatPaise(s.merchantPayoutPaise) + if (s.settled) " · settled" else " · pending",
                )
            }
        }
        item { SectionTitle("Payouts") }
        if (payouts.isEmpty()) item { Text("No payouts yet", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(payouts) { p ->
            KeyValueRow("${p.periodFrom} – ${p.periodTo} · ${humanStatus(p.status)}", formatPaise(p.amountPaise))
        }
    }
}

/*
 * Shows a merchant the full detail of one order from the state of OrderDetailViewModel, and sends
 * the order actions back to that view model. OrderDetailScreen collects the state and shows a
 * spinner or a retryable error until an order exists. It then stacks the status, prescription
 * review, pickup OTP, customer and rider, items, action buttons and timeline. PrescriptionPanel
 * and Actions draw only what the order's flags and action list allow, and they report taps through
 * callbacks. Rejecting the order and rejecting the prescription share one ReasonDialog; its target
 * lives in screen-local state and decides which view model method gets the reason.
 */
package com.zalveren.merchant.ui.orders

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.FullScreenLoading
import com.zalveren.core.ui.components.KeyValueRow
import com.zalveren.core.ui.components.LoadingButton
import com.zalveren.core.ui.components.SectionTitle
import com.zalveren.core.ui.components.StatusChip
import com.zalveren.core.ui.theme.warningAmber
import com.zalveren.core.util.formatPaise
import com.zalveren.core.util.formatTimestamp
import com.zalveren.core.util.humanStatus
import com.zalveren.merchant.data.remote.MerchantOrderDetailDto

@Composable
fun OrderDetailScreen(onBack: () -> Unit, vm: OrderDetailViewModel = hiltViewModel()) {
    // Every new state emission recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED.
    val state by vm.state.collectAsStateWithLifecycle()
    // A null value means no dialog is shown. Order or Prescription picks the dialog's title, its
    // suggestions and the view model method that receives the reason. It is held with remember, so
    // it survives recomposition but not a configuration change.
    var reasonDialog by remember { mutableStateOf<ReasonTarget?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(state.order?.orderNo ?: "Order") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
            )
        },
    ) { padding ->
        val order = state.order
        // With no order yet, the body is either the loading indicator or an error banner whose
        // retry calls vm.load(). return@Scaffold skips the rest of the content lambda.
        if (order == null) {
            if (state.loading) FullScreenLoading() else ErrorBanner(state.error, { vm.load() }, Modifier.padding(padding))
            return@Scaffold
        }
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.Top) {
                StatusChip(order.status)
                Spacer(Modifier.weight(1f))
                Text(formatTimestamp(order.placedAt))
            }

            // This second banner shows state.error while an order is already on screen, so an
            // error from a later action does not hide the loaded order.
            ErrorBanner(state.error)

            // The order DTO supplies the prescription's status. viewUrl and contentType come from
            // state.prescription, which is separate from the order DTO and is only used once
            // loadPrescription has filled it.
            if (order.requiresPrescription) {
                PrescriptionPanel(
                    order = order,
                    viewUrl = state.prescription?.viewUrl,
                    contentType = state.prescription?.contentType,
                    busy = state.busy,
                    onView = { vm.loadPrescription() },
                    onApprove = { vm.approvePrescription() },
                    onReject = { reasonDialog = ReasonTarget.Prescription },
                )
            }

            // The value is copied to a local so the null check smart-casts it to String. The OTP
            // card appears only when an OTP exists and the status is exactly "packed".
            val otp = state.pickupOtp
            if (otp != null && order.status == "packed") {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)) {
                    Column(Modifier.fillMaxWidth().padding(16.dp)) {
                        Text("Pickup OTP")
                        Text(
                            otp,
                            fontSize = 40.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 8.sp,
                        )
                        Text("Hand over the bag, then tell the rider this code.", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }

            Card {
                Column(Modifier.padding(16.dp)) {
                    SectionTitle("Customer")
                    Text(order.customer.name ?: "Customer")
                    order.customer.phone?.let { Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant) }
                    order.customerNote?.let { Text("Note: $it", modifier = Modifier.padding(top = 4.dp)) }
                    val rider = order.rider
                    if (rider != null) {
                        HorizontalDivider(Modifier.padding(vertical = 8.dp))
                        SectionTitle("Rider")
                        // When vehicleNumber is null the line still ends in the separator, for
                        // example "Ravi · ".
                        Text("${rider.name} · ${rider.vehicleNumber ?: ""}")
                        rider.phone?.let { Text(it) }
                    }
                }
            }

            Card {
                Column(Modifier.padding(16.dp)) {
                    SectionTitle("Items")
                    order.items.forEach { item ->
                        Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
                            Column(Modifier.weight(1f)) {
                                // For example, qty 2 and name "Paracetamol" render as "2 ×
                                // Paracetamol".
                                Text("${item.qty} × ${item.name}")
                                // The unit is shown, followed by " · Rx" only for items that need
                                // a prescription.
                                Text("${item.unit}${if (item.requiresPrescription) " · Rx" else ""}", style = MaterialTheme.typography.bodySmall)
                            }
                            // Line totals and the subtotal are amounts in paise, and formatPaise
                            // turns them into display text.
                            Text(formatPaise(item.lineTotalPaise))
                        }
                    }
                    HorizontalDivider(Modifier.padding(vertical = 8.dp))
                    KeyValueRow("Item total", formatPaise(order.subtotalPaise), bold = true)
                    KeyValueRow(
                        "Payment",
                        if (order.paymentMethod == "cod") "Cash on delivery (rider collects)" else "Paid online",
                    )
                }
            }

            // Reject does not call the view model directly; it opens the reason dialog, and the
            // dialog's confirm performs the call.
            Actions(
                order = order,
                busy = state.busy,
                onAccept = { vm.accept() },
                onReject = { reasonDialog = ReasonTarget.Order },
                onReady = { vm.markReady() },
            )

            order.cancelReason?.let { Text("Cancelled: $it", color = MaterialTheme.colorScheme.error) }

            SectionTitle("Timeline")
            // Each history entry becomes one line of the form "time · status (role) — note". The
            // dash part is dropped when the note is null.
            order.history.forEach { entry ->
                Text(
                    "${formatTimestamp(entry.createdAt)} · ${humanStatus(entry.toStatus)} (${entry.actorRole})${entry.note?.let { " — $it" } ?: ""}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(24.dp))
        }
    }

    // The dialog sits outside the Scaffold content, so it overlays the screen. target is captured
    // by let, which means the confirm handler dispatches on the value that opened the dialog.
    reasonDialog?.let { target ->
        ReasonDialog(
            title = if (target == ReasonTarget.Order) "Reject order" else "Reject prescription",
            suggestions =
                if (target == ReasonTarget.Order) {
                    listOf("Items out of stock", "Shop closing", "Cannot deliver now")
                } else {
                    listOf("Prescription not legible", "Prescription expired", "Medicine not on prescription", "Doctor details missing")
                },
            onDismiss = { reasonDialog = null },
            onConfirm = { reason ->
                reasonDialog = null
                if (target == ReasonTarget.Order) vm.reject(reason) else vm.rejectPrescription(reason)
            },
        )
    }
}

@Composable
private fun PrescriptionPanel(
    order: MerchantOrderDetailDto,
    viewUrl: String?,
    contentType: String?,
    busy: Boolean,
    onView: () -> Unit,
    onApprove: () -> Unit,
    onReject: () -> Unit,
) {
    // A missing prescription or a null id both mean nothing has been uploaded yet.
    val rx = order.prescription
    // The context is needed only to launch an external viewer for PDF prescriptions.
    val context = androidx.compose.ui.platform.LocalContext.current
    Card(colors = CardDefaults.cardColors(containerColor = warningAmber.copy(alpha = 0.1f))) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Prescription review", color = warningAmber, style = MaterialTheme.typography.titleMedium)
            Text("This order contains prescription-only medicines. It cannot be accepted until you verify a valid prescription.")
            if (rx?.id == null) {
                Text("Waiting for the customer to upload a prescription.", fontWeight = FontWeight.SemiBold)
            } else {
                Text("Status: ${rx.status}${rx.rejectionReason?.let { " — $it" } ?: ""}", fontWeight = FontWeight.SemiBold)
                rx.uploadedAt?.let { Text("Uploaded ${formatTimestamp(it)}", style = MaterialTheme.typography.bodySmall) }

                // There are three cases. With no URL yet, a button fetches it and is disabled
                // while busy. A PDF is handed to another app with ACTION_VIEW. Any other content
                // type is treated as an image, loaded by Coil and kept between 200 and 480 dp
                // tall.
                if (viewUrl == null) {
                    OutlinedButton(onClick = onView, enabled = !busy) { Text("View prescription") }
                } else if (contentType == "application/pdf") {
                    OutlinedButton(onClick = {
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(viewUrl)))
                    }) { Text("Open PDF prescription") }
                } else {
                    AsyncImage(
                        model = viewUrl,
                        contentDescription = "Prescription",
                        modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp, max = 480.dp),
                        contentScale = ContentScale.Fit,
                    )
                }

                // A server-side flag on the order decides whether this merchant may approve or
                // reject the prescription here.
                if (order.canReviewPrescription) {
                    Text(
                        "Check: patient name, doctor name & registration no., date, medicine and dosage match the order.",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        OutlinedButton(onClick = onReject, modifier = Modifier.weight(1f), enabled = !busy) { Text("Reject") }
                        // Approve additionally needs viewUrl, so it stays disabled until the
                        // prescription has been fetched into this screen's state. Reject has no
                        // such requirement.
                        Button(onClick = onApprove, modifier = Modifier.weight(1f), enabled = !busy && viewUrl != null) { Text("Approve") }
                    }
                    if (viewUrl == null) {
                        Text("Open the prescription before approving.", style = MaterialTheme.typography.bodySmall)
                    }
                }
            }
        }
    }
}

@Composable
private fun Actions(
    order: MerchantOrderDetailDto,
    busy: Boolean,
    onAccept: () -> Unit,
    onReject: () -> Unit,
    onReady: () -> Unit,
) {
    // The entries are target statuses: "accepted", "packed" and "cancelled" map to Accept, Mark
    // ready and Reject. Each one is checked independently, so any combination can show, and an
    // empty list renders no buttons.
    val available = order.availableActions
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if ("accepted" in available) LoadingButton("Accept order", busy, onAccept)
        if ("packed" in available) LoadingButton("Mark ready for pickup", busy, onReady)
        if ("cancelled" in available) {
            OutlinedButton(
                onClick = onReject,
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy,
                colors = ButtonDefaults.outlinedButtonColors(contentColor = MaterialTheme.colorScheme.error),
            ) { Text("Reject order") }
        }
    }
}

@Composable
private fun ReasonDialog(
    title: String,
    suggestions: List<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Because the dialog leaves composition whenever reasonDialog is null, the text starts empty
    // each time the dialog opens.
    var reason by remember { mutableStateOf("") }
    // Confirm is enabled only when the trimmed reason has at least three characters, and the
    // trimmed text is what gets sent. For example, "  ok " trims to "ok", which has two
    // characters, so Confirm stays disabled.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(reason.trim()) }, enabled = reason.trim().length >= 3) { Text("Confirm") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } },
        title = { Text(title) },
        text = {
            Column {
                // Tapping a suggestion replaces the whole field with that text, and the merchant
                // can still edit it before confirming.
                suggestions.forEach { s -> TextButton(onClick = { reason = s }) { Text(s) } }
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Reason") },
                )
            }
        },
    )
}

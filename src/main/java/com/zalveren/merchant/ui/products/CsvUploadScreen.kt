/*
 * Compose screen for bulk product upload: it lets the user pick a CSV document, hands its URI to
 * CsvUploadViewModel, and renders the view model's upload state. Three flows drive the UI. The
 * uploading flow sets the button's loading look, error feeds the banner, and result adds a summary
 * card plus one card per row error. The static schema text only tells the user the expected
 * format. Nothing on this screen reads or checks the file itself; the view model does the upload.
 */
package com.zalveren.merchant.ui.products

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.ErrorBanner
import com.zalveren.core.ui.components.LoadingButton

/**
 * Shown verbatim as the required column order. Here it is display text only, so any change to the
 * accepted columns must be mirrored by hand.
 */
private const val TEMPLATE_HEADER =
    "sku,name,brand,category_slug,subcategory_slug,price,mrp,unit,stock_qty,low_stock_threshold," +
        "is_medicine,requires_prescription,expiry_date,image_urls,description"

/**
 * Bulk CSV upload. Pick a CSV in the column schema shown below; the result card shows the
 * created/updated/failed counts and the per-row errors are listed after it.
 */
@Composable
fun CsvUploadScreen(
    onBack: () -> Unit,
    vm: CsvUploadViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and each
    // new value recomposes the screen.
    val uploading by vm.uploading.collectAsStateWithLifecycle()
    val result by vm.result.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()

    // The launcher is created with remember during composition, so it exists before the button can
    // launch it. OpenDocument yields null when the user cancels, and the null check then skips the
    // upload.
    val picker =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri != null) vm.upload(uri)
        }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Upload CSV") },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") }
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                Text(
                    "Bulk upload products. Existing products are matched by SKU and updated; new ones are added.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            item {
                Text("CSV columns (in this order)", style = MaterialTheme.typography.titleSmall)
                Text(
                    "Required: sku, name, price, unit, stock_qty. Medicines also need is_medicine = true and requires_prescription.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            item {
                Text(
                    TEMPLATE_HEADER,
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(vertical = 6.dp),
                )
                Text(
                    "• unit is 'piece' or 'ml'  • booleans are 'true'/'false'  • image_urls is a comma-separated list of https URLs\n" +
                        "• category_slug, subcategory_slug, brand, mrp, low_stock_threshold, expiry_date, description are optional",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            item {
                // The MIME list filters the system picker. Plain text and the Excel type are
                // included so CSVs labelled that way by their source can still be chosen.
                LoadingButton(
                    text = "Choose CSV file",
                    loading = uploading,
                    onClick = { picker.launch(arrayOf("text/csv", "text/comma-separated-values", "text/plain", "application/vnd.ms-excel")) },
                )
            }
            // Given its own item so it sits between the button and the results.
            item { ErrorBanner(error = error) }
            // Items are added only once a result exists. Before the first upload, the list holds
            // only the help text, the button and the banner.
            result?.let { r ->
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(
                            Modifier.padding(16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Text("${r.totalRows} rows processed", style = MaterialTheme.typography.titleMedium)
                            // The counts are shown as received and are not checked to add up to
                            // totalRows. For example, 10 rows could read Created 6 · Updated 3 ·
                            // Failed 1.
                            Text("Created ${r.created} · Updated ${r.updated} · Failed ${r.failed}")
                        }
                    }
                }
                // Adds one card per reported row error, keyed by position. An empty errors list
                // adds nothing below the summary.
                items(r.errors) { e ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(Modifier.padding(12.dp)) {
                            // Renders, for example, "Row 4 (SKU-12)" from the error's row number
                            // and sku.
                            Text("Row ${e.row} (${e.sku})", style = MaterialTheme.typography.labelMedium)
                            Text(e.message, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    }
}

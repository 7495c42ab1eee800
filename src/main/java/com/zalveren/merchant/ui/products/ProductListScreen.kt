/*
 * Shows a merchant's product catalogue as a searchable, scrollable list of cards, with actions to
 * add, edit or bulk-upload products. The screen reads two flows from ProductListViewModel: the
 * search text and the current product list. Typing writes straight back into the view model's
 * query, so the text field always shows the value held there. Products are drawn either as an
 * empty-state message or as a lazy list of ProductRow cards. The canEdit flag hides or disables
 * the add and bulk-upload actions.
 */
package com.zalveren.merchant.ui.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.zalveren.core.ui.components.EmptyState
import com.zalveren.core.ui.components.PriceText
import com.zalveren.merchant.data.local.ProductEntity

/**
 * onEditProduct gets null from the add button and a product id from a row tap. canEdit does not
 * stop row taps, so rows open the editor even when editing is off.
 */
@Composable
fun ProductListScreen(
    onEditProduct: (String?) -> Unit,
    onBulkUpload: () -> Unit,
    canEdit: Boolean,
    vm: ProductListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED.
    val query by vm.query.collectAsStateWithLifecycle()
    val products by vm.products.collectAsStateWithLifecycle()

    Box(Modifier.fillMaxSize()) {
        Column {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(
                    value = query, onValueChange = { vm.query.value = it },
                    modifier = Modifier.weight(1f),
                    placeholder = { Text("Search products") },
                    singleLine = true,
                )
                OutlinedButton(onBulkUpload, Modifier.padding(start = 8.dp), enabled = canEdit) { Text("Bulk CSV") }
            }

            // An empty list shows the same "No products yet" message whether or not a search query
            // is active.
            if (products.isEmpty()) {
                EmptyState("No products yet", "Add products one by one or upload a CSV.")
            } else {
                LazyColumn(
                    contentPadding = PaddingValues(start = 12.dp, end = 12.dp, bottom = 96.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Keying by id keeps each row's state with its product when the list changes;
                    // LazyColumn throws if two products share an id.
                    items(products, key = { it.id }) { p -> ProductRow(p) { onEditProduct(p.id) } }
                }
            }
        }

        if (canEdit) {
            ExtendedFloatingActionButton(
                onClick = { onEditProduct(null) },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp),
                text = { Text("Add product") },
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
            )
        }
    }
}

@Composable
private fun ProductRow(p: ProductEntity, onClick: () -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onClick)) {
        Row(Modifier.padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Products without images pass a null model.
            AsyncImage(
                model = p.images.firstOrNull(), contentDescription = null,
                modifier = Modifier.size(56.dp), contentScale = ContentScale.Crop,
            )
            Column(Modifier.weight(1f).padding(horizontal = 10.dp)) {
                Text(p.name, style = MaterialTheme.typography.titleSmall)
                // Nulls are dropped before joining, and the Rx label wins over OTC. For example,
                // unit "strip of 10", sku null and requiresPrescription true give "strip of 10 ·
                // Rx". A product with none of these gives an empty line.
                Text(
                    listOfNotNull(
                        p.unit, p.sku,
                        if (p.requiresPrescription) "Rx" else if (p.isMedicine) "OTC" else null,
                    ).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                )
                PriceText(pricePaise = p.pricePaise, mrpPaise = p.mrpPaise)
            }
            Column(horizontalAlignment = Alignment.End) {
                // Inactive is checked first, so a hidden product with zero stock shows muted
                // "Hidden" rather than the error colour.
                val stockColor = when {
                    !p.isActive -> MaterialTheme.colorScheme.onSurfaceVariant
                    p.stockQty == 0 -> MaterialTheme.colorScheme.error
                    else -> MaterialTheme.colorScheme.onSurface
                }
                Text(if (!p.isActive) "Hidden" else "${p.stockQty} in stock", color = stockColor)
                // dirty marks local changes that have not finished syncing.
                if (p.dirty) Text("syncing…", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

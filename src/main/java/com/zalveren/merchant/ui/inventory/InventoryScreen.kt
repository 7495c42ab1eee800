package com.zalveren.merchant.ui.inventory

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
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.zalveren.core.ui.components.KeyValueRow
import com.zalveren.core.ui.components.LoadingButton
import com.zalveren.core.ui.components.SectionTitle
import com.zalveren.core.util.formatPaise
import com.zalveren.merchant.data.local.ProductEntity

/** Stock at a glance: totals, then the products that need attention, each with −/+ stock buttons. */
@Composable
fun InventoryScreen(onEditProduct: (String) -> Unit, vm: InventoryViewModel = hiltViewModel()) {
    val state by vm.state.collectAsStateWithLifecycle()
    val syncing by vm.syncing.collectAsStateWithLifecycle()

    LazyColumn(
        Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    KeyValueRow("Active products", state.activeCount.toString())
                    KeyValueRow("Stock value", formatPaise(state.stockValuePaise), bold = true)
                    KeyValueRow("Changes waiting to sync", state.pendingSync.toString())
                }
            }
        }
        item { LoadingButton("Sync now", syncing, { vm.sync() }) }
        section("Out of stock", state.outOfStock, onEditProduct, vm::adjust)
        section("Low stock", state.lowStock, onEditProduct, vm::adjust)
        section("Expiring within 30 days", state.expiring, onEditProduct, vm::adjust)
    }
}

private fun androidx.compose.foundation.lazy.LazyListScope.section(
    title: String,
    products: List<ProductEntity>,
    onEditProduct: (String) -> Unit,
    adjust: (String, Int) -> Unit,
) {
    item { SectionTitle("$title (${products.size})") }
    items(products) { p -> StockRow(p, { onEditProduct(p.id) }, { adjust(p.id, it) }) }
}

@Composable
private fun StockRow(p: ProductEntity, onOpen: () -> Unit, onAdjust: (Int) -> Unit) {
    Card(Modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(p.name, style = MaterialTheme.typography.titleSmall)
                Text(
                    listOfNotNull("${p.stockQty} ${p.unit} in stock", p.expiryDate?.let { "expires $it" }).joinToString(" · "),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            OutlinedButton(onClick = { onAdjust(-1) }, enabled = p.stockQty > 0) { Text("−") }
            OutlinedButton(onClick = { onAdjust(1) }, Modifier.padding(start = 6.dp)) { Text("+") }
        }
    }
}

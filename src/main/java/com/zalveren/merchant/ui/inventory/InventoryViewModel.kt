/*
 * Merges six repository flows into one InventoryState stream, and forwards stock adjustments and
 * sync requests to the repository on viewModelScope. The state keeps its upstream collected for
 * five seconds after the last subscriber leaves, so a short gap such as a configuration change
 * does not restart it. Until the first combined emission, it holds an all-default InventoryState.
 */
package com.zalveren.merchant.ui.inventory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zalveren.merchant.data.repo.ProductRepository
import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class InventoryViewModel @Inject constructor(
    private val products: ProductRepository,
) : ViewModel() {

    /**
     * Set to true by sync() only while products.sync() runs.
     */
    val syncing = MutableStateFlow(false)

    // Expiring items and pending changes are paired first, since combine takes at most five flows.
    val state: StateFlow<InventoryState> = combine(
        products.activeCount, products.stockValuePaise, products.outOfStock, products.lowStock,
        combine(products.expiringSoon(), products.pendingChanges) { e, p -> e to p },
    ) { active, value, out, low, pair ->
        val (expiring, pending) = pair
        InventoryState(
            activeCount = active,
            stockValuePaise = value,
            outOfStock = out,
            lowStock = low,
            expiring = expiring,
            pendingSync = pending,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), InventoryState())

    /**
     * Returns the launched Job, and the write is cancelled with viewModelScope when the ViewModel
     * is cleared.
     */
    fun adjust(productId: String, delta: Int) = viewModelScope.launch {
        products.adjustStock(productId, delta)
    }

    fun sync() = viewModelScope.launch {
        syncing.value = true
        products.sync()
        syncing.value = false
    }
}

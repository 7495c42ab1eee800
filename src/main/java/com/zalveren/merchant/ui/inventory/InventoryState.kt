/*
 * Immutable snapshot of the inventory screen: active count, stock value in paise, pending sync
 * count, and out-of-stock, low-stock and expiring product lists.
 */
package com.zalveren.merchant.ui.inventory

import com.zalveren.merchant.data.local.ProductEntity

data class InventoryState(
    val activeCount: Int = 0,
    val stockValuePaise: Long = 0,
    val outOfStock: List<ProductEntity> = emptyList(),
    val lowStock: List<ProductEntity> = emptyList(),
    val expiring: List<ProductEntity> = emptyList(),
    val pendingSync: Int = 0,
)

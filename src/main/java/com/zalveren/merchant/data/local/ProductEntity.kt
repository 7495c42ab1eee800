/*
 * Defines the Room row for the products table, keyed by a string id. The indices on category,
 * subcategory, SKU, active flag and dirty flag let queries filtering on those columns avoid full
 * table scans.
 */
package com.zalveren.merchant.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "products",
    indices = [
        Index("categoryId"),
        Index("subcategoryId"),
        Index("sku"),
        Index("isActive"),
        Index("dirty"),
    ],
)
data class ProductEntity(
    @PrimaryKey val id: String,
    val categoryId: Int,
    val subcategoryId: Int?,
    val sku: String?,
    val name: String,
    val description: String?,
    val brand: String?,
    val pricePaise: Long,
    val mrpPaise: Long,
    val unit: String,
    val stockQty: Int,
    val lowStockThreshold: Int,
    val images: List<String>,
    val isMedicine: Boolean,
    val requiresPrescription: Boolean,
    val expiryDate: String?,
    val isActive: Boolean,
    val updatedAt: String,
    /** True when there are local edits not yet synced. */
    val dirty: Boolean = false,
)

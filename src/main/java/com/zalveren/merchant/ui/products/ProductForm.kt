/*
 * Holds the product editor's field values, with price, mrp, stock and the low-stock threshold kept
 * as strings and the category ids null by default.
 */
package com.zalveren.merchant.ui.products

/**
 * As a data class, it is updated by copying with changed fields, and equality compares every
 * field.
 */
data class ProductForm(
    val name: String = "",
    val brand: String = "",
    val sku: String = "",
    val description: String = "",
    val categoryId: Int? = null,
    val subcategoryId: Int? = null,
    val price: String = "",
    val mrp: String = "",
    val unit: String = "",
    val stock: String = "0",
    val lowStockThreshold: String = "5",
    val images: List<String> = emptyList(),
    val previewUrls: List<String> = emptyList(),
    val isMedicine: Boolean = false,
    val requiresPrescription: Boolean = false,
    // Empty when no expiry date is set.
    val expiryDate: String = "",
    // New products default to active.
    val isActive: Boolean = true,
)

/*
 * Holds product fields for the remote API, serialized by kotlinx.serialization with snake_case
 * keys set through SerialName; money is stored as whole paise in Long values.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only name, categoryId, pricePaise, mrpPaise, unit and stockQty lack defaults, so decoding fails
 * when any of these keys is missing.
 */
@Serializable
data class ProductInput(
    val name: String,
    val description: String? = null,
    val brand: String? = null,
    val sku: String? = null,
    @SerialName("category_id") val categoryId: Int,
    @SerialName("subcategory_id") val subcategoryId: Int? = null,
    @SerialName("price_paise") val pricePaise: Long,
    @SerialName("mrp_paise") val mrpPaise: Long,
    val unit: String,
    @SerialName("stock_qty") val stockQty: Int,
    @SerialName("low_stock_threshold") val lowStockThreshold: Int = 5,
    val images: List<String> = emptyList(),
    @SerialName("is_medicine") val isMedicine: Boolean = false,
    @SerialName("requires_prescription") val requiresPrescription: Boolean = false,
    @SerialName("expiry_date") val expiryDate: String? = null,
    @SerialName("is_active") val isActive: Boolean = true,
)

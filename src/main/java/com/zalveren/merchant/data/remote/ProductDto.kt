/*
 * Holds the product record sent by the remote API, which kotlinx.serialization maps between
 * snake_case JSON keys and these properties.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only properties with defaults may be missing from the JSON; a missing required field makes
 * decoding throw. Prices stay whole paise in Long, and both dates stay unparsed strings.
 */
@Serializable
data class ProductDto(
    val id: String,
    @SerialName("merchant_id") val merchantId: String,
    @SerialName("category_id") val categoryId: Int,
    @SerialName("subcategory_id") val subcategoryId: Int? = null,
    val sku: String? = null,
    val name: String,
    val description: String? = null,
    val brand: String? = null,
    @SerialName("price_paise") val pricePaise: Long,
    @SerialName("mrp_paise") val mrpPaise: Long,
    val unit: String,
    @SerialName("stock_qty") val stockQty: Int,
    @SerialName("low_stock_threshold") val lowStockThreshold: Int,
    val images: List<String> = emptyList(),
    @SerialName("is_medicine") val isMedicine: Boolean,
    @SerialName("requires_prescription") val requiresPrescription: Boolean,
    @SerialName("expiry_date") val expiryDate: String? = null,
    @SerialName("is_active") val isActive: Boolean,
    @SerialName("updated_at") val updatedAt: String,
)

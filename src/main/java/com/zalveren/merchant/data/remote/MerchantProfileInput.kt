/*
 * Serializable payload that maps merchant profile fields onto snake_case JSON keys for the remote
 * layer.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only shopName and primaryCategoryId are required; the five nullable fields default to null when
 * absent.
 */
@Serializable
data class MerchantProfileInput(
    @SerialName("shop_name") val shopName: String,
    @SerialName("primary_category_id") val primaryCategoryId: Int,
    @SerialName("license_no") val licenseNo: String? = null,
    @SerialName("gst_no") val gstNo: String? = null,
    @SerialName("fssai_no") val fssaiNo: String? = null,
    @SerialName("drug_license_no") val drugLicenseNo: String? = null,
    @SerialName("drug_license_expiry") val drugLicenseExpiry: String? = null
)

/*
 * Holds the merchant record as kotlinx.serialization decodes it from snake_case JSON keys, nesting
 * KYC document and payout account DTOs.
 */
package com.zalveren.merchant.data.remote

import com.zalveren.core.network.KycDocumentDto
import com.zalveren.core.network.PayoutAccountDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, shopName, primaryCategoryId and kycStatus lack defaults, so JSON missing any of them
 * fails to decode. Every other key may be absent: the value then falls back to null, a 3.0
 * delivery radius, closed, zero rating and count, or an empty document list. Dates such as
 * drugLicenseExpiry stay raw strings and are not parsed here.
 */
@Serializable
data class MerchantDto(
    val id: String,
    @SerialName("shop_name") val shopName: String,
    @SerialName("primary_category_id") val primaryCategoryId: Int,
    @SerialName("license_no") val licenseNo: String? = null,
    @SerialName("gst_no") val gstNo: String? = null,
    @SerialName("fssai_no") val fssaiNo: String? = null,
    @SerialName("drug_license_no") val drugLicenseNo: String? = null,
    @SerialName("drug_license_expiry") val drugLicenseExpiry: String? = null,
    @SerialName("has_pharmacy_license") val hasPharmacyLicense: Boolean = false,
    @SerialName("address_text") val addressText: String? = null,
    @SerialName("pin_lat") val pinLat: Double? = null,
    @SerialName("pin_lng") val pinLng: Double? = null,
    @SerialName("delivery_radius_km") val deliveryRadiusKm: Double = 3.0,
    @SerialName("kyc_status") val kycStatus: String,
    @SerialName("kyc_rejection_reason") val kycRejectionReason: String? = null,
    @SerialName("is_open") val isOpen: Boolean = false,
    @SerialName("rating_avg") val ratingAvg: Double = 0.0,
    @SerialName("rating_count") val ratingCount: Int = 0,
    @SerialName("kyc_documents") val kycDocuments: List<KycDocumentDto> = emptyList(),
    @SerialName("payout_account") val payoutAccount: PayoutAccountDto? = null,
)

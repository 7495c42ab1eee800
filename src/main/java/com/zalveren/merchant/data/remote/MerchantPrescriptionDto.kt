package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The order's prescription as the order detail carries it; id is null until the customer uploads
 * one.
 */
@Serializable
data class MerchantPrescriptionDto(
    val id: String? = null,
    val status: String,
    @SerialName("rejection_reason") val rejectionReason: String? = null,
    @SerialName("uploaded_at") val uploadedAt: String? = null,
)

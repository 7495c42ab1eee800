package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A KYC document linked to the merchant; status is pending, approved or rejected. */
@Serializable
data class KycDocumentDto(
    val id: String,
    @SerialName("doc_type") val docType: String,
    @SerialName("file_key") val fileKey: String,
    val status: String,
    @SerialName("rejection_reason") val rejectionReason: String? = null,
)

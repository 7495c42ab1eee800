package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Links an uploaded file (by its key) to the merchant's KYC as a document of docType. */
@Serializable
data class KycDocumentRequest(
    @SerialName("doc_type") val docType: String,
    @SerialName("file_key") val fileKey: String,
)

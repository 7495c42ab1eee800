/*
 * Decodes one prescription view from JSON, mapping snake_case keys to properties.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only rejection_reason may be absent from the JSON, and it then becomes null.
 */
@Serializable
data class PrescriptionViewDto(
    val id: String,
    @SerialName("content_type") val contentType: String,
    val status: String,
    @SerialName("view_url") val viewUrl: String,
    @SerialName("rejection_reason") val rejectionReason: String? = null,
)

package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadSlotRequest(
    val purpose: String,
    @SerialName("content_type") val contentType: String,
)

package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where to PUT the bytes, the key that names the file afterwards, and where it can be read. */
@Serializable
data class UploadSlotDto(
    @SerialName("upload_url") val uploadUrl: String,
    @SerialName("file_key") val fileKey: String,
    @SerialName("public_url") val publicUrl: String? = null,
)

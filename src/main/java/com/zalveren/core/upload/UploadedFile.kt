package com.zalveren.core.upload

/** fileKey names the stored file to the backend; publicUrl, when given, shows it. */
data class UploadedFile(
    val fileKey: String,
    val publicUrl: String?,
)

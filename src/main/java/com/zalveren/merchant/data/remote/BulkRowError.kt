package com.zalveren.merchant.data.remote

import kotlinx.serialization.Serializable

/**
 * Per-row failure reported in a [BulkUploadResult].
 */
@Serializable
data class BulkRowError(
    val row: Int,
    val sku: String? = null,
    val message: String,
)

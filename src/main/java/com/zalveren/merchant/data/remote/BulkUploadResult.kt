package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Result of a bulk upload: row counts plus the per-row errors.
 */
@Serializable
data class BulkUploadResult(
    @SerialName("total_rows") val totalRows: Int,
    val created: Int,
    val updated: Int,
    val failed: Int,
    val errors: List<BulkRowError>,
)

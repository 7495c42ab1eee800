/*
 * Holds per-queue counts decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * camelCase properties.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A queue missing from the payload decodes as 0 instead of failing.
 */
@Serializable
data class QueueCounts(
    val new: Int = 0,
    @SerialName("prescription_review") val prescriptionReview: Int = 0,
    val active: Int = 0,
    @SerialName("out_for_delivery") val outForDelivery: Int = 0
)

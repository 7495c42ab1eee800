/*
 * Carries queue orders together with their counts for kotlinx.serialization decoding.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class QueueResponse(
    val items: List<QueueOrderDto>,
    val counts: QueueCounts,
)

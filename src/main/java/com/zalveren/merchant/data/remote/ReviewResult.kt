/*
 * Holds two status strings for a review outcome; prescriptionStatus maps from the snake_case key.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReviewResult(
    @SerialName("prescription_status") val prescriptionStatus: String,
    val status: String,
)

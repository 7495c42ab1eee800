/*
 * Serializable store setup: pin coordinates, address text and delivery radius in kilometres.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields serialize under the snake_case SerialName keys, not the property names.
 */
@Serializable
data class StoreSetupInput(
    @SerialName("pin_lat") val pinLat: Double,
    @SerialName("pin_lng") val pinLng: Double,
    @SerialName("address_text") val addressText: String,
    @SerialName("delivery_radius_km") val deliveryRadiusKm: Double,
)

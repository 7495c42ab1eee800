/*
 * Decodes optional name, phone and vehicle_number JSON fields; each null default lets absent keys
 * decode as null.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PersonDto(
    val name: String? = null,
    val phone: String? = null,
    @SerialName("vehicle_number") val vehicleNumber: String? = null,
)

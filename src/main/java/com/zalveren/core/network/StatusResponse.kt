package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** An order's status after an action; pickup_otp is set once the order is packed. */
@Serializable
data class StatusResponse(
    val id: String,
    val status: String,
    @SerialName("pickup_otp") val pickupOtp: String? = null,
)

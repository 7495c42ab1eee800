package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PayoutAccountRequest(
    @SerialName("account_holder_name") val holder: String,
    @SerialName("account_number") val account: String,
    val ifsc: String,
    @SerialName("upi_id") val upi: String? = null,
)

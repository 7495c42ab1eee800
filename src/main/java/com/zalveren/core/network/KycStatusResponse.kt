package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KycStatusResponse(
    @SerialName("kyc_status") val kycStatus: String,
)

package com.zalveren.core.network

import kotlinx.serialization.Serializable

@Serializable
data class OtpVerifyRequest(val phone: String, val code: String, val role: String)

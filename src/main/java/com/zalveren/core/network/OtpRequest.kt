package com.zalveren.core.network

import kotlinx.serialization.Serializable

/** Asks for a one-time code for phone, signing in as role. */
@Serializable
data class OtpRequest(val phone: String, val role: String)

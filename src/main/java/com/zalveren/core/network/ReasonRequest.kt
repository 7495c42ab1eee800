package com.zalveren.core.network

import kotlinx.serialization.Serializable

@Serializable
data class ReasonRequest(val reason: String)

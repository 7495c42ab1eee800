package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StatusHistoryDto(
    @SerialName("created_at") val createdAt: String,
    @SerialName("to_status") val toStatus: String,
    @SerialName("actor_role") val actorRole: String,
    val note: String? = null,
)

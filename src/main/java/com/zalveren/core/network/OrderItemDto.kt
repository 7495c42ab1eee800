package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderItemDto(
    val qty: Int,
    val name: String,
    val unit: String,
    @SerialName("requires_prescription") val requiresPrescription: Boolean = false,
    @SerialName("line_total_paise") val lineTotalPaise: Long,
)

package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One payout to the merchant's account; amounts are whole paise. */
@Serializable
data class PayoutDto(
    val id: String,
    @SerialName("amount_paise") val amountPaise: Long,
    val status: String,
    @SerialName("period_from") val periodFrom: String,
    @SerialName("period_to") val periodTo: String,
    @SerialName("created_at") val createdAt: String,
    val reference: String? = null,
)

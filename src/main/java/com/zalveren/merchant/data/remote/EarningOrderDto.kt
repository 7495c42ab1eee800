/*
 * A serializable per-order earnings record, with snake_case JSON keys mapped by SerialName and
 * amounts kept as Long integers.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless every key is present, and deliveredAt stays an
 * unparsed String.
 */
@Serializable
data class EarningOrderDto(
    val id: String,
    @SerialName("order_no") val orderNo: String,
    @SerialName("delivered_at") val deliveredAt: String,
    @SerialName("item_total_paise") val itemTotalPaise: Long,
    @SerialName("commission_paise") val commissionPaise: Long,
    @SerialName("merchant_payout_paise") val merchantPayoutPaise: Long,
    val settled: Boolean,
)

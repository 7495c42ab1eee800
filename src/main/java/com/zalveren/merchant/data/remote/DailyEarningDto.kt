/*
 * A serializable per-day earnings row: snake_case JSON keys map onto the money fields, which stay
 * Long integers, and day stays an unparsed String.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailyEarningDto(
    val day: String,
    val orders: Int,
    @SerialName("gross_sales_paise") val grossSalesPaise: Long,
    @SerialName("net_earnings_paise") val netEarningsPaise: Long,
)

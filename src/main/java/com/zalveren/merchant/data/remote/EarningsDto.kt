/*
 * Carries one earnings summary decoded by kotlinx.serialization, with every money amount as a Long
 * count of paise under a snake_case JSON key.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A payload without a settlements key decodes to an empty list, while daily must always be
 * present.
 */
@Serializable
data class EarningsDto(
    val orders: Int,
    @SerialName("gross_sales_paise") val grossSalesPaise: Long,
    @SerialName("commission_paise") val commissionPaise: Long,
    @SerialName("gst_on_commission_paise") val gstOnCommissionPaise: Long,
    @SerialName("net_earnings_paise") val netEarningsPaise: Long,
    @SerialName("unsettled_paise") val unsettledPaise: Long,
    val daily: List<DailyEarningDto>,
    val settlements: List<EarningOrderDto> = emptyList(),
)

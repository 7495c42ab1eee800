package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Order-queue summary row.
 * Serial names are snake_case.
 */
@Serializable
data class QueueOrderDto(
    val id: String,
    @SerialName("order_no") val orderNo: String,
    val status: String,
    @SerialName("total_amount_paise") val totalAmountPaise: Long,
    @SerialName("payment_method") val paymentMethod: String,
    @SerialName("payment_status") val paymentStatus: String,
    @SerialName("requires_prescription") val requiresPrescription: Boolean,
    @SerialName("prescription_status") val prescriptionStatus: String? = null,
    @SerialName("placed_at") val placedAt: String,
    @SerialName("rider_assigned") val riderAssigned: Boolean = false,
    @SerialName("rider_name") val riderName: String? = null,
    @SerialName("item_count") val itemCount: Int,
    @SerialName("unit_count") val unitCount: Int? = null,
)

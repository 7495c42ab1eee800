/*
 * Describes the JSON shape of a single order's full detail for a merchant, decoded by
 * kotlinx.serialization into one immutable data class.
 */
package com.zalveren.merchant.data.remote

import com.zalveren.core.network.OrderItemDto
import com.zalveren.core.network.StatusHistoryDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each snake_case JSON key to a camelCase property. Fields that default to null
 * may be left out of the payload, but every other field must be present, or decoding throws. Money
 * amounts are whole-number Long values rather than floating point.
 */
@Serializable
data class MerchantOrderDetailDto(
    val id: String,
    @SerialName("order_no") val orderNo: String,
    val status: String,
    @SerialName("payment_method") val paymentMethod: String,
    @SerialName("payment_status") val paymentStatus: String,
    @SerialName("requires_prescription") val requiresPrescription: Boolean,
    @SerialName("subtotal_paise") val subtotalPaise: Long,
    @SerialName("total_amount_paise") val totalAmountPaise: Long,
    @SerialName("customer_note") val customerNote: String? = null,
    @SerialName("cancel_reason") val cancelReason: String? = null,
    @SerialName("placed_at") val placedAt: String,
    val customer: PersonDto,
    val prescription: MerchantPrescriptionDto? = null,
    val rider: PersonDto? = null,
    @SerialName("pickup_otp") val pickupOtp: String? = null,
    val items: List<OrderItemDto>,
    val history: List<StatusHistoryDto>,
    @SerialName("available_actions") val availableActions: List<String>,
    @SerialName("can_review_prescription") val canReviewPrescription: Boolean,
)

package com.zalveren.merchant.ui.orders

import com.zalveren.merchant.data.remote.MerchantOrderDetailDto
import com.zalveren.merchant.data.remote.PrescriptionViewDto

/** UI state of the order detail screen. */
data class OrderDetailState(
    val loading: Boolean = true,
    val order: MerchantOrderDetailDto? = null,
    val prescription: PrescriptionViewDto? = null,
    val busy: Boolean = false,
    val error: String? = null,
    val pickupOtp: String? = null,
)

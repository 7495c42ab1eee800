package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request body carrying whether the order is accepted; defaults to accepting.
 */
@Serializable
data class ApproveRequest(
    @SerialName("accept_order") val acceptOrder: Boolean = true,
)

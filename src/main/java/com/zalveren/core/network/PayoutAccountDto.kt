package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The saved payout account; the account number comes back masked. */
@Serializable
data class PayoutAccountDto(
    @SerialName("account_holder_name") val accountHolderName: String,
    @SerialName("account_number_masked") val accountNumberMasked: String? = null,
    val ifsc: String,
    @SerialName("upi_id") val upiId: String? = null,
)

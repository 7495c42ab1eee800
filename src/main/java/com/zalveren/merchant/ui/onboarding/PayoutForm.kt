/*
 * Payout form fields kept as raw strings, each defaulting to empty.
 */
package com.zalveren.merchant.ui.onboarding

data class PayoutForm(
    val holder: String = "",
    val account: String = "",
    val ifsc: String = "",
    val upi: String = "",
)

/*
 * Decodes JSON whose required is_open boolean becomes isOpen; without a default, a missing key
 * fails decoding.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OpenStatusResponse(
    @SerialName("is_open") val isOpen: Boolean,
)

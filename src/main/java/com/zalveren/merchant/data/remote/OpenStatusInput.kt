/*
 * Serializable payload that carries a single open or closed flag under the JSON key is_open.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class OpenStatusInput(@SerialName("is_open") val isOpen: Boolean)

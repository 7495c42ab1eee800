/*
 * Decodes one JSON page of ProductDto items, with the server time kept as unparsed text.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProductPage(
    val items: List<ProductDto>,
    @SerialName("server_time") val serverTime: String,
)

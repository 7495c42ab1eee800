/*
 * Wraps a single integer stock change for kotlinx.serialization encoding or decoding.
 */
package com.zalveren.merchant.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class StockDelta(val delta: Int)

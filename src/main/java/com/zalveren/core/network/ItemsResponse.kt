package com.zalveren.core.network

import kotlinx.serialization.Serializable

/** The `{"items": [...]}` envelope of list endpoints. */
@Serializable
data class ItemsResponse<T>(val items: List<T>)

package com.zalveren.core.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A node of the category tree; children are the subcategories. */
@Serializable
data class CategoryNodeDto(
    val id: Int,
    val slug: String,
    val name: String,
    @SerialName("is_medicine") val isMedicine: Boolean = false,
    @SerialName("requires_prescription") val requiresPrescription: Boolean = false,
    val children: List<CategoryNodeDto> = emptyList(),
)

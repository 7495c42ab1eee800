package com.zalveren.merchant.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A category; parentId is null for a top-level one. */
@Entity(tableName = "categories")
data class CategoryEntity(
    @PrimaryKey val id: Int,
    val parentId: Int?,
    val slug: String,
    val name: String,
    val isMedicine: Boolean,
    val requiresPrescription: Boolean,
)

package com.zalveren.merchant.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A key/value pair of sync bookkeeping, such as the product pull cursor. */
@Entity(tableName = "sync_state")
data class SyncStateEntity(
    @PrimaryKey val key: String,
    val value: String,
)

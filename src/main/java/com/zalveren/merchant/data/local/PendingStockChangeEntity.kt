package com.zalveren.merchant.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stock delta queued locally until it can be sent.
 */
@Entity(tableName = "pending_stock_changes")
data class PendingStockChangeEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "local_id") val localId: Long = 0,
    @ColumnInfo(name = "product_id") val productId: String,
    val delta: Int,
    @ColumnInfo(name = "created_at") val createdAt: Long = System.currentTimeMillis(),
    val attempts: Int = 0,
)

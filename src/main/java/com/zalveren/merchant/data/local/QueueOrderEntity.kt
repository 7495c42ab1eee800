package com.zalveren.merchant.data.local

import androidx.room.Entity

/**
 * One row of a queue tab's cache; position keeps the server's order within the tab.
 */
@Entity(tableName = "queue_orders", primaryKeys = ["tab", "id"])
data class QueueOrderEntity(
    val tab: String,
    val id: String,
    val orderNo: String,
    val status: String,
    val totalAmountPaise: Long,
    val paymentMethod: String,
    val requiresPrescription: Boolean,
    val prescriptionStatus: String?,
    val placedAt: String,
    val riderName: String?,
    val itemCount: Int,
    val position: Int,
)

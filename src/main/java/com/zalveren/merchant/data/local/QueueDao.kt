package com.zalveren.merchant.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
interface QueueDao {
    @Query("SELECT * FROM queue_orders WHERE tab = :tab ORDER BY position")
    fun observe(tab: String): Flow<List<QueueOrderEntity>>

    /** In one transaction, the tab's rows become exactly rows; other tabs are left alone. */
    @Transaction
    suspend fun replaceTab(tab: String, rows: List<QueueOrderEntity>)
}

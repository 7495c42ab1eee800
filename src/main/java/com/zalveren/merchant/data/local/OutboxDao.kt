/*
 * Room access to the local queue of stock deltas. Callers add deltas, read them back oldest first,
 * watch how many are waiting, and then either delete an entry or raise its attempt count.
 */
package com.zalveren.merchant.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface OutboxDao {

    @Insert
    suspend fun add(change: PendingStockChangeEntity)

    @Query("SELECT * FROM pending_stock_changes ORDER BY local_id ASC")
    suspend fun all(): List<PendingStockChangeEntity>

    @Query("SELECT COUNT(*) FROM pending_stock_changes")
    fun pendingCount(): Flow<Int>

    @Query("DELETE FROM pending_stock_changes WHERE local_id = :id")
    suspend fun remove(id: Long)

    /**
     * The increment runs in SQL, so no read is needed first.
     */
    @Query("UPDATE pending_stock_changes SET attempts = attempts + 1 WHERE local_id = :id")
    suspend fun bumpAttempts(id: Long)
}

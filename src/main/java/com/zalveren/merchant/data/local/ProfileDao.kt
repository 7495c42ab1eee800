/*
 * Reads and writes the merchant profile row. observe emits only the row with singleton 0, or null
 * when it is absent.
 */
package com.zalveren.merchant.data.local

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
interface ProfileDao {
    @Query("SELECT * FROM merchant_profile WHERE singleton = 0")
    fun observe(): Flow<MerchantProfileEntity?>

    @Upsert
    suspend fun upsert(profile: MerchantProfileEntity)
}

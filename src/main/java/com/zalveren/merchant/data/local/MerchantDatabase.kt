/*
 * Declares the app's Room database: six entity tables at schema version 1, six DAO accessors, and
 * the string-list converter applied across the whole database.
 */
package com.zalveren.merchant.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [
        ProductEntity::class, PendingStockChangeEntity::class, QueueOrderEntity::class,
        CategoryEntity::class, MerchantProfileEntity::class, SyncStateEntity::class,
    ],
    version = 1,
)
@TypeConverters(Converters::class)
abstract class MerchantDatabase : RoomDatabase() {
    abstract fun products(): ProductDao
    abstract fun outbox(): OutboxDao
    abstract fun queue(): QueueDao
    abstract fun categories(): CategoryDao
    abstract fun profile(): ProfileDao
    abstract fun syncState(): SyncStateDao
}

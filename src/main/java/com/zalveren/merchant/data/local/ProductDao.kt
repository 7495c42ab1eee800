/*
 * Room queries over the local product catalogue. Batches are upserted, stock deltas are applied in
 * place, and Flows expose search results, active counts, stock value and low, out-of-stock and
 * expiring lists for active products.
 */
package com.zalveren.merchant.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    /**
     * REPLACE overwrites any existing row with the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(items: List<ProductEntity>)

    @Query("SELECT * FROM products WHERE id = :id LIMIT 1")
    suspend fun get(id: String): ProductEntity?

    @Query("SELECT * FROM products WHERE id = :id LIMIT 1")
    fun observeOne(id: String): Flow<ProductEntity?>

    /**
     * An empty query skips the LIKE filter and returns all products. Otherwise "pan" matches any
     * name containing "pan". At most 200 rows are returned, in name order.
     */
    @Query("SELECT * FROM products WHERE :query = '' OR name LIKE '%' || :query || '%' ORDER BY name LIMIT 200")
    fun observe(query: String): Flow<List<ProductEntity>>

    /**
     * MAX clamps stock at zero: stock 3 with delta -5 becomes 0, not -2.
     */
    @Query("UPDATE products SET stock_qty = MAX(0, stock_qty + :delta) WHERE id = :id")
    suspend fun applyLocalDelta(id: String, delta: Int)

    @Query("DELETE FROM products WHERE id = :id")
    suspend fun delete(id: String)

    @Query("SELECT COUNT(*) FROM products WHERE is_active = 1")
    fun activeCount(): Flow<Int>

    /**
     * SUM over no active products yields null; the implementation's COALESCE turns that into 0.
     */
    @Query("SELECT SUM(price_paise * stock_qty) FROM products WHERE is_active = 1")
    fun stockValuePaise(): Flow<Long>

    /**
     * Stock of 0 is excluded here, because outOfStock below reports it.
     */
    @Query("SELECT * FROM products WHERE is_active = 1 AND stock_qty > 0 AND stock_qty <= low_stock_threshold ORDER BY stock_qty ASC LIMIT 100")
    fun lowStock(): Flow<List<ProductEntity>>

    @Query("SELECT * FROM products WHERE is_active = 1 AND stock_qty <= 0 ORDER BY name LIMIT 100")
    fun outOfStock(): Flow<List<ProductEntity>>

    /**
     * A product with no expiry date never appears here. The earliest dates come first.
     */
    @Query("SELECT * FROM products WHERE is_active = 1 AND expiry_date IS NOT NULL AND expiry_date <= :cutoff ORDER BY expiry_date ASC LIMIT 100")
    fun expiringBefore(cutoff: String): Flow<List<ProductEntity>>
}

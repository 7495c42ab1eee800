/*
 * Reads and writes single string values in sync_state by key. put upserts: it tries an insert and,
 * on a key conflict, updates that row, so a key holds at most one value. get returns the first
 * column of the matching row.
 */
package com.zalveren.merchant.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/** DAO for the `sync_state` key/value table. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class SyncStateDao_Impl(
  __db: RoomDatabase,
) : SyncStateDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfSyncStateEntity: EntityUpsertAdapter<SyncStateEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfSyncStateEntity = EntityUpsertAdapter<SyncStateEntity>(object :
        EntityInsertAdapter<SyncStateEntity>() {
      protected override fun createQuery(): String = "INSERT INTO `sync_state` (`key`,`value`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SyncStateEntity) {
        statement.bindText(1, entity.key)
        // value is bound as text with no null branch, so a stored value is never SQL NULL, and a
        // null from get can only mean there is no row.
        statement.bindText(2, entity.value)
      }
    }, object : EntityDeleteOrUpdateAdapter<SyncStateEntity>() {
      protected override fun createQuery(): String = "UPDATE `sync_state` SET `key` = ?,`value` = ? WHERE `key` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SyncStateEntity) {
        statement.bindText(1, entity.key)
        statement.bindText(2, entity.value)
        // Slot 3 is the WHERE key and holds the same key as slot 1, so the update rewrites that
        // row in place.
        statement.bindText(3, entity.key)
      }
    })
  }

  public override suspend fun get(key: String): String? {
    val _sql: String = "SELECT value FROM sync_state WHERE `key` = ?"
    // Read-only and outside a transaction. A missing key takes the null branch below.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, key)
        if (_stmt.step()) _stmt.getText(0) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The insert and its fallback update run in one write transaction.
   */
  public override suspend fun put(entity: SyncStateEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfSyncStateEntity.upsert(_connection, entity)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

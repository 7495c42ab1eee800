/*
 * Persists stock changes waiting to be sent. add appends a row, all returns every row by ascending
 * local id, remove deletes one by id, bumpAttempts adds one to a row's attempts, and pendingCount
 * streams how many rows remain. Writes run in a transaction, all is a one-shot read, and
 * pendingCount re-queries on each write to the table.
 */
package com.zalveren.merchant.data.local

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * DAO for `pending_stock_changes`. The table's columns are camelCase (`localId`, `productId`,
 * `createdAt`), whatever names the entity's annotations give.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class OutboxDao_Impl(
  __db: RoomDatabase,
) : OutboxDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfPendingStockChangeEntity: EntityInsertAdapter<PendingStockChangeEntity>
  init {
    this.__db = __db
    // localId 0 binds NULL, so AUTOINCREMENT assigns the next id.
    this.__insertAdapterOfPendingStockChangeEntity = object :
        EntityInsertAdapter<PendingStockChangeEntity>() {
      // INSERT OR ABORT makes an explicit nonzero localId that already exists throw, instead of
      // overwriting the queued row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `pending_stock_changes` (`localId`,`productId`,`delta`,`createdAt`,`attempts`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PendingStockChangeEntity) {
        // Slot 1 gets localId unchanged. The SQL turns 0 into NULL, but a row read back from all
        // keeps its real id, so adding it again aborts.
        statement.bindLong(1, entity.localId)
        statement.bindText(2, entity.productId)
        statement.bindLong(3, entity.delta.toLong())
        statement.bindLong(4, entity.createdAt)
        statement.bindLong(5, entity.attempts.toLong())
      }
    }
  }

  /**
   * Writable and inside a transaction. The new row's id is not returned, so callers learn it only
   * through all.
   */
  public override suspend fun add(change: PendingStockChangeEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPendingStockChangeEntity.insert(_connection, change)
  }

  public override suspend fun all(): List<PendingStockChangeEntity> {
    // Ascending localId replays changes in insertion order, since the assigned ids only grow.
    val _sql: String = "SELECT * FROM pending_stock_changes ORDER BY localId ASC"
    // A one-shot read on a read-only connection outside a transaction. It does not update when the
    // table changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfDelta: Int = getColumnIndexOrThrow(_stmt, "delta")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfAttempts: Int = getColumnIndexOrThrow(_stmt, "attempts")
        val _result: MutableList<PendingStockChangeEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(
              PendingStockChangeEntity(
                  _stmt.getLong(_columnIndexOfLocalId),
                  _stmt.getText(_columnIndexOfProductId),
                  _stmt.getLong(_columnIndexOfDelta).toInt(),
                  _stmt.getLong(_columnIndexOfCreatedAt),
                  _stmt.getLong(_columnIndexOfAttempts).toInt(),
              ),
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun pendingCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM pending_stock_changes"
    // Reruns on every write to pending_stock_changes, so the count follows add and remove.
    return createFlow(__db, false, arrayOf("pending_stock_changes")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // COUNT(*) without grouping always returns one row, so the 0 fallback covers only a step
        // that finds none.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * An id with no row deletes nothing and does not fail.
   */
  public override suspend fun remove(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM pending_stock_changes WHERE localId = ?")
    try {
      _stmt.bindLong(1, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * attempts is raised in SQL rather than read and written back, so two bumps cannot lose one. An
   * unknown id changes nothing.
   */
  public override suspend fun bumpAttempts(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE pending_stock_changes SET attempts = attempts + 1 WHERE localId = ?")
    try {
      _stmt.bindLong(1, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

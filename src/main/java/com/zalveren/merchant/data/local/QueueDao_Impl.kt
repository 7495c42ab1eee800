/*
 * Caches order queues split by tab. replaceTab swaps one tab's rows wholesale by deleting them and
 * inserting the given list in a single write transaction. observe streams one tab's rows in
 * position order and re-queries after any write to queue_orders. The composite key lets the same
 * order id sit in several tabs.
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

/** DAO for `queue_orders`, keyed by (tab, id). */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class QueueDao_Impl(
  __db: RoomDatabase,
) : QueueDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfQueueOrderEntity: EntityInsertAdapter<QueueOrderEntity>
  init {
    this.__db = __db
    // Because of INSERT OR REPLACE, if rows holds the same id twice for one tab, the later entry
    // overwrites the earlier one instead of failing the batch.
    this.__insertAdapterOfQueueOrderEntity = object : EntityInsertAdapter<QueueOrderEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `queue_orders` (`tab`,`id`,`orderNo`,`status`,`totalAmountPaise`,`paymentMethod`,`requiresPrescription`,`prescriptionStatus`,`placedAt`,`riderName`,`itemCount`,`position`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: QueueOrderEntity) {
        // Twelve slots in column order. Only prescriptionStatus and riderName can bind NULL, since
        // the rest are non-null Kotlin types.
        statement.bindText(1, entity.tab)
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.orderNo)
        statement.bindText(4, entity.status)
        statement.bindLong(5, entity.totalAmountPaise)
        statement.bindText(6, entity.paymentMethod)
        // Booleans are stored as 1 or 0 and read back as true for any nonzero value.
        statement.bindLong(7, if (entity.requiresPrescription) 1L else 0L)
        val _tmpPrescriptionStatus: String? = entity.prescriptionStatus
        if (_tmpPrescriptionStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpPrescriptionStatus)
        }
        // placedAt is stored as the text it was given, without parsing, so order within a tab
        // comes from position alone.
        statement.bindText(9, entity.placedAt)
        val _tmpRiderName: String? = entity.riderName
        if (_tmpRiderName == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpRiderName)
        }
        statement.bindLong(11, entity.itemCount.toLong())
        statement.bindLong(12, entity.position.toLong())
      }
    }
  }

  public override fun observe(tab: String): Flow<List<QueueOrderEntity>> {
    val _sql: String = "SELECT * FROM queue_orders WHERE tab = ? ORDER BY position"
    // Watches the whole table, so a replaceTab on another tab also reruns this query.
    return createFlow(__db, false, arrayOf("queue_orders")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The tab is bound as a parameter, so any string matches exactly, quotes included. An
        // unknown tab yields an empty list.
        _stmt.bindText(1, tab)
        val _columnIndexOfTab: Int = getColumnIndexOrThrow(_stmt, "tab")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfOrderNo: Int = getColumnIndexOrThrow(_stmt, "orderNo")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfTotalAmountPaise: Int = getColumnIndexOrThrow(_stmt, "totalAmountPaise")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt, "requiresPrescription")
        val _columnIndexOfPrescriptionStatus: Int = getColumnIndexOrThrow(_stmt, "prescriptionStatus")
        val _columnIndexOfPlacedAt: Int = getColumnIndexOrThrow(_stmt, "placedAt")
        val _columnIndexOfRiderName: Int = getColumnIndexOrThrow(_stmt, "riderName")
        val _columnIndexOfItemCount: Int = getColumnIndexOrThrow(_stmt, "itemCount")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<QueueOrderEntity> = mutableListOf()
        while (_stmt.step()) {
          // Each row is rebuilt in constructor order, which must match the entity's field order. A
          // NULL in a nullable column comes back as null.
          _result.add(
              QueueOrderEntity(
                  _stmt.getText(_columnIndexOfTab),
                  _stmt.getText(_columnIndexOfId),
                  _stmt.getText(_columnIndexOfOrderNo),
                  _stmt.getText(_columnIndexOfStatus),
                  _stmt.getLong(_columnIndexOfTotalAmountPaise),
                  _stmt.getText(_columnIndexOfPaymentMethod),
                  _stmt.getLong(_columnIndexOfRequiresPrescription) != 0L,
                  if (_stmt.isNull(_columnIndexOfPrescriptionStatus)) null else _stmt.getText(_columnIndexOfPrescriptionStatus),
                  _stmt.getText(_columnIndexOfPlacedAt),
                  if (_stmt.isNull(_columnIndexOfRiderName)) null else _stmt.getText(_columnIndexOfRiderName),
                  _stmt.getLong(_columnIndexOfItemCount).toInt(),
                  _stmt.getLong(_columnIndexOfPosition).toInt(),
              ),
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /** The delete and the inserts share one write transaction, so readers never see the tab half replaced. */
  public override suspend fun replaceTab(tab: String, rows: List<QueueOrderEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM queue_orders WHERE tab = ?")
    try {
      _stmt.bindText(1, tab)
      // Deleting first means an empty rows list leaves the tab empty, and orders missing from the
      // new list drop out.
      _stmt.step()
    } finally {
      _stmt.close()
    }
    // The inserts reuse the open connection, so if any of them throws, the delete is rolled back
    // too and the old rows stay.
    __insertAdapterOfQueueOrderEntity.insert(_connection, rows)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

/*
 * Implements CategoryDao over Room's SQLite connection API. One private binder fills the six
 * entity columns for both halves of the upsert adapter, which tries the insert and falls back to
 * the update keyed on id. observe maps each result row back into a CategoryEntity and re-queries
 * when the categories table is written.
 */
package com.zalveren.merchant.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/** DAO for `categories`. */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class CategoryDao_Impl(
  __db: RoomDatabase,
) : CategoryDao {
  private val __db: RoomDatabase

  private val __upsertAdapterOfCategoryEntity: EntityUpsertAdapter<CategoryEntity>
  init {
    this.__db = __db
    // Insert first, then update on a primary-key conflict, so a batch that mixes new and known ids
    // lands in one call without deleting any row.
    this.__upsertAdapterOfCategoryEntity = EntityUpsertAdapter<CategoryEntity>(object :
        EntityInsertAdapter<CategoryEntity>() {
      protected override fun createQuery(): String =
          "INSERT INTO `categories` (`id`,`parentId`,`slug`,`name`,`isMedicine`,`requiresPrescription`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        bindCategory(statement, entity)
      }
    }, object : EntityDeleteOrUpdateAdapter<CategoryEntity>() {
      protected override fun createQuery(): String =
          "UPDATE `categories` SET `id` = ?,`parentId` = ?,`slug` = ?,`name` = ?,`isMedicine` = ?,`requiresPrescription` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryEntity) {
        bindCategory(statement, entity)
        // Slot 7 is the WHERE id and reuses the entity's own id, so an update never moves a
        // category to another row.
        statement.bindLong(7, entity.id.toLong())
      }
    })
  }

  /**
   * Slots follow the column list: 1 id, 2 parentId, 3 slug, 4 name, and 5 and 6 the two flags
   * stored as 1 or 0.
   */
  private fun bindCategory(statement: SQLiteStatement, entity: CategoryEntity) {
    statement.bindLong(1, entity.id.toLong())
    val _tmpParentId: Int? = entity.parentId
    if (_tmpParentId == null) {
      statement.bindNull(2)
    } else {
      statement.bindLong(2, _tmpParentId.toLong())
    }
    statement.bindText(3, entity.slug)
    statement.bindText(4, entity.name)
    statement.bindLong(5, if (entity.isMedicine) 1L else 0L)
    statement.bindLong(6, if (entity.requiresPrescription) 1L else 0L)
  }

  public override fun observe(): Flow<List<CategoryEntity>> {
    val _sql: String = "SELECT * FROM categories ORDER BY name"
    // Watches the categories table, so any write to it, upsertAll included, makes the flow emit a
    // freshly sorted list.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by name once per query and throw if a column is missing, instead
        // of relying on the column order of SELECT *.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfSlug: Int = getColumnIndexOrThrow(_stmt, "slug")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt, "requiresPrescription")
        val _result: MutableList<CategoryEntity> = mutableListOf()
        // An empty table yields an empty list, not null. Any nonzero flag value reads back as
        // true.
        while (_stmt.step()) {
          _result.add(
              CategoryEntity(
                  _stmt.getLong(_columnIndexOfId).toInt(),
                  if (_stmt.isNull(_columnIndexOfParentId)) null else _stmt.getLong(_columnIndexOfParentId).toInt(),
                  _stmt.getText(_columnIndexOfSlug),
                  _stmt.getText(_columnIndexOfName),
                  _stmt.getLong(_columnIndexOfIsMedicine) != 0L,
                  _stmt.getLong(_columnIndexOfRequiresPrescription) != 0L,
              ),
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction, so a failure partway through rolls back
   * the whole batch.
   */
  public override suspend fun upsertAll(items: List<CategoryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfCategoryEntity.upsert(_connection, items)
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

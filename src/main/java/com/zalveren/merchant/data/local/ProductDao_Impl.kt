/*
 * Stores and reads product rows in the `products` table of a RoomDatabase on behalf of the
 * ProductDao interface. Writes go through one upsert adapter, whose insert and update statements
 * bind the nineteen ProductEntity fields in the same column order, and through direct UPDATE and
 * DELETE statements for stock changes and removal. Each read prepares its SQL, binds its
 * arguments, finds column positions by name and rebuilds ProductEntity objects field by field,
 * turning 1/0 back into Boolean and the image text back into a list through the shared Converters.
 * Methods returning Flow re-run their query whenever the `products` table changes, while suspend
 * methods run once.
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

/**
 * Unchecked-cast and deprecation warnings are silenced for the whole class, so new code added here
 * gets no such warnings either.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class ProductDao_Impl(
  __db: RoomDatabase,
) : ProductDao {
  /**
   * One Converters instance serves both bind methods and every reader: fromList turns the image
   * list into the text stored in the `images` column, and toList turns it back, so a list survives
   * a write and a read only if the two functions are inverses of each other.
   */
  private val __converters: Converters = Converters()

  /**
   * The single database every statement, transaction and Flow in this class runs against; it is
   * set once in init from the constructor parameter of the same name and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Pairs an insert adapter with an update adapter for ProductEntity; Room's upsert first tries
   * the insert and, when that fails on a unique-constraint conflict, runs the update for the same
   * entity instead, so one call both creates new products and overwrites existing ones.
   */
  private val __upsertAdapterOfProductEntity: EntityUpsertAdapter<ProductEntity>
  init {
    // The constructor parameter has the same name as the field, so `this.` is what makes the left
    // side the field; without it the parameter would be assigned to itself and the field would
    // stay unset.
    this.__db = __db
    this.__upsertAdapterOfProductEntity = EntityUpsertAdapter<ProductEntity>(object :
        EntityInsertAdapter<ProductEntity>() {
      // A plain INSERT with no conflict clause, so an entity whose key already exists makes this
      // statement fail; that failure is what lets the upsert adapter switch to the UPDATE below
      // rather than dropping or replacing the row.
      protected override fun createQuery(): String =
          "INSERT INTO `products` (`id`,`categoryId`,`subcategoryId`,`sku`,`name`,`description`,`brand`,`pricePaise`,`mrpPaise`,`unit`,`stockQty`,`lowStockThreshold`,`images`,`isMedicine`,`requiresPrescription`,`expiryDate`,`isActive`,`updatedAt`,`dirty`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the entity into placeholders 1 to 19 in exactly the column order of the INSERT
      // above; nullable fields bind an explicit NULL, Int fields are widened to Long, and Boolean
      // fields are stored as 1 or 0.
      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.categoryId.toLong())
        // The nullable property is copied into a local first so the null check and the later read
        // see the same value and the compiler can treat it as a non-null Int in the else branch.
        val _tmpSubcategoryId: Int? = entity.subcategoryId
        if (_tmpSubcategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpSubcategoryId.toLong())
        }
        val _tmpSku: String? = entity.sku
        if (_tmpSku == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpSku)
        }
        statement.bindText(5, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDescription)
        }
        val _tmpBrand: String? = entity.brand
        if (_tmpBrand == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBrand)
        }
        // Both amounts are already Long in paise and are bound as they are, with no rounding or
        // currency conversion; for example 1999 means 19.99 in rupees.
        statement.bindLong(8, entity.pricePaise)
        statement.bindLong(9, entity.mrpPaise)
        statement.bindText(10, entity.unit)
        statement.bindLong(11, entity.stockQty.toLong())
        statement.bindLong(12, entity.lowStockThreshold.toLong())
        // The image list cannot be stored in one SQLite column directly, so it is flattened to a
        // single text value here; the readers reverse this with toList.
        val _tmp: String = __converters.fromList(entity.images)
        statement.bindText(13, _tmp)
        // SQLite has no Boolean type, so true is stored as 1 and false as 0; every reader in this
        // class treats any nonzero value as true.
        val _tmp_1: Int = if (entity.isMedicine) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.requiresPrescription) 1 else 0
        statement.bindLong(15, _tmp_2.toLong())
        val _tmpExpiryDate: String? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpExpiryDate)
        }
        val _tmp_3: Int = if (entity.isActive) 1 else 0
        statement.bindLong(17, _tmp_3.toLong())
        // updatedAt is non-null text and is stored exactly as the entity holds it; nothing here
        // sets or refreshes it.
        statement.bindText(18, entity.updatedAt)
        // The dirty flag is written from the entity as given, so an upsert can clear a flag that
        // applyLocalDelta set earlier if the entity carries false.
        val _tmp_4: Int = if (entity.dirty) 1 else 0
        statement.bindLong(19, _tmp_4.toLong())
      }
    }
    , object : EntityDeleteOrUpdateAdapter<ProductEntity>() {
      // Overwrites all nineteen columns, including `id` itself, of the row whose key matches the
      // twentieth placeholder; it runs only when the insert has failed on a conflict.
      protected override fun createQuery(): String =
          "UPDATE `products` SET `id` = ?,`categoryId` = ?,`subcategoryId` = ?,`sku` = ?,`name` = ?,`description` = ?,`brand` = ?,`pricePaise` = ?,`mrpPaise` = ?,`unit` = ?,`stockQty` = ?,`lowStockThreshold` = ?,`images` = ?,`isMedicine` = ?,`requiresPrescription` = ?,`expiryDate` = ?,`isActive` = ?,`updatedAt` = ?,`dirty` = ? WHERE `id` = ?"

      // Placeholders 1 to 19 are bound exactly as in the insert adapter, and the entity id is
      // added at 20 for the WHERE clause; a new column therefore needs matching changes in both
      // SQL strings and both bind methods.
      protected override fun bind(statement: SQLiteStatement, entity: ProductEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.categoryId.toLong())
        val _tmpSubcategoryId: Int? = entity.subcategoryId
        if (_tmpSubcategoryId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpSubcategoryId.toLong())
        }
        val _tmpSku: String? = entity.sku
        if (_tmpSku == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpSku)
        }
        statement.bindText(5, entity.name)
        val _tmpDescription: String? = entity.description
        if (_tmpDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpDescription)
        }
        val _tmpBrand: String? = entity.brand
        if (_tmpBrand == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpBrand)
        }
        statement.bindLong(8, entity.pricePaise)
        statement.bindLong(9, entity.mrpPaise)
        statement.bindText(10, entity.unit)
        statement.bindLong(11, entity.stockQty.toLong())
        statement.bindLong(12, entity.lowStockThreshold.toLong())
        val _tmp: String = __converters.fromList(entity.images)
        statement.bindText(13, _tmp)
        val _tmp_1: Int = if (entity.isMedicine) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.requiresPrescription) 1 else 0
        statement.bindLong(15, _tmp_2.toLong())
        val _tmpExpiryDate: String? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpExpiryDate)
        }
        val _tmp_3: Int = if (entity.isActive) 1 else 0
        statement.bindLong(17, _tmp_3.toLong())
        statement.bindText(18, entity.updatedAt)
        val _tmp_4: Int = if (entity.dirty) 1 else 0
        statement.bindLong(19, _tmp_4.toLong())
        // The WHERE key is the same id already bound at slot 1, so `id` is rewritten with its own
        // value and the row updated is always the one the insert collided with.
        statement.bindText(20, entity.id)
      }
    })
  }

  /**
   * Runs as a writable transaction (read-only false, transaction true), so the whole batch is
   * applied together and a failure partway rolls back earlier items; an empty list runs the
   * transaction without touching any row.
   */
  public override suspend fun upsertAll(items: List<ProductEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __upsertAdapterOfProductEntity.upsert(_connection, items)
  }

  /**
   * Returns a live search of products matched by name or SKU; each change to the `products` table
   * makes the Flow emit a freshly built list.
   */
  public override fun observe(query: String): Flow<List<ProductEntity>> {
    // The same text fills all three placeholders: an empty query makes `? = ''` true and returns
    // every row, otherwise a row matches when the name contains the text anywhere or the SKU
    // starts with it; SQLite LIKE ignores ASCII case, so "ab" matches a name "Tablet" and a SKU
    // "AB12", while a NULL sku never matches and such a row can match only by name; active rows
    // sort first, then by name.
    val _sql: String = """
          |SELECT * FROM products
          |           WHERE (? = '' OR name LIKE '%' || ? || '%' OR sku LIKE ? || '%')
          |           ORDER BY isActive DESC, name
          """.trimMargin()
    // createFlow observes the `products` table (no transaction) and re-runs this block after each
    // change to it, emitting the new result; invalidation is per table, so a change to any product
    // re-runs the search.
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The index tracks which of the three placeholders is being bound; they are numbered from 1.
      var _argIndex: Int = 1
      try {
        // Placeholder 1 is the empty-string test, 2 the name pattern and 3 the SKU prefix; all
        // must get the same text or the three conditions would disagree.
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        _argIndex = 3
        _stmt.bindText(_argIndex, query)
        // Column positions are looked up by name once per run, before any row is read, because
        // `SELECT *` fixes their order only by the table definition; a missing column makes
        // getColumnIndexOrThrow throw instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfSubcategoryId: Int = getColumnIndexOrThrow(_stmt, "subcategoryId")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfPricePaise: Int = getColumnIndexOrThrow(_stmt, "pricePaise")
        val _columnIndexOfMrpPaise: Int = getColumnIndexOrThrow(_stmt, "mrpPaise")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfStockQty: Int = getColumnIndexOrThrow(_stmt, "stockQty")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt,
            "requiresPrescription")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        // Starts empty and stays empty when nothing matches, so the Flow emits an empty list
        // rather than null.
        val _result: MutableList<ProductEntity> = mutableListOf()
        // step() moves to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryId: Int
          // SQLite hands back integers as Long; toInt() narrows to the entity's Int and keeps only
          // the low 32 bits if a stored value is out of Int range.
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          // Nullable columns are checked with isNull before reading, so a stored NULL becomes null
          // in the entity instead of being read as 0.
          val _tmpSubcategoryId: Int?
          if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
            _tmpSubcategoryId = null
          } else {
            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
          }
          val _tmpSku: String?
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpPricePaise: Long
          _tmpPricePaise = _stmt.getLong(_columnIndexOfPricePaise)
          val _tmpMrpPaise: Long
          _tmpMrpPaise = _stmt.getLong(_columnIndexOfMrpPaise)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpStockQty: Int
          _tmpStockQty = _stmt.getLong(_columnIndexOfStockQty).toInt()
          val _tmpLowStockThreshold: Int
          _tmpLowStockThreshold = _stmt.getLong(_columnIndexOfLowStockThreshold).toInt()
          val _tmpImages: List<String>
          val _tmp: String
          // The images column is read as non-null text with no null check, so the row is expected
          // to always hold the text written by fromList.
          _tmp = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.toList(_tmp)
          val _tmpIsMedicine: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMedicine).toInt()
          // Any nonzero value reads as true, so a stored 2 or -1 gives true just as 1 does.
          _tmpIsMedicine = _tmp_1 != 0
          val _tmpRequiresPrescription: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfRequiresPrescription).toInt()
          _tmpRequiresPrescription = _tmp_2 != 0
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_4 != 0
          // Arguments are passed by position, so their order must match the ProductEntity
          // constructor exactly; two swapped fields of the same type would compile and silently
          // mix values.
          _item =
              ProductEntity(_tmpId,_tmpCategoryId,_tmpSubcategoryId,_tmpSku,_tmpName,_tmpDescription,_tmpBrand,_tmpPricePaise,_tmpMrpPaise,_tmpUnit,_tmpStockQty,_tmpLowStockThreshold,_tmpImages,_tmpIsMedicine,_tmpRequiresPrescription,_tmpExpiryDate,_tmpIsActive,_tmpUpdatedAt,_tmpDirty)
          _result.add(_item)
        }
        // The list is the block's value, which createFlow emits as the new search result.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding or mapping throws,
        // such as a missing column.
        _stmt.close()
      }
    }
  }

  /**
   * Loads one product by id on demand, running read-only and outside a transaction (read-only
   * true, transaction false); the result is null when no row has that id.
   */
  public override suspend fun get(id: String): ProductEntity? {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The only placeholder is the id, bound as text.
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfSubcategoryId: Int = getColumnIndexOrThrow(_stmt, "subcategoryId")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfPricePaise: Int = getColumnIndexOrThrow(_stmt, "pricePaise")
        val _columnIndexOfMrpPaise: Int = getColumnIndexOrThrow(_stmt, "mrpPaise")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfStockQty: Int = getColumnIndexOrThrow(_stmt, "stockQty")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt,
            "requiresPrescription")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        // Only a single step is taken, so at most the first matching row is mapped and any further
        // rows are ignored.
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpSubcategoryId: Int?
          if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
            _tmpSubcategoryId = null
          } else {
            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
          }
          val _tmpSku: String?
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpPricePaise: Long
          _tmpPricePaise = _stmt.getLong(_columnIndexOfPricePaise)
          val _tmpMrpPaise: Long
          _tmpMrpPaise = _stmt.getLong(_columnIndexOfMrpPaise)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpStockQty: Int
          _tmpStockQty = _stmt.getLong(_columnIndexOfStockQty).toInt()
          val _tmpLowStockThreshold: Int
          _tmpLowStockThreshold = _stmt.getLong(_columnIndexOfLowStockThreshold).toInt()
          val _tmpImages: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.toList(_tmp)
          val _tmpIsMedicine: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMedicine).toInt()
          _tmpIsMedicine = _tmp_1 != 0
          val _tmpRequiresPrescription: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfRequiresPrescription).toInt()
          _tmpRequiresPrescription = _tmp_2 != 0
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_4 != 0
          _result =
              ProductEntity(_tmpId,_tmpCategoryId,_tmpSubcategoryId,_tmpSku,_tmpName,_tmpDescription,_tmpBrand,_tmpPricePaise,_tmpMrpPaise,_tmpUnit,_tmpStockQty,_tmpLowStockThreshold,_tmpImages,_tmpIsMedicine,_tmpRequiresPrescription,_tmpExpiryDate,_tmpIsActive,_tmpUpdatedAt,_tmpDirty)
        } else {
          // No row came back, so the caller gets null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A live view of one product: emits the row now and again after each change to the `products`
   * table, and emits null while no row has this id, for instance after delete.
   */
  public override fun observeOne(id: String): Flow<ProductEntity?> {
    val _sql: String = "SELECT * FROM products WHERE id = ?"
    // Any write to `products`, even to other rows, re-runs this query, so collectors may receive
    // the same product value several times in a row.
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfSubcategoryId: Int = getColumnIndexOrThrow(_stmt, "subcategoryId")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfPricePaise: Int = getColumnIndexOrThrow(_stmt, "pricePaise")
        val _columnIndexOfMrpPaise: Int = getColumnIndexOrThrow(_stmt, "mrpPaise")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfStockQty: Int = getColumnIndexOrThrow(_stmt, "stockQty")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt,
            "requiresPrescription")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: ProductEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpSubcategoryId: Int?
          if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
            _tmpSubcategoryId = null
          } else {
            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
          }
          val _tmpSku: String?
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpPricePaise: Long
          _tmpPricePaise = _stmt.getLong(_columnIndexOfPricePaise)
          val _tmpMrpPaise: Long
          _tmpMrpPaise = _stmt.getLong(_columnIndexOfMrpPaise)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpStockQty: Int
          _tmpStockQty = _stmt.getLong(_columnIndexOfStockQty).toInt()
          val _tmpLowStockThreshold: Int
          _tmpLowStockThreshold = _stmt.getLong(_columnIndexOfLowStockThreshold).toInt()
          val _tmpImages: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.toList(_tmp)
          val _tmpIsMedicine: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMedicine).toInt()
          _tmpIsMedicine = _tmp_1 != 0
          val _tmpRequiresPrescription: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfRequiresPrescription).toInt()
          _tmpRequiresPrescription = _tmp_2 != 0
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_4 != 0
          _result =
              ProductEntity(_tmpId,_tmpCategoryId,_tmpSubcategoryId,_tmpSku,_tmpName,_tmpDescription,_tmpBrand,_tmpPricePaise,_tmpMrpPaise,_tmpUnit,_tmpStockQty,_tmpLowStockThreshold,_tmpImages,_tmpIsMedicine,_tmpRequiresPrescription,_tmpExpiryDate,_tmpIsActive,_tmpUpdatedAt,_tmpDirty)
        } else {
          // Emits null instead of ending the Flow, so a collector keeps listening and will receive
          // the product if it is upserted later.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists active products whose stock is exactly zero, sorted by name, re-emitting after each
   * change to the table.
   */
  public override fun outOfStock(): Flow<List<ProductEntity>> {
    // `isActive` is tested as a bare truth value, so any nonzero stored value counts as active;
    // stock values clamped to 0 by applyLocalDelta land in this list.
    val _sql: String = "SELECT * FROM products WHERE isActive AND stockQty = 0 ORDER BY name"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // This query takes no arguments, so no placeholder index is kept and column lookup begins
        // at once.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfSubcategoryId: Int = getColumnIndexOrThrow(_stmt, "subcategoryId")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfPricePaise: Int = getColumnIndexOrThrow(_stmt, "pricePaise")
        val _columnIndexOfMrpPaise: Int = getColumnIndexOrThrow(_stmt, "mrpPaise")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfStockQty: Int = getColumnIndexOrThrow(_stmt, "stockQty")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt,
            "requiresPrescription")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpSubcategoryId: Int?
          if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
            _tmpSubcategoryId = null
          } else {
            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
          }
          val _tmpSku: String?
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpPricePaise: Long
          _tmpPricePaise = _stmt.getLong(_columnIndexOfPricePaise)
          val _tmpMrpPaise: Long
          _tmpMrpPaise = _stmt.getLong(_columnIndexOfMrpPaise)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpStockQty: Int
          _tmpStockQty = _stmt.getLong(_columnIndexOfStockQty).toInt()
          val _tmpLowStockThreshold: Int
          _tmpLowStockThreshold = _stmt.getLong(_columnIndexOfLowStockThreshold).toInt()
          val _tmpImages: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.toList(_tmp)
          val _tmpIsMedicine: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMedicine).toInt()
          _tmpIsMedicine = _tmp_1 != 0
          val _tmpRequiresPrescription: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfRequiresPrescription).toInt()
          _tmpRequiresPrescription = _tmp_2 != 0
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_4 != 0
          _item =
              ProductEntity(_tmpId,_tmpCategoryId,_tmpSubcategoryId,_tmpSku,_tmpName,_tmpDescription,_tmpBrand,_tmpPricePaise,_tmpMrpPaise,_tmpUnit,_tmpStockQty,_tmpLowStockThreshold,_tmpImages,_tmpIsMedicine,_tmpRequiresPrescription,_tmpExpiryDate,_tmpIsActive,_tmpUpdatedAt,_tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists active products running low but not yet out: stock above zero and at or below each row's
   * own threshold, ordered by stock ascending and then name.
   */
  public override fun lowStock(): Flow<List<ProductEntity>> {
    // The `stockQty > 0` test keeps this list disjoint from outOfStock; with a lowStockThreshold
    // of 5, stock 0 goes to outOfStock, stock 3 and stock 5 appear here, and stock 6 appears in
    // neither.
    val _sql: String = "SELECT * FROM products WHERE isActive AND stockQty > 0 AND stockQty <= lowStockThreshold ORDER BY stockQty, name"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each row is compared with its own lowStockThreshold, so products with different
        // thresholds can share this list at different stock levels.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfSubcategoryId: Int = getColumnIndexOrThrow(_stmt, "subcategoryId")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfPricePaise: Int = getColumnIndexOrThrow(_stmt, "pricePaise")
        val _columnIndexOfMrpPaise: Int = getColumnIndexOrThrow(_stmt, "mrpPaise")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfStockQty: Int = getColumnIndexOrThrow(_stmt, "stockQty")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt,
            "requiresPrescription")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpSubcategoryId: Int?
          if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
            _tmpSubcategoryId = null
          } else {
            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
          }
          val _tmpSku: String?
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpPricePaise: Long
          _tmpPricePaise = _stmt.getLong(_columnIndexOfPricePaise)
          val _tmpMrpPaise: Long
          _tmpMrpPaise = _stmt.getLong(_columnIndexOfMrpPaise)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpStockQty: Int
          _tmpStockQty = _stmt.getLong(_columnIndexOfStockQty).toInt()
          val _tmpLowStockThreshold: Int
          _tmpLowStockThreshold = _stmt.getLong(_columnIndexOfLowStockThreshold).toInt()
          val _tmpImages: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.toList(_tmp)
          val _tmpIsMedicine: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMedicine).toInt()
          _tmpIsMedicine = _tmp_1 != 0
          val _tmpRequiresPrescription: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfRequiresPrescription).toInt()
          _tmpRequiresPrescription = _tmp_2 != 0
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_4 != 0
          _item =
              ProductEntity(_tmpId,_tmpCategoryId,_tmpSubcategoryId,_tmpSku,_tmpName,_tmpDescription,_tmpBrand,_tmpPricePaise,_tmpMrpPaise,_tmpUnit,_tmpStockQty,_tmpLowStockThreshold,_tmpImages,_tmpIsMedicine,_tmpRequiresPrescription,_tmpExpiryDate,_tmpIsActive,_tmpUpdatedAt,_tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists active products with an expiry date at or before the cutoff, inclusive, earliest first;
   * rows without an expiry date are left out.
   */
  public override fun expiringBefore(cutoff: String): Flow<List<ProductEntity>> {
    // expiryDate and the cutoff are compared as text, so the result follows date order only when
    // both use the same format whose text order matches date order, such as fixed-width
    // year-month-day.
    val _sql: String = "SELECT * FROM products WHERE isActive AND expiryDate IS NOT NULL AND expiryDate <= ? ORDER BY expiryDate"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The cutoff is bound as text, and the same comparison is reused each time the table
        // changes; to move the cutoff a new Flow must be requested.
        _stmt.bindText(_argIndex, cutoff)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfSubcategoryId: Int = getColumnIndexOrThrow(_stmt, "subcategoryId")
        val _columnIndexOfSku: Int = getColumnIndexOrThrow(_stmt, "sku")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfPricePaise: Int = getColumnIndexOrThrow(_stmt, "pricePaise")
        val _columnIndexOfMrpPaise: Int = getColumnIndexOrThrow(_stmt, "mrpPaise")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfStockQty: Int = getColumnIndexOrThrow(_stmt, "stockQty")
        val _columnIndexOfLowStockThreshold: Int = getColumnIndexOrThrow(_stmt, "lowStockThreshold")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfIsMedicine: Int = getColumnIndexOrThrow(_stmt, "isMedicine")
        val _columnIndexOfRequiresPrescription: Int = getColumnIndexOrThrow(_stmt,
            "requiresPrescription")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfDirty: Int = getColumnIndexOrThrow(_stmt, "dirty")
        // Rows arrive already sorted by expiryDate, so the list keeps that order and the
        // soonest-expiring product is first.
        val _result: MutableList<ProductEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProductEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpSubcategoryId: Int?
          if (_stmt.isNull(_columnIndexOfSubcategoryId)) {
            _tmpSubcategoryId = null
          } else {
            _tmpSubcategoryId = _stmt.getLong(_columnIndexOfSubcategoryId).toInt()
          }
          val _tmpSku: String?
          if (_stmt.isNull(_columnIndexOfSku)) {
            _tmpSku = null
          } else {
            _tmpSku = _stmt.getText(_columnIndexOfSku)
          }
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDescription: String?
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          }
          val _tmpBrand: String?
          if (_stmt.isNull(_columnIndexOfBrand)) {
            _tmpBrand = null
          } else {
            _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          }
          val _tmpPricePaise: Long
          _tmpPricePaise = _stmt.getLong(_columnIndexOfPricePaise)
          val _tmpMrpPaise: Long
          _tmpMrpPaise = _stmt.getLong(_columnIndexOfMrpPaise)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpStockQty: Int
          _tmpStockQty = _stmt.getLong(_columnIndexOfStockQty).toInt()
          val _tmpLowStockThreshold: Int
          _tmpLowStockThreshold = _stmt.getLong(_columnIndexOfLowStockThreshold).toInt()
          val _tmpImages: List<String>
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfImages)
          _tmpImages = __converters.toList(_tmp)
          val _tmpIsMedicine: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsMedicine).toInt()
          _tmpIsMedicine = _tmp_1 != 0
          val _tmpRequiresPrescription: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfRequiresPrescription).toInt()
          _tmpRequiresPrescription = _tmp_2 != 0
          val _tmpExpiryDate: String?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getText(_columnIndexOfExpiryDate)
          }
          val _tmpIsActive: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp_3 != 0
          val _tmpUpdatedAt: String
          _tmpUpdatedAt = _stmt.getText(_columnIndexOfUpdatedAt)
          val _tmpDirty: Boolean
          val _tmp_4: Int
          _tmp_4 = _stmt.getLong(_columnIndexOfDirty).toInt()
          _tmpDirty = _tmp_4 != 0
          _item =
              ProductEntity(_tmpId,_tmpCategoryId,_tmpSubcategoryId,_tmpSku,_tmpName,_tmpDescription,_tmpBrand,_tmpPricePaise,_tmpMrpPaise,_tmpUnit,_tmpStockQty,_tmpLowStockThreshold,_tmpImages,_tmpIsMedicine,_tmpRequiresPrescription,_tmpExpiryDate,_tmpIsActive,_tmpUpdatedAt,_tmpDirty)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts active products and re-emits the count whenever the table changes.
   */
  public override fun activeCount(): Flow<Int> {
    // count(*) always yields exactly one row, so the else branch below is only a fallback; with no
    // active products the value read is 0.
    val _sql: String = "SELECT count(*) FROM products WHERE isActive"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          // The single unnamed result column sits at index 0, so it is read by position instead of
          // by name.
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the total value of active stock in paise, recomputed after each table change.
   */
  public override fun stockValuePaise(): Flow<Long> {
    // sum over no rows gives NULL, which COALESCE turns into 0; for example, 3 units at 1500 paise
    // and 2 units at 250 paise give 4500 + 500 = 5000.
    val _sql: String = "SELECT COALESCE(sum(stockQty * pricePaise), 0) FROM products WHERE isActive"
    return createFlow(__db, false, arrayOf("products")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Long
        if (_stmt.step()) {
          val _tmp: Long
          _tmp = _stmt.getLong(0)
          _result = _tmp
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes one product's stock by a signed amount inside a write transaction and marks the row
   * dirty; an unknown id matches no row and nothing changes, without an error.
   */
  public override suspend fun applyLocalDelta(id: String, delta: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE products SET stockQty = max(0, stockQty + ?), dirty = 1 WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      // The delta is bound first because its placeholder comes before the id in the SQL; swapping
      // the two binds would match no row.
      _stmt.bindLong(_argIndex, delta.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      // One step runs the UPDATE; the return value is ignored because a write yields no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes the product with this id inside a write transaction; an id with no row leaves the
   * table unchanged, and open Flows on `products` re-run and drop the product.
   */
  public override suspend fun delete(id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM products WHERE id = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    try {
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * getRequiredConverters returns an empty list, so Room is told of no converters to supply; this
   * class builds its own Converters in the field above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

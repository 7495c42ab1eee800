/*
 * Defines the concrete database behind MerchantDatabase by describing six tables: products,
 * pending_stock_changes, queue_orders, categories, merchant_profile and sync_state. The open
 * delegate creates these tables on a fresh file and drops them when needed. On every open, it
 * checks the on-disk schema column by column against the expected layout. The invalidation
 * tracker, clearAllTables and the validator each list the same six table names, so adding or
 * renaming a table means editing all of them together. DAO implementations are built lazily and
 * handed this database, and each accessor returns the one shared instance.
 */
package com.zalveren.merchant.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName",
    "UNUSED_ANONYMOUS_PARAMETER")
/**
 * Each DAO below is wrapped in lazy, so its implementation is built only when its accessor is
 * first called. Kotlin's default lazy is synchronized, so concurrent first calls still yield one
 * DAO per database.
 */
class MerchantDatabase_Impl : MerchantDatabase() {
  /**
   * Passes this database to the DAO, which uses it for its own queries and for observing changes.
   */
  private val _productDao: Lazy<ProductDao> = lazy {
    ProductDao_Impl(this)
  }

  private val _outboxDao: Lazy<OutboxDao> = lazy {
    OutboxDao_Impl(this)
  }

  private val _queueDao: Lazy<QueueDao> = lazy {
    QueueDao_Impl(this)
  }

  private val _categoryDao: Lazy<CategoryDao> = lazy {
    CategoryDao_Impl(this)
  }

  private val _profileDao: Lazy<ProfileDao> = lazy {
    ProfileDao_Impl(this)
  }

  private val _syncStateDao: Lazy<SyncStateDao> = lazy {
    SyncStateDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The delegate gets version 1 and two hash strings. The first hash must stay identical to the
    // one inserted into room_master_table in createAllTables, so a schema change has to update
    // both places in step.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "0d477a4d1e306fc6f8d4a55759ca54ec", "769b49a309197afa801f15ff21515287") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Boolean fields such as isMedicine, isActive and dirty are stored as INTEGER, and money
        // is held in integer paise columns. Every column here must appear in onValidateSchema with
        // the same type and nullability, or opening the database fails validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` TEXT NOT NULL, `categoryId` INTEGER NOT NULL, `subcategoryId` INTEGER, `sku` TEXT, `name` TEXT NOT NULL, `description` TEXT, `brand` TEXT, `pricePaise` INTEGER NOT NULL, `mrpPaise` INTEGER NOT NULL, `unit` TEXT NOT NULL, `stockQty` INTEGER NOT NULL, `lowStockThreshold` INTEGER NOT NULL, `images` TEXT NOT NULL, `isMedicine` INTEGER NOT NULL, `requiresPrescription` INTEGER NOT NULL, `expiryDate` TEXT, `isActive` INTEGER NOT NULL, `updatedAt` TEXT NOT NULL, `dirty` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The three product indexes are non-unique. Their names and columns are repeated in the
        // validator's index set, so renaming one here without updating it there breaks validation.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_products_categoryId` ON `products` (`categoryId`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_products_isActive` ON `products` (`isActive`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_products_sku` ON `products` (`sku`)")
        // localId is an AUTOINCREMENT key, so a deleted row's id is not reused. Each row stores a
        // signed delta and an attempts counter rather than a target stock level.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pending_stock_changes` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` TEXT NOT NULL, `delta` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `attempts` INTEGER NOT NULL)")
        // The primary key is the pair (tab, id), so the same order id can sit in several tabs at
        // once. Inserting the same pair again collides instead of adding a second row.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `queue_orders` (`tab` TEXT NOT NULL, `id` TEXT NOT NULL, `orderNo` TEXT NOT NULL, `status` TEXT NOT NULL, `totalAmountPaise` INTEGER NOT NULL, `paymentMethod` TEXT NOT NULL, `requiresPrescription` INTEGER NOT NULL, `prescriptionStatus` TEXT, `placedAt` TEXT NOT NULL, `riderName` TEXT, `itemCount` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`tab`, `id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `parentId` INTEGER, `slug` TEXT NOT NULL, `name` TEXT NOT NULL, `isMedicine` INTEGER NOT NULL, `requiresPrescription` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Keyed on the singleton column rather than id, so the table can hold at most one row per
        // singleton value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `merchant_profile` (`singleton` INTEGER NOT NULL, `id` TEXT NOT NULL, `shopName` TEXT NOT NULL, `kycStatus` TEXT NOT NULL, `kycRejectionReason` TEXT, `hasPharmacyLicense` INTEGER NOT NULL, `isOpen` INTEGER NOT NULL, `pinLat` REAL, `pinLng` REAL, `deliveryRadiusKm` REAL NOT NULL, `addressText` TEXT, PRIMARY KEY(`singleton`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sync_state` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, PRIMARY KEY(`key`))")
        // Creates the bookkeeping table that holds the schema hash. It is not dropped by
        // dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Writes the same hash passed to the delegate above. INSERT OR REPLACE keeps a single row
        // with id 42 even if this runs again.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0d477a4d1e306fc6f8d4a55759ca54ec')")
      }

      // Drops only the six app tables, in the same order as they are created. None declares
      // foreign keys, so the order does not matter for constraints.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `products`")
        connection.execSQL("DROP TABLE IF EXISTS `pending_stock_changes`")
        connection.execSQL("DROP TABLE IF EXISTS `queue_orders`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `merchant_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `sync_state`")
      }

      // Nothing extra is seeded on first creation, so every table starts empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on the opened connection, so queries observing these tables get
        // notified of writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before a migration runs. The shadow-table map
        // below is empty, so this schema declares no such tables.
        dropFtsSyncTriggers(connection)
      }

      // Nothing runs after a migration. The validation in onValidateSchema is what catches a
      // migration that left a mismatched schema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table, reads the actual one from the connection,
      // and compares them one at a time. It returns on the first mismatch, so only the first bad
      // table is reported even if several differ.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsProducts: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Column arguments are name, declared type, notNull, primary-key position and default
        // value. Here id is NOT NULL and is the first key column, so its position is 1, while
        // ordinary columns use 0.
        _columnsProducts.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsProducts.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 0,
            null, 1))
        _columnsProducts.put("subcategoryId", TableInfo.Column("subcategoryId", "INTEGER", false,
            0, null, 1))
        _columnsProducts.put("sku", TableInfo.Column("sku", "TEXT", false, 0, null, 1))
        _columnsProducts.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsProducts.put("description", TableInfo.Column("description", "TEXT", false, 0,
            null, 1))
        _columnsProducts.put("brand", TableInfo.Column("brand", "TEXT", false, 0, null, 1))
        _columnsProducts.put("pricePaise", TableInfo.Column("pricePaise", "INTEGER", true, 0,
            null, 1))
        _columnsProducts.put("mrpPaise", TableInfo.Column("mrpPaise", "INTEGER", true, 0, null, 1))
        _columnsProducts.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, 1))
        _columnsProducts.put("stockQty", TableInfo.Column("stockQty", "INTEGER", true, 0, null, 1))
        _columnsProducts.put("lowStockThreshold", TableInfo.Column("lowStockThreshold", "INTEGER",
            true, 0, null, 1))
        _columnsProducts.put("images", TableInfo.Column("images", "TEXT", true, 0, null, 1))
        _columnsProducts.put("isMedicine", TableInfo.Column("isMedicine", "INTEGER", true, 0,
            null, 1))
        _columnsProducts.put("requiresPrescription", TableInfo.Column("requiresPrescription",
            "INTEGER", true, 0, null, 1))
        _columnsProducts.put("expiryDate", TableInfo.Column("expiryDate", "TEXT", false, 0, null,
            1))
        _columnsProducts.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, 1))
        _columnsProducts.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", true, 0, null, 1))
        _columnsProducts.put("dirty", TableInfo.Column("dirty", "INTEGER", true, 0, null, 1))
        // The empty foreign-key set means the live products table must declare no foreign keys.
        // Adding one in the CREATE statement without listing it here would fail validation.
        val _foreignKeysProducts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesProducts: MutableSet<TableInfo.Index> = mutableSetOf()
        // Each index is recorded as non-unique with one ascending column, matching the CREATE
        // INDEX statements above.
        _indicesProducts.add(TableInfo.Index("index_products_categoryId", false,
            listOf("categoryId"), listOf("ASC")))
        _indicesProducts.add(TableInfo.Index("index_products_isActive", false, listOf("isActive"),
            listOf("ASC")))
        _indicesProducts.add(TableInfo.Index("index_products_sku", false, listOf("sku"),
            listOf("ASC")))
        val _infoProducts: TableInfo = TableInfo("products", _columnsProducts, _foreignKeysProducts,
            _indicesProducts)
        // Reads the table's real columns, foreign keys and indexes from the open file, so a table
        // left from an older layout is compared as it actually exists.
        val _existingProducts: TableInfo = read(connection, "products")
        // On mismatch, the message names the table and its entity and prints both the expected and
        // found descriptions. Room then refuses to open with that text.
        if (!_infoProducts.equals(_existingProducts)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |products(com.zalveren.merchant.data.local.ProductEntity).
              | Expected:
              |""".trimMargin() + _infoProducts + """
              |
              | Found:
              |""".trimMargin() + _existingProducts)
        }
        val _columnsPendingStockChanges: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // localId is the sole key column at position 1. The remaining four columns are all NOT
        // NULL with no default.
        _columnsPendingStockChanges.put("localId", TableInfo.Column("localId", "INTEGER", true, 1,
            null, 1))
        _columnsPendingStockChanges.put("productId", TableInfo.Column("productId", "TEXT", true, 0,
            null, 1))
        _columnsPendingStockChanges.put("delta", TableInfo.Column("delta", "INTEGER", true, 0, null,
            1))
        _columnsPendingStockChanges.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true,
            0, null, 1))
        _columnsPendingStockChanges.put("attempts", TableInfo.Column("attempts", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysPendingStockChanges: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPendingStockChanges: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPendingStockChanges: TableInfo = TableInfo("pending_stock_changes",
            _columnsPendingStockChanges, _foreignKeysPendingStockChanges,
            _indicesPendingStockChanges)
        val _existingPendingStockChanges: TableInfo = read(connection, "pending_stock_changes")
        if (!_infoPendingStockChanges.equals(_existingPendingStockChanges)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pending_stock_changes(com.zalveren.merchant.data.local.PendingStockChangeEntity).
              | Expected:
              |""".trimMargin() + _infoPendingStockChanges + """
              |
              | Found:
              |""".trimMargin() + _existingPendingStockChanges)
        }
        val _columnsQueueOrders: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions follow the PRIMARY KEY(tab, id) order. tab is 1 and id is 2, so swapping
        // them in the CREATE statement would change the found positions and fail the check.
        _columnsQueueOrders.put("tab", TableInfo.Column("tab", "TEXT", true, 1, null, 1))
        _columnsQueueOrders.put("id", TableInfo.Column("id", "TEXT", true, 2, null, 1))
        _columnsQueueOrders.put("orderNo", TableInfo.Column("orderNo", "TEXT", true, 0, null, 1))
        _columnsQueueOrders.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsQueueOrders.put("totalAmountPaise", TableInfo.Column("totalAmountPaise", "INTEGER",
            true, 0, null, 1))
        _columnsQueueOrders.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0,
            null, 1))
        // The map key and the column name must match exactly, since the comparison goes by column
        // name.
        _columnsQueueOrders.put("requiresPrescription",
            TableInfo.Column("requiresPrescription", "INTEGER", true, 0, null, 1))
        // prescriptionStatus and riderName are the only nullable columns in this table. Their
        // notNull flag is false to match the CREATE statement.
        _columnsQueueOrders.put("prescriptionStatus", TableInfo.Column("prescriptionStatus", "TEXT",
            false, 0, null, 1))
        _columnsQueueOrders.put("placedAt", TableInfo.Column("placedAt", "TEXT", true, 0, null, 1))
        _columnsQueueOrders.put("riderName", TableInfo.Column("riderName", "TEXT", false, 0, null,
            1))
        _columnsQueueOrders.put("itemCount", TableInfo.Column("itemCount", "INTEGER", true, 0, null,
            1))
        _columnsQueueOrders.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            1))
        val _foreignKeysQueueOrders: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesQueueOrders: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoQueueOrders: TableInfo = TableInfo("queue_orders", _columnsQueueOrders,
            _foreignKeysQueueOrders, _indicesQueueOrders)
        val _existingQueueOrders: TableInfo = read(connection, "queue_orders")
        if (!_infoQueueOrders.equals(_existingQueueOrders)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |queue_orders(com.zalveren.merchant.data.local.QueueOrderEntity).
              | Expected:
              |""".trimMargin() + _infoQueueOrders + """
              |
              | Found:
              |""".trimMargin() + _existingQueueOrders)
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // A category id is an INTEGER key, and parentId is nullable, so a top-level category
        // stores null there.
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCategories.put("parentId", TableInfo.Column("parentId", "INTEGER", false, 0, null,
            1))
        _columnsCategories.put("slug", TableInfo.Column("slug", "TEXT", true, 0, null, 1))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsCategories.put("isMedicine", TableInfo.Column("isMedicine", "INTEGER", true, 0,
            null, 1))
        _columnsCategories.put("requiresPrescription", TableInfo.Column("requiresPrescription",
            "INTEGER", true, 0, null, 1))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories,
            _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(com.zalveren.merchant.data.local.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        val _columnsMerchantProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // singleton is the key at position 1, while id is an ordinary NOT NULL text column with
        // position 0.
        _columnsMerchantProfile.put("singleton", TableInfo.Column("singleton", "INTEGER", true, 1,
            null, 1))
        _columnsMerchantProfile.put("id", TableInfo.Column("id", "TEXT", true, 0, null, 1))
        _columnsMerchantProfile.put("shopName", TableInfo.Column("shopName", "TEXT", true, 0, null,
            1))
        _columnsMerchantProfile.put("kycStatus", TableInfo.Column("kycStatus", "TEXT", true, 0,
            null, 1))
        _columnsMerchantProfile.put("kycRejectionReason",
            TableInfo.Column("kycRejectionReason", "TEXT", false, 0, null, 1))
        _columnsMerchantProfile.put("hasPharmacyLicense", TableInfo.Column("hasPharmacyLicense",
            "INTEGER", true, 0, null, 1))
        _columnsMerchantProfile.put("isOpen", TableInfo.Column("isOpen", "INTEGER", true, 0, null,
            1))
        // pinLat and pinLng are nullable REAL columns, so a profile can exist without a map pin.
        // deliveryRadiusKm is REAL but NOT NULL.
        _columnsMerchantProfile.put("pinLat", TableInfo.Column("pinLat", "REAL", false, 0, null, 1))
        _columnsMerchantProfile.put("pinLng", TableInfo.Column("pinLng", "REAL", false, 0, null, 1))
        _columnsMerchantProfile.put("deliveryRadiusKm", TableInfo.Column("deliveryRadiusKm", "REAL",
            true, 0, null, 1))
        _columnsMerchantProfile.put("addressText", TableInfo.Column("addressText", "TEXT", false, 0,
            null, 1))
        val _foreignKeysMerchantProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMerchantProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMerchantProfile: TableInfo = TableInfo("merchant_profile", _columnsMerchantProfile,
            _foreignKeysMerchantProfile, _indicesMerchantProfile)
        val _existingMerchantProfile: TableInfo = read(connection, "merchant_profile")
        if (!_infoMerchantProfile.equals(_existingMerchantProfile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |merchant_profile(com.zalveren.merchant.data.local.MerchantProfileEntity).
              | Expected:
              |""".trimMargin() + _infoMerchantProfile + """
              |
              | Found:
              |""".trimMargin() + _existingMerchantProfile)
        }
        val _columnsSyncState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // A plain string-to-string store: key is the primary key, and both key and value are NOT
        // NULL.
        _columnsSyncState.put("key", TableInfo.Column("key", "TEXT", true, 1, null, 1))
        _columnsSyncState.put("value", TableInfo.Column("value", "TEXT", true, 0, null, 1))
        val _foreignKeysSyncState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSyncState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSyncState: TableInfo = TableInfo("sync_state", _columnsSyncState,
            _foreignKeysSyncState, _indicesSyncState)
        val _existingSyncState: TableInfo = read(connection, "sync_state")
        if (!_infoSyncState.equals(_existingSyncState)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sync_state(com.zalveren.merchant.data.local.SyncStateEntity).
              | Expected:
              |""".trimMargin() + _infoSyncState + """
              |
              | Found:
              |""".trimMargin() + _existingSyncState)
        }
        // Reached only when all six tables compared equal, so opening proceeds with no error
        // message.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because no table has full-text-search shadow tables and the schema
    // declares no views. The tracker then watches just the six named tables.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "products",
        "pending_stock_changes", "queue_orders", "categories", "merchant_profile", "sync_state")
  }

  public override fun clearAllTables() {
    // The false flag tells the clear step no foreign keys need handling, which matches the empty
    // foreign-key sets in validation. Every listed table is emptied, but the schema stays in
    // place.
    super.performClear(false, "products", "pending_stock_changes", "queue_orders", "categories",
        "merchant_profile", "sync_state")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    // Maps each DAO interface to the converter classes its implementation needs. Room uses this
    // map when checking the converters supplied to the database.
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(ProductDao::class, ProductDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(OutboxDao::class, OutboxDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(QueueDao::class, QueueDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CategoryDao::class, CategoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ProfileDao::class, ProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SyncStateDao::class, SyncStateDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // Returns an empty set because no automatic-migration specs are declared.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // Returns an empty list, so moving off version 1 relies on migrations supplied elsewhere or on
    // a destructive fallback.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO, so repeated calls on one database get the same
   * instance.
   */
  public override fun products(): ProductDao = _productDao.value

  public override fun outbox(): OutboxDao = _outboxDao.value

  public override fun queue(): QueueDao = _queueDao.value

  public override fun categories(): CategoryDao = _categoryDao.value

  public override fun profile(): ProfileDao = _profileDao.value

  public override fun syncState(): SyncStateDao = _syncStateDao.value
}

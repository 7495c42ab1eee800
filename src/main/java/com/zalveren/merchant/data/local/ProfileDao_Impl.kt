/*
 * Backs ProfileDao with a RoomDatabase. upsert hands the entity to an upsert adapter that tries an
 * INSERT and falls back to an UPDATE keyed on singleton. observe builds a Flow that reruns the
 * singleton = 0 query whenever merchant_profile changes, and maps the row back into a
 * MerchantProfileEntity. Both adapter queries bind the same eleven columns in the same order, so
 * SQL column order and bind indices must stay aligned. Nullable fields are bound as SQL NULL and
 * read back as null, and booleans travel as 1 or 0.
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

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class ProfileDao_Impl(
  __db: RoomDatabase,
) : ProfileDao {
  /**
   * Shared by both methods: upsert runs its write on it, and observe uses it to watch for table
   * invalidation.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every upsert call.
   */
  private val __upsertAdapterOfMerchantProfileEntity: EntityUpsertAdapter<MerchantProfileEntity>
  init {
    this.__db = __db
    this.__upsertAdapterOfMerchantProfileEntity = EntityUpsertAdapter<MerchantProfileEntity>(object
        : EntityInsertAdapter<MerchantProfileEntity>() {
      // Placeholders 1 to 11 follow the column list, and bind below fills them in exactly that
      // order.
      protected override fun createQuery(): String =
          "INSERT INTO `merchant_profile` (`singleton`,`id`,`shopName`,`kycStatus`,`kycRejectionReason`,`hasPharmacyLicense`,`isOpen`,`pinLat`,`pinLng`,`deliveryRadiusKm`,`addressText`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MerchantProfileEntity) {
        // SQLite integers bind as Long, so the Int key is widened here.
        statement.bindLong(1, entity.singleton.toLong())
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.shopName)
        statement.bindText(4, entity.kycStatus)
        // The field is read once into a local so the null check and the bind see the same value.
        val _tmpKycRejectionReason: String? = entity.kycRejectionReason
        if (_tmpKycRejectionReason == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpKycRejectionReason)
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        statement.bindLong(6, if (entity.hasPharmacyLicense) 1L else 0L)
        statement.bindLong(7, if (entity.isOpen) 1L else 0L)
        val _tmpPinLat: Double? = entity.pinLat
        if (_tmpPinLat == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpPinLat)
        }
        val _tmpPinLng: Double? = entity.pinLng
        if (_tmpPinLng == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpPinLng)
        }
        // The column is non-null, so it is bound directly without a null branch.
        statement.bindDouble(10, entity.deliveryRadiusKm)
        val _tmpAddressText: String? = entity.addressText
        if (_tmpAddressText == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAddressText)
        }
      }
    }, object : EntityDeleteOrUpdateAdapter<MerchantProfileEntity>() {
      // Every column is rewritten, including singleton, and the row is matched by the twelfth
      // parameter.
      protected override fun createQuery(): String =
          "UPDATE `merchant_profile` SET `singleton` = ?,`id` = ?,`shopName` = ?,`kycStatus` = ?,`kycRejectionReason` = ?,`hasPharmacyLicense` = ?,`isOpen` = ?,`pinLat` = ?,`pinLng` = ?,`deliveryRadiusKm` = ?,`addressText` = ? WHERE `singleton` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MerchantProfileEntity) {
        statement.bindLong(1, entity.singleton.toLong())
        statement.bindText(2, entity.id)
        statement.bindText(3, entity.shopName)
        statement.bindText(4, entity.kycStatus)
        val _tmpKycRejectionReason: String? = entity.kycRejectionReason
        if (_tmpKycRejectionReason == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpKycRejectionReason)
        }
        statement.bindLong(6, if (entity.hasPharmacyLicense) 1L else 0L)
        statement.bindLong(7, if (entity.isOpen) 1L else 0L)
        val _tmpPinLat: Double? = entity.pinLat
        if (_tmpPinLat == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpPinLat)
        }
        val _tmpPinLng: Double? = entity.pinLng
        if (_tmpPinLng == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpPinLng)
        }
        statement.bindDouble(10, entity.deliveryRadiusKm)
        val _tmpAddressText: String? = entity.addressText
        if (_tmpAddressText == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpAddressText)
        }
        // The twelfth parameter reuses the entity's singleton. The SET and WHERE values are
        // therefore equal, and the row keeps its key, e.g. singleton 0 updates only the row whose
        // singleton is 0.
        statement.bindLong(12, entity.singleton.toLong())
      }
    })
  }

  /**
   * The arguments select a writable connection inside a transaction, so the insert attempt and any
   * fallback update commit or fail together.
   */
  public override suspend fun upsert(profile: MerchantProfileEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __upsertAdapterOfMerchantProfileEntity.upsert(_connection, profile)
  }

  public override fun observe(): Flow<MerchantProfileEntity?> {
    val _sql: String = "SELECT * FROM merchant_profile WHERE singleton = 0"
    // The query reruns and emits again each time merchant_profile is invalidated by a write.
    return createFlow(__db, false, arrayOf("merchant_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name and throw if a column is missing, so the column order of
        // SELECT * does not matter.
        val _columnIndexOfSingleton: Int = getColumnIndexOrThrow(_stmt, "singleton")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfShopName: Int = getColumnIndexOrThrow(_stmt, "shopName")
        val _columnIndexOfKycStatus: Int = getColumnIndexOrThrow(_stmt, "kycStatus")
        val _columnIndexOfKycRejectionReason: Int = getColumnIndexOrThrow(_stmt, "kycRejectionReason")
        val _columnIndexOfHasPharmacyLicense: Int = getColumnIndexOrThrow(_stmt,
            "hasPharmacyLicense")
        val _columnIndexOfIsOpen: Int = getColumnIndexOrThrow(_stmt, "isOpen")
        val _columnIndexOfPinLat: Int = getColumnIndexOrThrow(_stmt, "pinLat")
        val _columnIndexOfPinLng: Int = getColumnIndexOrThrow(_stmt, "pinLng")
        val _columnIndexOfDeliveryRadiusKm: Int = getColumnIndexOrThrow(_stmt, "deliveryRadiusKm")
        val _columnIndexOfAddressText: Int = getColumnIndexOrThrow(_stmt, "addressText")
        val _result: MerchantProfileEntity?
        if (_stmt.step()) {
          val _tmpSingleton: Int
          _tmpSingleton = _stmt.getLong(_columnIndexOfSingleton).toInt()
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpShopName: String
          _tmpShopName = _stmt.getText(_columnIndexOfShopName)
          val _tmpKycStatus: String
          _tmpKycStatus = _stmt.getText(_columnIndexOfKycStatus)
          val _tmpKycRejectionReason: String?
          if (_stmt.isNull(_columnIndexOfKycRejectionReason)) {
            _tmpKycRejectionReason = null
          } else {
            _tmpKycRejectionReason = _stmt.getText(_columnIndexOfKycRejectionReason)
          }
          val _tmpHasPharmacyLicense: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfHasPharmacyLicense).toInt()
          // Any non-zero stored value reads as true, e.g. 2 gives true and 0 gives false.
          _tmpHasPharmacyLicense = _tmp != 0
          val _tmpIsOpen: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsOpen).toInt()
          _tmpIsOpen = _tmp_1 != 0
          val _tmpPinLat: Double?
          if (_stmt.isNull(_columnIndexOfPinLat)) {
            _tmpPinLat = null
          } else {
            _tmpPinLat = _stmt.getDouble(_columnIndexOfPinLat)
          }
          val _tmpPinLng: Double?
          if (_stmt.isNull(_columnIndexOfPinLng)) {
            _tmpPinLng = null
          } else {
            _tmpPinLng = _stmt.getDouble(_columnIndexOfPinLng)
          }
          val _tmpDeliveryRadiusKm: Double
          // This column is non-null, so it is read without an isNull check.
          _tmpDeliveryRadiusKm = _stmt.getDouble(_columnIndexOfDeliveryRadiusKm)
          val _tmpAddressText: String?
          if (_stmt.isNull(_columnIndexOfAddressText)) {
            _tmpAddressText = null
          } else {
            _tmpAddressText = _stmt.getText(_columnIndexOfAddressText)
          }
          _result = MerchantProfileEntity(
            singleton = _tmpSingleton,
            id = _tmpId,
            shopName = _tmpShopName,
            kycStatus = _tmpKycStatus,
            kycRejectionReason = _tmpKycRejectionReason,
            hasPharmacyLicense = _tmpHasPharmacyLicense,
            isOpen = _tmpIsOpen,
            pinLat = _tmpPinLat,
            pinLng = _tmpPinLng,
            deliveryRadiusKm = _tmpDeliveryRadiusKm,
            addressText = _tmpAddressText,
          )
        } else {
          _result = null
        }
        _result
      } finally {
        // Runs even when mapping throws, e.g. from getColumnIndexOrThrow, so the prepared
        // statement is never left open.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every field is a string, number or boolean, which Room stores
     * without converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}

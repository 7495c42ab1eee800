/*
 * Room entity that keeps the merchant's shop profile, KYC state, open flag and delivery area as
 * one local row.
 */
package com.zalveren.merchant.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The key defaults to 0, so each profile saved without a key takes the same row.
 */
@Entity(tableName = "merchant_profile")
data class MerchantProfileEntity(
    @PrimaryKey val singleton: Int = 0,
    val id: String,
    val shopName: String,
    val kycStatus: String,
    val kycRejectionReason: String?,
    val hasPharmacyLicense: Boolean,
    val isOpen: Boolean,
    val pinLat: Double?,
    val pinLng: Double?,
    val deliveryRadiusKm: Double,
    val addressText: String?,
)

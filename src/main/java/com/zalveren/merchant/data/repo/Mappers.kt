/*
 * Converts remote product and merchant DTOs into local entities, copying fields unchanged.
 */
package com.zalveren.merchant.data.repo

import com.zalveren.merchant.data.local.MerchantProfileEntity
import com.zalveren.merchant.data.local.ProductEntity
import com.zalveren.merchant.data.remote.MerchantDto
import com.zalveren.merchant.data.remote.ProductDto

/**
 * Arguments are positional, so their order must match ProductEntity's constructor; swapping
 * same-typed ones like pricePaise and mrpPaise would still compile.
 */
fun ProductDto.toEntity() = ProductEntity(
    id, categoryId, subcategoryId, sku, name, description, brand, pricePaise, mrpPaise,
    unit, stockQty, lowStockThreshold, images, isMedicine, requiresPrescription, expiryDate,
    isActive, updatedAt,
)

/**
 * Named arguments here, so order is free.
 */
fun MerchantDto.toEntity() = MerchantProfileEntity(
    id = id, shopName = shopName, kycStatus = kycStatus,
    kycRejectionReason = kycRejectionReason, hasPharmacyLicense = hasPharmacyLicense,
    isOpen = isOpen, pinLat = pinLat, pinLng = pinLng,
    deliveryRadiusKm = deliveryRadiusKm, addressText = addressText,
)

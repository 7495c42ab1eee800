/*
 * Shop form draft; setting isPharmacy adds drug_license to the required documents, and its expiry
 * stays a string.
 */
package com.zalveren.merchant.ui.onboarding

data class ShopForm(
    val shopName: String = "",
    val primaryCategoryId: Int? = null,
    val licenseNo: String = "",
    val gstNo: String = "",
    val fssaiNo: String = "",
    val isPharmacy: Boolean = false,
    val drugLicenseNo: String = "",
    val drugLicenseExpiry: String = "",
)

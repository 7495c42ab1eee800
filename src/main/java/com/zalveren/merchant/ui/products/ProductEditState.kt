/*
 * An immutable snapshot of the product edit screen, whose defaults describe a new, idle product
 * with a default form.
 */
package com.zalveren.merchant.ui.products

data class ProductEditState(
    val isNew: Boolean = true,
    val form: ProductForm = ProductForm(),
    val hasPharmacyLicense: Boolean = false,
    val uploading: Boolean = false,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null,
)

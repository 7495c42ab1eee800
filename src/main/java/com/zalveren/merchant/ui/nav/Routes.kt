/*
 * Defines navigation route strings; the helper functions fill the {id} placeholders.
 */
package com.zalveren.merchant.ui.nav

object Routes {
    const val ONBOARDING = "onboarding"
    const val STORE_SETUP = "store-setup"
    const val LOGIN = "login"
    const val PRODUCT_EDIT = "product/{id}"
    const val CSV_UPLOAD = "products/bulk"
    const val ORDER = "order/{id}"
    const val HOME = "home"

    /**
     * A null id yields "product/new"; "42" yields "product/42".
     */
    fun product(id: String?) = "product/${id ?: "new"}"
    fun order(id: String) = "order/$id"
}

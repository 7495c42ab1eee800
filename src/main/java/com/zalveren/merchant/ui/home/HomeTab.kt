/*
 * Defines the four tabs of the merchant home screen in display order. Each tab pairs a label with
 * a Material icon; the earnings tab uses the rupee icon.
 */
package com.zalveren.merchant.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.CurrencyRupee
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.ui.graphics.vector.ImageVector

enum class HomeTab(val label: String, val icon: ImageVector) {
    Orders("Orders", Icons.AutoMirrored.Filled.ReceiptLong),
    Inventory("Inventory", Icons.Default.Inventory2),
    Products("Products", Icons.Default.Storefront),
    Earnings("Earnings", Icons.Default.CurrencyRupee),
}

package com.zalveren.merchant

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.zalveren.merchant.ui.nav.MerchantNavHost
import dagger.hilt.android.AndroidEntryPoint

/** The launcher activity; an order id in the launching intent opens that order over home. */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val orderId = intent?.getStringExtra(EXTRA_ORDER_ID)
        setContent {
            MaterialTheme {
                MerchantNavHost(deepLinkOrderId = orderId)
            }
        }
    }

    companion object {
        const val EXTRA_ORDER_ID = "order_id"
    }
}

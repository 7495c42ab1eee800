/*
 * Drives EarningsViewModel against stubbed merchant HTTP routes and checks both the requests it
 * sends and what EarningsScreen shows. The first test covers the default seven-day range, rupee
 * formatting of paise amounts, and a failed reload for another range that sets an error while
 * keeping the earlier figures. The second covers ordering: a slow answer for an earlier range must
 * not overwrite a faster answer for the range selected after it.
 */
package com.zalveren.merchant

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.earnings.EarningsScreen
import com.zalveren.merchant.ui.earnings.EarningsViewModel
import com.zalveren.merchant.ui.earnings.EarningsRange
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** Earnings by range, totals, daily rows, settlements, payouts. */
class EarningsTest : AppTest() {
    @get:Rule val compose = createComposeRule()

    @Test
    fun rangesAskForTheirDatesAndTheTotalsAndPayoutsShow() {
        // The figures are consistent: 156500 − 15650 − 2817 = 138033 net, shown as ₹1,380.33, and
        // 138033 − 46305 settled = 91728 unsettled.
        on("GET /v1/merchant/earnings", body = """{"orders":2,"gross_sales_paise":156500,"commission_paise":15650,"gst_on_commission_paise":2817,"net_earnings_paise":138033,"unsettled_paise":91728,"daily":[{"day":"2026-01-02","orders":2,"gross_sales_paise":156500,"net_earnings_paise":138033}],"settlements":[{"id":"o1","order_no":"ORD-1","delivered_at":"2026-01-02T10:00:00Z","item_total_paise":52500,"commission_paise":5250,"merchant_payout_paise":46305,"settled":true}]}""")
        on("GET /v1/merchant/payouts", body = """{"items":[{"id":"po1","amount_paise":46305,"status":"paid","period_from":"2026-01-01","period_to":"2026-01-07","created_at":"2026-01-08T00:00:00Z"}]}""")
        val vm = EarningsViewModel(orderRepo)
        compose.setContent { EarningsScreen(vm) }
        val today = LocalDate.now()
        // The view model asks for earnings on construction, before any range is selected; the
        // default covers today minus six days through today, seven days inclusive.
        val week = sent("GET /v1/merchant/earnings").requestUrl!!
        assertEquals(today.minusDays(6).toString() to today.toString(), week.queryParameter("from") to week.queryParameter("to"))
        // Payouts load on their own request, so waiting for them means both answers have arrived.
        awaitUntil { vm.payouts.value.isNotEmpty() }
        compose.waitForIdle()
        compose.onNodeWithText("₹1,380.33").assertExists()
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("₹463.05 · settled"))
        // hasText matches the whole text by default, so this finds the payout row rather than the
        // settlement row with the same amount.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("₹463.05"))

        // The next earnings request fails with 500 and a JSON body whose message should surface as
        // the error.
        on("GET /v1/merchant/earnings", 500, """{"code":"SERVER","message":"Try later"}""")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Today"))
        compose.onNodeWithText("Today").performClick()
        val day = sent("GET /v1/merchant/earnings").requestUrl!!
        // Today sends the same date as both from and to.
        assertEquals(today.toString() to today.toString(), day.queryParameter("from") to day.queryParameter("to"))
        awaitUntil { vm.error.value == "Try later" }
        // After the failure the previously loaded week's earnings stay in place.
        assertEquals(138033L, vm.earnings.value!!.netEarningsPaise)
    }

    @Test
    fun anEarlierRangesLateAnswerDoesNotReplaceTheSelectedOne() {
        // Only the order count differs, to tell which range's answer was applied.
        fun earnings(orders: Int) = """{"orders":$orders,"gross_sales_paise":0,"commission_paise":0,"gst_on_commission_paise":0,"net_earnings_paise":0,"unsettled_paise":0,"daily":[]}"""
        on("GET /v1/merchant/payouts", body = """{"items":[]}""")
        // Equal from and to means Today, answered at once with 1 order; any other range, here the
        // initial week, gets 7 orders after a 500 ms header delay.
        routes["GET /v1/merchant/earnings"] = { r ->
            if (r.requestUrl!!.queryParameter("from") == r.requestUrl!!.queryParameter("to")) json(200, earnings(1))
            else json(200, earnings(7)).setHeadersDelay(500, TimeUnit.MILLISECONDS)
        }
        val vm = EarningsViewModel(orderRepo)
        // Waiting until the week request is out ensures Today is selected while that answer is
        // still pending.
        sent("GET /v1/merchant/earnings")
        vm.select(EarningsRange.Today)
        awaitUntil { vm.earnings.value?.orders == 1 }
        // One second outlasts the 500 ms delay, so the week's late answer has arrived before the
        // check.
        val end = System.currentTimeMillis() + 1_000
        awaitUntil { System.currentTimeMillis() > end }
        assertEquals(1, vm.earnings.value!!.orders)
    }
}

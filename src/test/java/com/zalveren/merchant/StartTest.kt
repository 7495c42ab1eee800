/*
 * Launches MainActivity through ActivityScenario on the app's own component, which calls the
 * server at APP_PORT, and checks the first screen shown. Without a session it shows login; with a
 * session and an order id extra, it opens that order above home. RootViewModel is also built on
 * the harness's session and repository to check which StartDestination a profile answer, an error
 * code or the cached profile leads to.
 */
package com.zalveren.merchant

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.zalveren.merchant.data.local.MerchantProfileEntity
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.RootViewModel
import com.zalveren.merchant.ui.StartDestination
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

/** The start and the deep link through MainActivity, MerchantApp and the generated component; RootViewModel's start routes. */
class StartTest : AppTest(APP_PORT) {
    /**
     * Empty rule because ActivityScenario sets the content; the rule only queries the activity's
     * Compose tree.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun withoutSessionTheAppOpensOnLogin() {
        // No session has been saved, so the launch ends on the login screen.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("ShopLane Partner").assertExists()
            compose.onNodeWithText("Send OTP").assertExists()
        }
    }

    @Test
    fun deepLinkOpensTheOrderOverHome() {
        signIn()
        // Routes for the calls made on start; any other path gets the harness's 404.
        on("GET /v1/categories", body = CATEGORIES)
        on("GET /v1/merchant/profile", body = PROFILE)
        on("GET /v1/merchant/products", body = """{"items":[],"server_time":"2026-01-01T00:00:00Z"}""")
        on("GET /v1/merchant/orders", body = """{"items":[],"counts":{}}""")
        on("GET /v1/merchant/orders/o-7", body = ORDER)
        val intent = Intent(app, MainActivity::class.java).putExtra(MainActivity.EXTRA_ORDER_ID, "o-7")
        ActivityScenario.launch<MainActivity>(intent).use {
            // Waits until the order number from ORDER is on screen.
            compose.waitUntil(10_000) { compose.onAllNodesWithTextCount("ORD-7") > 0 }
            // The component reads the session saved by signIn, so its order call carries that
            // access token.
            assertEquals("Bearer access-1", sent("GET /v1/merchant/orders/o-7").getHeader("Authorization"))
            // Back leaves the order for home, where it stays.
            it.onActivity { a -> a.onBackPressedDispatcher.onBackPressed() }
            compose.waitUntil(10_000) { compose.onAllNodesWithTextCount("Earnings") > 0 }
            // A fixed pause lets late recompositions settle before checking that the order is
            // gone, since the wait above passes as soon as home appears.
            Thread.sleep(500)
            compose.waitForIdle()
            assertEquals(0, compose.onAllNodesWithTextCount("ORD-7"))
        }
    }

    /**
     * Builds a fresh RootViewModel and waits past Loading, so each call reflects the session and
     * profile route as they stand then.
     */
    private fun root(): StartDestination {
        val vm = RootViewModel(session, merchantRepo)
        awaitUntil { vm.start.value != StartDestination.Loading }
        return vm.start.value
    }

    /**
     * Without a session the start is Login. Then each on replaces the profile route: pending leads
     * to Home, not_submitted and a 404 with MERCHANT_NOT_ONBOARDED lead to Onboarding, and a 401
     * leads back to Login.
     */
    @Test
    fun startRouteFollowsSessionProfileAndErrors() {
        assertEquals(StartDestination.Login, root())
        signIn()
        on("GET /v1/merchant/profile", body = PROFILE.replace("approved", "pending"))
        assertEquals(StartDestination.Home, root())
        on("GET /v1/merchant/profile", body = PROFILE.replace("approved", "not_submitted"))
        assertEquals(StartDestination.Onboarding, root())
        on("GET /v1/merchant/profile", 404, """{"code":"MERCHANT_NOT_ONBOARDED","message":"x"}""")
        assertEquals(StartDestination.Onboarding, root())
        on("GET /v1/merchant/profile", 401, """{"code":"UNAUTHORIZED","message":"x"}""")
        assertEquals(StartDestination.Login, root())
    }

    /**
     * A 503 with no cached profile leads to Onboarding; once an approved profile is in the
     * database, the same failure leads to Home.
     */
    @Test
    fun offlineFallsBackToTheCachedProfile() {
        signIn()
        on("GET /v1/merchant/profile", 503, "")
        assertEquals(StartDestination.Onboarding, root())
        runBlocking { db.profile().upsert(MerchantProfileEntity(0, "m-1", "Green Leaf", "approved", null, true, false, null, null, 3.0, null)) }
        assertEquals(StartDestination.Home, root())
    }

    companion object {
        /**
         * Order detail answer; its order_no is the text the deep-link test waits for and then
         * expects gone.
         */
        const val ORDER = """{"id":"o-7","order_no":"ORD-7","status":"placed","payment_method":"cod","payment_status":"pending","requires_prescription":false,"subtotal_paise":5000,"total_amount_paise":5000,"placed_at":"2026-01-01T10:00:00Z","customer":{"name":"Asha"},"items":[{"qty":2,"name":"Rice","unit":"piece","line_total_paise":5000}],"history":[],"available_actions":["accepted","cancelled"],"can_review_prescription":false}"""
    }
}

/**
 * Counts matching nodes without asserting, so it works both as a waitUntil condition and as a zero
 * check.
 */
private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

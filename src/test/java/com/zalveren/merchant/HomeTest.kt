/*
 * Drives the merchant home through the stubbed HTTP routes of the AppTest base, either by
 * launching MainActivity or by calling MerchantHomeViewModel directly. Each test first stubs the
 * routes the screens read, then acts and checks the requests sent, the cached profile and category
 * tables, the session and the visible text. A stub can be replaced partway through a test, so a
 * later call to the same path gets the newer response; the open-switch test relies on this to move
 * from a success to a 409 refusal.
 */
package com.zalveren.merchant

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.home.MerchantHomeViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** Home: the open/closed switch, the KYC-pending banner, sign out. */
class HomeTest : AppTest(APP_PORT) {
    /**
     * The rule is empty because ActivityScenario launches the activity itself, so the rule is used
     * only to find nodes and wait on them.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Signs in, stubs an approved profile and an empty product list, then builds the view model;
     * the sent check confirms that creating it requests products before the caller stubs anything
     * else.
     */
    private fun vm(): MerchantHomeViewModel {
        signIn()
        on("GET /v1/merchant/profile", body = PROFILE)
        on("GET /v1/merchant/products", body = """{"items":[],"server_time":"t1"}""")
        return MerchantHomeViewModel(merchantRepo, productRepo).also { sent("GET /v1/merchant/products") }
    }

    @Test
    fun pendingKycShowsTheBannerAndLocksTheSwitch() {
        signIn()
        on("GET /v1/categories", body = CATEGORIES)
        // Replacing the fixture's approved text with pending gives the profile a pending KYC
        // status, which should both show the banner and disable the toggle.
        on("GET /v1/merchant/profile", body = PROFILE.replace("approved", "pending"))
        on("GET /v1/merchant/products", body = """{"items":[],"server_time":"t1"}""")
        on("GET /v1/merchant/orders", body = """{"items":[],"counts":{}}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("KYC pending", substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(isToggleable()).assertIsNotEnabled()
        }
    }

    @Test
    fun openSwitchSendsTheStatusAndShowsRefusals() {
        val vm = vm()
        on("PUT /v1/merchant/store/status", body = """{"is_open":true}""")
        // The profile is stubbed again as open so the read after the PUT can update the cached
        // profile, which the next wait checks.
        on("GET /v1/merchant/profile", body = PROFILE.replace("\"is_open\":false", "\"is_open\":true"))
        vm.toggleOpen(true)
        assertEquals("""{"is_open":true}""", sent("PUT /v1/merchant/store/status").body.readUtf8())
        awaitUntil { runBlocking { merchantRepo.cachedProfile.first() }?.isOpen == true }

        // The same route now answers 409, and the view model is expected to show the server's
        // message text rather than its code.
        on("PUT /v1/merchant/store/status", 409, """{"code":"KYC_NOT_APPROVED","message":"Not yet approved"}""")
        vm.toggleOpen(false)
        awaitUntil { vm.error.value == "Not yet approved" }
    }

    @Test
    fun signOutClearsSessionAndTablesEvenWhenTheServerFailsAndSigningInAgainLandsOnHome() {
        signIn()
        on("GET /v1/categories", body = CATEGORIES)
        on("GET /v1/merchant/profile", body = PROFILE)
        on("GET /v1/merchant/products", body = """{"items":[],"server_time":"t1"}""")
        on("GET /v1/merchant/orders", body = """{"items":[],"counts":{}}""")
        // Logout fails with 500 to show that local sign-out does not depend on the server.
        on("POST /v1/auth/logout", 500, "")
        on("POST /v1/auth/otp/request")
        on("POST /v1/auth/otp/verify", body = """{"access_token":"a-2","refresh_token":"r-2"}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Green Leaf")).fetchSemanticsNodes().isNotEmpty() }
            // Waiting until categories are stored makes the later emptiness check prove they were
            // cleared, not just never loaded.
            awaitUntil { runBlocking { merchantRepo.categories.first() }.isNotEmpty() }
            compose.onNodeWithContentDescription("More").performClick()
            compose.onNodeWithText("Sign out").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Send OTP")).fetchSemanticsNodes().isNotEmpty() }
            // The logout body carries the refresh token that signIn() stored, and it is checked
            // only after the login screen appears.
            assertEquals("""{"refresh_token":"refresh-1"}""", sent("POST /v1/auth/logout").body.readUtf8())
            assertNull(session.current())
            assertNull(runBlocking { merchantRepo.cachedProfile.first() })
            assertTrue(runBlocking { merchantRepo.categories.first() }.isEmpty())

            // Signing in again in the same run lands where the root resolves: home.
            compose.onNodeWithText("Send OTP").performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Verify and continue")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("OTP").performTextInput("123456")
            compose.onNodeWithText("Verify and continue").performClick()
            // The Earnings text marks the home screen, reached with the a-2 tokens from the second
            // verify stub.
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Earnings")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}

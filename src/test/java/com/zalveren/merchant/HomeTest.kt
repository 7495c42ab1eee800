package com.zalveren.merchant

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import com.zalveren.merchant.data.local.CategoryEntity
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.home.MerchantHomeViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** J8 and J9: the open/closed switch, the KYC-pending banner, sign out. */
class HomeTest : AppTest(APP_PORT) {
    @get:Rule val compose = createEmptyComposeRule()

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
        on("GET /v1/merchant/profile", body = PROFILE.replace("approved", "pending"))
        on("GET /v1/merchant/products", body = """{"items":[],"server_time":"t1"}""")
        on("GET /v1/merchant/orders", body = """{"items":[],"counts":{}}""")
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("KYC pending", substring = true).assertExists()
            compose.onNode(isToggleable()).assertIsNotEnabled()
        }
    }

    @Test
    fun openSwitchSendsTheStatusAndShowsRefusals() {
        val vm = vm()
        on("PUT /v1/merchant/store/status", body = """{"is_open":true}""")
        on("GET /v1/merchant/profile", body = PROFILE.replace("\"is_open\":false", "\"is_open\":true"))
        vm.toggleOpen(true)
        assertEquals("""{"is_open":true}""", sent("PUT /v1/merchant/store/status").body.readUtf8())
        awaitUntil { runBlocking { merchantRepo.cachedProfile.first() }?.isOpen == true }

        on("PUT /v1/merchant/store/status", 409, """{"code":"KYC_NOT_APPROVED","message":"Not yet approved"}""")
        vm.toggleOpen(false)
        awaitUntil { vm.error.value == "Not yet approved" }
    }

    @Test
    fun signOutClearsSessionAndTablesEvenWhenTheServerFails() {
        val vm = vm()
        awaitUntil { runBlocking { merchantRepo.cachedProfile.first() } != null }
        runBlocking { db.categories().upsertAll(listOf(CategoryEntity(1, null, "g", "Grocery", false, false))) }
        on("POST /v1/auth/logout", 500, "")
        var done = false
        vm.logout { done = true }
        awaitUntil { done }
        assertEquals("""{"refresh_token":"refresh-1"}""", sent("POST /v1/auth/logout").body.readUtf8())
        assertNull(session.current())
        assertNull(runBlocking { merchantRepo.cachedProfile.first() })
        assertTrue(runBlocking { merchantRepo.categories.first() }.isEmpty())
    }
}

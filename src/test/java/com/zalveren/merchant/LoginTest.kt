/*
 * Runs the login screen against the stubbed auth routes. An invalid phone is stopped locally, a
 * valid one requests an OTP, and a short code is also stopped locally. A verify response is stored
 * in the session and its access token is sent as the bearer token on the next request. A second
 * test checks that a server rejection of the code is shown and leaves no session.
 */
package com.zalveren.merchant

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.zalveren.core.auth.LoginScreen
import com.zalveren.core.auth.LoginViewModel
import com.zalveren.core.config.AppConfig
import com.zalveren.merchant.testing.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** Sign-in: phone, OTP, the session kept and sent with the next request. */
class LoginTest : AppTest() {
    @get:Rule val compose = createComposeRule()

    @Test
    fun phoneAndOtpSignInKeepsTheSession() {
        on("POST /v1/auth/otp/request")
        on("POST /v1/auth/otp/verify", body = """{"access_token":"a-9","refresh_token":"r-9"}""")
        on("GET /v1/merchant/profile", body = PROFILE)
        var loggedIn = false
        val vm = LoginViewModel(coreApi, session, AppConfig("", "merchant", false, "+915550100001"))
        // The callback only sets loggedIn, which the test waits on after verify.
        compose.setContent { LoginScreen("ShopLane Partner", "sub", { loggedIn = true }, vm) }

        compose.onNodeWithText("Send OTP").performClick()
        compose.onNodeWithText("Enter a valid phone number").assertExists()
        // An empty phone field sends no request.
        assertTrue(requests.isEmpty())

        compose.onNodeWithText("Phone number").performTextInput("+91 55501 00001")
        compose.onNodeWithText("Send OTP").performClick()
        awaitUntil { vm.state.value.codeSent }
        // The spaces typed into the phone number are absent from the request body, and the role is
        // the config's merchant value.
        assertEquals("""{"phone":"+915550100001","role":"merchant"}""", sent("POST /v1/auth/otp/request").body.readUtf8())

        compose.onNodeWithText("OTP").performTextInput("12")
        compose.onNodeWithText("Verify and continue").performClick()
        // A two-digit code shows a hint instead of calling verify.
        compose.onNodeWithText("Enter the code we sent you").assertExists()
        compose.onNodeWithText("OTP").performTextClearance()
        compose.onNodeWithText("OTP").performTextInput("123456")
        compose.onNodeWithText("Verify and continue").performClick()
        awaitUntil { loggedIn }

        assertEquals("r-9", session.current()!!.refreshToken)
        runBlocking { merchantRepo.refreshProfile() }
        // The profile call after sign-in carries the stored access token.
        assertEquals("Bearer a-9", sent("GET /v1/merchant/profile").getHeader("Authorization"))
    }

    @Test
    fun wrongCodeShowsTheServerErrorAndKeepsNoSession() {
        on("POST /v1/auth/otp/request")
        // Verify answers 400, and its message rather than its code is expected on screen.
        on("POST /v1/auth/otp/verify", 400, """{"code":"OTP_INVALID","message":"That code is wrong"}""")
        val vm = LoginViewModel(coreApi, session, AppConfig("", "merchant", true, "+915550100001"))
        compose.setContent { LoginScreen("ShopLane Partner", "sub", {}, vm) }
        // Send OTP works here without typing a phone, unlike the first test, whose config differs
        // only in its boolean flag.
        compose.onNodeWithText("Send OTP").performClick()
        awaitUntil { vm.state.value.codeSent }
        compose.onNodeWithText("OTP").performTextInput("000000")
        compose.onNodeWithText("Verify and continue").performClick()
        awaitUntil { vm.state.value.error != null }
        compose.onNodeWithText("That code is wrong").assertExists()
        assertNull(session.current())
    }
}

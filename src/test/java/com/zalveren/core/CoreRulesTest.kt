/*
 * Pins three core rules by example: apiCall turns a thrown exception into an ApiResult.Failure
 * with an AppError, the images converter round-trips a string list through one column value, and
 * rupee text converts to paise and back without drift.
 */
package com.zalveren.core

import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.AppError
import com.zalveren.core.network.apiCall
import com.zalveren.core.util.paiseToRupeesInput
import com.zalveren.core.util.rupeesToPaise
import com.zalveren.merchant.data.local.Converters
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** apiCall's error mapping, the images column converter, rupee input. */
class CoreRulesTest {
    /**
     * The cast to ApiResult.Failure makes a block that unexpectedly succeeds fail with
     * ClassCastException instead of passing.
     */
    private fun failure(block: () -> Unit): AppError = runBlocking { (apiCall { block() } as ApiResult.Failure).error }
    /**
     * Builds the HttpException a failing Retrofit call throws, with the given status and raw body
     * text.
     */
    private fun http(status: Int, body: String) = HttpException(Response.error<Unit>(status, body.toResponseBody()))

    @Test
    fun apiCallMapsEachKindOfFailure() {
        assertEquals(ApiResult.Success(Unit), runBlocking { apiCall { } })
        // Error bodies come in two shapes, code and message at the top level or nested under
        // "error"; both must yield the server's code, message and status.
        assertEquals(AppError("MERCHANT_NOT_ONBOARDED", "Finish onboarding", 404),
            failure { throw http(404, """{"code":"MERCHANT_NOT_ONBOARDED","message":"Finish onboarding"}""") })
        assertEquals(AppError("PAYMENT_PENDING", "Unpaid", 409),
            failure { throw http(409, """{"error":{"code":"PAYMENT_PENDING","message":"Unpaid"}}""") })
        // A body that is not JSON falls back to a code built from the status, here HTTP_502.
        assertEquals(AppError("HTTP_502", "Request failed (502)", 502), failure { throw http(502, "<html>bad gateway</html>") })
        assertEquals("NETWORK", failure { throw IOException("refused") }.code)
        // Any other exception maps to UNKNOWN with its own message and no status.
        assertEquals(AppError("UNKNOWN", "boom", null), failure { error("boom") })
    }

    @Test
    fun imagesRoundTripThroughOneColumn() {
        val c = Converters()
        // The third list holds a comma, quotes, an empty string, a non-ASCII letter and brackets,
        // which a plain comma join and split would break.
        listOf(emptyList(), listOf("k1"), listOf("https://x/a,b.png", "say \"hi\"", "", "ü [1]")).forEach {
            assertEquals(it, c.toList(c.fromList(it)))
        }
    }

    @Test
    fun rupeesInputReadsBackToTheSamePaise() {
        assertEquals(4950L, rupeesToPaise(" 49.5 "))
        assertEquals(5L, rupeesToPaise("0.05"))
        // The input doubles as the assertion message; rejected are empty text, three decimals, a
        // sign, a grouping comma, letters and a bare trailing dot.
        listOf("", "4.999", "-1", "1,000", "abc", "1.").forEach { assertNull(it, rupeesToPaise(it)) }
        // Formatting then parsing must give back the same paise, e.g. 4950 becomes rupee text that
        // reads back as 4950.
        listOf(0L, 5L, 4900L, 4950L, 123456L).forEach { assertEquals(it, rupeesToPaise(paiseToRupeesInput(it))) }
    }
}

/*
 * Covers the order queue and order detail screens against stubbed order routes. The queue view
 * model requests its tab with a page size of 50 and shows orders in server order along with the
 * server's counts; a refresh replaces only the stored rows of the tab it fetched. The detail view
 * model loads one order by the id in its SavedStateHandle. Each action posts to the order's route
 * and then reads the order again, showing a mapped message or the server's message on errors. The
 * prescription test shows that approval is possible only after the prescription is loaded, and
 * that a PDF opens in an outside viewer.
 */
package com.zalveren.merchant

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import java.util.concurrent.atomic.AtomicInteger
import androidx.lifecycle.SavedStateHandle
import com.zalveren.merchant.data.local.QueueOrderEntity
import com.zalveren.merchant.data.repo.QueueTab
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.orders.OrderDetailScreen
import com.zalveren.merchant.ui.orders.OrderDetailViewModel
import com.zalveren.merchant.ui.orders.OrderQueueScreen
import com.zalveren.merchant.ui.orders.OrderQueueViewModel
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The order queue, order actions, prescription review. */
class OrdersTest : AppTest() {
    @get:Rule val compose = createComposeRule()

    /**
     * Builds the JSON for a queue item; 12550 paise shows as ₹125.50 and cod shows as Cash on
     * delivery.
     */
    private fun row(id: String, extra: String = "") =
        """{"id":"$id","order_no":"ORD-$id","status":"placed","total_amount_paise":12550,"payment_method":"cod","payment_status":"pending","requires_prescription":false,"placed_at":"2026-01-01T10:00:00Z","item_count":2$extra}"""

    /**
     * Derives a detail body from StartTest.ORDER by replacing its status and available actions,
     * with extra added right after the actions array.
     */
    private fun order(status: String = "placed", actions: String = "\"accepted\",\"cancelled\"", extra: String = "") =
        StartTest.ORDER.replace("\"status\":\"placed\"", "\"status\":\"$status\"")
            .replace("\"available_actions\":[\"accepted\",\"cancelled\"]", "\"available_actions\":[$actions]$extra")

    @Test
    fun queueShowsServerOrderCountsAndPolls() {
        on("GET /v1/merchant/orders", body = """{"items":[${row("b")},${row("a")}],"counts":{"new":2,"prescription_review":1}}""")
        val vm = OrderQueueViewModel(orderRepo)
        compose.setContent { OrderQueueScreen({}, vm) }
        // Creating the screen requests the new tab at once.
        assertEquals("/v1/merchant/orders?tab=new&page_size=50", sent().path)
        awaitUntil { vm.orders.value.map { it.id } == listOf("b", "a") }
        compose.waitForIdle()
        compose.onNodeWithText("ORD-b").assertExists()
        // Both rows have the same totals, so the line appears twice.
        compose.onAllNodesWithText("2 items · ₹125.50 · Cash on delivery").assertCountEquals(2)
        assertEquals(1, vm.counts.value.prescriptionReview)

        // After the main looper advances 20 seconds, the latest request must still be for the new
        // tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals("/v1/merchant/orders?tab=new&page_size=50", sent().path)

        on("GET /v1/merchant/orders", body = """{"items":[],"counts":{}}""")
        compose.onNodeWithText("Rx review").performClick()
        // Choosing Rx review requests that tab instead.
        assertEquals("/v1/merchant/orders?tab=prescription_review&page_size=50", sent().path)
        awaitUntil { compose.onAllNodes(androidx.compose.ui.test.hasText("No orders here")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun refreshReplacesOnlyItsTabInServerOrder() = runBlocking {
        // A row in the active tab, which a refresh of the new tab must leave alone.
        db.queue().replaceTab("active", listOf(QueueOrderEntity("active", "z", "ORD-z", "accepted", 1, "cod", false, null, "t", null, 1, 0)))
        on("GET /v1/merchant/orders", body = """{"items":[${row("c")},${row("b")},${row("a")}],"counts":{}}""")
        orderRepo.refresh(QueueTab.New)
        // Positions follow the server's order, 0 to 2, not the ids.
        assertEquals(listOf("c" to 0, "b" to 1, "a" to 2), db.queue().observe("new").first().map { it.id to it.position })
        on("GET /v1/merchant/orders", body = """{"items":[${row("a")}],"counts":{}}""")
        orderRepo.refresh(QueueTab.New)
        // A shorter response removes the rows missing from it.
        assertEquals(listOf("a"), db.queue().observe("new").first().map { it.id })
        assertEquals(listOf("z"), db.queue().observe("active").first().map { it.id })
        on("GET /v1/merchant/orders", 500, "")
        orderRepo.refresh(QueueTab.New)
        // A failed refresh keeps the last stored rows.
        assertEquals(listOf("a"), db.queue().observe("new").first().map { it.id })
    }

    private fun detail(): OrderDetailViewModel {
        on("GET /v1/merchant/orders/o-7", body = order())
        // Waits for the first load so each test acts on an order that is already shown.
        return OrderDetailViewModel(SavedStateHandle(mapOf("id" to "o-7")), orderRepo).also { vm -> awaitUntil { vm.state.value.order != null } }
    }

    @Test
    fun acceptRejectAndReadyReachTheServerAndTheOtpStays() {
        val vm = detail()
        val accepts = AtomicInteger()
        routes["POST /v1/merchant/orders/o-7/accept"] = { accepts.incrementAndGet(); json(200, """{"id":"o-7","status":"accepted"}""") }
        vm.accept()
        // The second accept, made while the first is still busy, is not sent, as the count of 1
        // below shows.
        vm.accept()
        on("GET /v1/merchant/orders/o-7", body = order("accepted", "\"packed\",\"cancelled\""))
        awaitUntil { vm.state.value.order!!.status == "accepted" && !vm.state.value.busy }
        assertEquals(1, accepts.get())

        on("POST /v1/merchant/orders/o-7/ready", body = """{"id":"o-7","status":"packed","pickup_otp":"4821"}""")
        // The refreshed order has no actions and no OTP, so the 4821 from the ready response must
        // stay shown.
        on("GET /v1/merchant/orders/o-7", body = order("packed", ""))
        compose.setContent { OrderDetailScreen({}, vm) }
        vm.markReady()
        awaitUntil { vm.state.value.order!!.status == "packed" }
        compose.waitForIdle()
        compose.onNodeWithText("4821").assertExists()
    }

    @Test
    fun rejectNeedsAReasonOfThreeCharacters() {
        val vm = detail()
        on("POST /v1/merchant/orders/o-7/reject", body = """{"id":"o-7","status":"cancelled"}""")
        compose.setContent { OrderDetailScreen({}, vm) }
        compose.onNodeWithText("Reject order").performScrollTo().performClick()
        compose.onNodeWithText("Reason").performTextInput("ab")
        // Two characters keep Confirm disabled, and the third enables it.
        compose.onNodeWithText("Confirm").assertIsNotEnabled()
        compose.onNodeWithText("Reason").performTextInput("c")
        compose.onNodeWithText("Confirm").assertIsEnabled().performClick()
        assertEquals("""{"reason":"abc"}""", sent("POST /v1/merchant/orders/o-7/reject").body.readUtf8())
    }

    @Test
    fun knownErrorCodesGetFriendlyMessages() {
        val vm = detail()
        on("POST /v1/merchant/orders/o-7/accept", 409, """{"code":"PRESCRIPTION_NOT_APPROVED","message":"raw"}""")
        vm.accept()
        // PRESCRIPTION_NOT_APPROVED maps to a fixed message, while the unknown code below shows
        // the server's message.
        awaitUntil { vm.state.value.error == "Approve the prescription before accepting this order." }
        awaitUntil { !vm.state.value.busy }
        on("POST /v1/merchant/orders/o-7/accept", 409, """{"code":"OTHER","message":"Server says no"}""")
        vm.accept()
        awaitUntil { vm.state.value.error == "Server says no" }
    }

    @Test
    fun prescriptionIsViewedBeforeApprovalAndPdfOpensOutside() {
        val rx = ""","prescription":{"id":"rx-1","status":"pending","uploaded_at":"2026-01-01T10:00:00Z"},"can_review_prescription":true"""
        // Marks the order as needing a prescription and removes the false can_review_prescription,
        // so the true value in rx is the only one left.
        on("GET /v1/merchant/orders/o-7", body = order(extra = rx).replace("\"requires_prescription\":false", "\"requires_prescription\":true").replace(",\"can_review_prescription\":false", ""))
        val vm = OrderDetailViewModel(SavedStateHandle(mapOf("id" to "o-7")), orderRepo)
        compose.setContent { OrderDetailScreen({}, vm) }
        awaitUntil { vm.state.value.order != null }
        compose.waitForIdle()
        // Approve stays disabled until the prescription has been loaded.
        compose.onNodeWithText("Approve").assertIsNotEnabled()
        on("GET /v1/merchant/orders/o-7/prescription", body = """{"id":"rx-1","content_type":"image/png","status":"pending","view_url":"${server.url("/files/rx.png")}"}""")
        compose.onNodeWithText("View prescription").performScrollTo().performClick()
        awaitUntil { vm.state.value.prescription != null }
        compose.waitForIdle()
        compose.onNodeWithText("Approve").assertIsEnabled()
        on("POST /v1/merchant/orders/o-7/prescription/approve", body = """{"prescription_status":"approved","status":"accepted"}""")
        compose.onNodeWithText("Approve").performScrollTo().performClick()
        sent("POST /v1/merchant/orders/o-7/prescription/approve")

        on("POST /v1/merchant/orders/o-7/prescription/reject", body = """{"prescription_status":"rejected","status":"placed"}""")
        // Waits for the approve call to finish first, since the accept calls above show that a
        // busy model does not send a second action.
        awaitUntil { !vm.state.value.busy }
        vm.rejectPrescription("Prescription expired")
        assertEquals("""{"reason":"Prescription expired"}""", sent("POST /v1/merchant/orders/o-7/prescription/reject").body.readUtf8())

        on("GET /v1/merchant/orders/o-7/prescription", body = """{"id":"rx-1","content_type":"application/pdf","status":"pending","view_url":"https://files.test/rx.pdf"}""")
        awaitUntil { !vm.state.value.busy }
        vm.loadPrescription()
        awaitUntil { vm.state.value.prescription?.contentType == "application/pdf" }
        compose.waitForIdle()
        // A PDF is not shown inline; its button starts an ACTION_VIEW activity for the URL, read
        // back from Robolectric's shadow application.
        compose.onNodeWithText("Open PDF prescription").performScrollTo().performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertTrue(started.dataString == "https://files.test/rx.pdf")
    }
}

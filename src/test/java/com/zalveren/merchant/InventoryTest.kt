/*
 * Checks the inventory summary and the stock path beneath it. A local change updates the product
 * row, marks it dirty, queues an outbox entry and schedules the product-sync unique work, and a
 * flush then sends the delta and clears the flag. Products are seeded straight into the Room
 * database through entity(), and the repository is called directly for outbox and catalog sync.
 * The sync test pages through the product list and checks that the updated_since cursor is stored
 * only after the whole run succeeds.
 */
package com.zalveren.merchant

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.work.WorkManager
import com.zalveren.merchant.data.local.ProductEntity
import com.zalveren.merchant.testing.AppTest
import com.zalveren.merchant.ui.inventory.InventoryViewModel
import com.zalveren.merchant.ui.inventory.InventoryScreen
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import retrofit2.HttpException

/** Inventory, and the stock outbox and catalog sync it rests on. */
class InventoryTest : AppTest() {
    @get:Rule val compose = createComposeRule()

    /**
     * Builds a product row with the given stock, the same value for both price fields, an optional
     * expiry date and a dirty flag; every other positional value is the same for each row.
     */
    private fun entity(id: String, stock: Int, price: Long = 1000, expiry: String? = null, dirty: Boolean = false) =
        ProductEntity(id, 1, null, null, "Product $id", null, null, price, price, "piece", stock, 5, emptyList(), false, false, expiry, true, "t0", dirty)

    /**
     * Reads the stored stock, failing with a null pointer if the row is missing.
     */
    private fun stock(id: String) = runBlocking { db.products().get(id)!!.stockQty }

    @Test
    fun inventoryShowsTotalsAndAStockChangeGoesThroughTheOutbox() {
        runBlocking {
            db.products().upsertAll(listOf(
                entity("p1", 10), entity("p2", 0), entity("p3", 2, price = 500),
                entity("p4", 20, expiry = LocalDate.now().plusDays(10).toString()),
                entity("p5", 20, expiry = LocalDate.now().plusDays(60).toString()),
            ))
        }
        val vm = InventoryViewModel(productRepo)
        val state = vm.state.live()
        awaitUntil { state.value.activeCount == 5 }
        with(state.value) {
            // Stock value is stock times price summed over the rows: 10×1000 + 2×500 + 20×1000 +
            // 20×1000 = 51000 paise, and p2 adds nothing at zero stock.
            assertEquals(10 * 1000L + 2 * 500 + 20 * 1000 + 20 * 1000, stockValuePaise)
            assertEquals(listOf("p2"), outOfStock.map { it.id })
            assertEquals(listOf("p3"), lowStock.map { it.id })
            // p4 expires in 10 days and is listed, while p5, 60 days out, is not.
            assertEquals(listOf("p4"), expiring.map { it.id })
        }

        compose.setContent { InventoryScreen({}, vm) }
        compose.waitForIdle()
        // The second minus button is the one the asserts that follow tie to p3, whose stock drops
        // from 2 to 1.
        compose.onAllNodesWithText("−")[1].performClick()
        awaitUntil { state.value.pendingSync == 1 }
        assertEquals(1, stock("p3"))
        // The change also schedules the unique product-sync work; here the flush is called by hand
        // instead of waiting for it.
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("product-sync").get().isNotEmpty())

        on("PATCH /v1/merchant/products/p3/stock", body = product("p3", stock = 1, price = 500, mrp = 500))
        runBlocking { productRepo.flushOutbox() }
        // The outbox sends the change as a signed delta, not as the new total.
        assertEquals("""{"delta":-1}""", sent("PATCH /v1/merchant/products/p3/stock").body.readUtf8())
        awaitUntil { state.value.pendingSync == 0 }
        assertFalse(runBlocking { db.products().get("p3")!!.dirty })
        compose.waitForIdle()
        compose.onNodeWithText("1 piece in stock").assertExists()
    }

    @Test
    fun outboxClampsUndoesClientErrorsKeepsServerErrorsAndWaitsForLaterDeltas() = runBlocking {
        db.products().upsertAll(listOf(entity("a", 1), entity("b", 10), entity("c", 5)))
        // Taking 3 from a stock of 1 is clamped to 0 locally.
        productRepo.adjustStock("a", -3)
        assertEquals(0, stock("a"))
        productRepo.adjustStock("c", -2)
        productRepo.adjustStock("b", -1)
        productRepo.adjustStock("b", -1)
        on("PATCH /v1/merchant/products/a/stock", 404, """{"code":"PRODUCT_NOT_FOUND","message":"gone"}""")
        on("PATCH /v1/merchant/products/c/stock", 422, """{"code":"VALIDATION","message":"refused"}""")
        val calls = java.util.concurrent.atomic.AtomicInteger()
        // b's first PATCH succeeds with a server stock of 9, and every later one fails with 503,
        // so the flush stops with that error.
        routes["PATCH /v1/merchant/products/b/stock"] = {
            if (calls.incrementAndGet() == 1) json(200, product("b", stock = 9)) else json(503, "")
        }
        val error = runCatching { productRepo.flushOutbox() }.exceptionOrNull()
        assertEquals(503, (error as HttpException).code())
        // a's and c's 4xx are dropped, c's change undone; b's second delta stays queued, so the server's 9 does not replace the local 8.
        assertEquals(listOf("b" to 1), db.outbox().all().map { it.productId to it.attempts })
        // 10 − 1 − 1 leaves 8 locally.
        assertEquals(8, stock("b"))
        // c's refused −2 is reverted to 5 and its dirty flag is cleared.
        assertEquals(5 to false, db.products().get("c")!!.let { it.stockQty to it.dirty })

        on("PATCH /v1/merchant/products/b/stock", body = product("b", stock = 8))
        productRepo.flushOutbox()
        assertTrue(db.outbox().all().isEmpty())
        assertFalse(db.products().get("b")!!.dirty)
    }

    @Test
    fun aFlushBesideAnotherSendsEachChangeOnce() = runBlocking {
        db.products().upsertAll(listOf(entity("a", 5)))
        productRepo.adjustStock("a", 1)
        // The 300 ms header delay holds the first PATCH open while the other call runs, so both
        // callers find the same queued entry.
        routes["PATCH /v1/merchant/products/a/stock"] = { json(200, product("a", stock = 6)).setHeadersDelay(300, TimeUnit.MILLISECONDS) }
        listOf(async(Dispatchers.IO) { productRepo.flushOutbox() }, async(Dispatchers.IO) { productRepo.sync() }).awaitAll()
        // The entry is sent once even though flushOutbox and sync run at the same time.
        assertEquals(1, requests.count { it.method == "PATCH" })
    }

    @Test
    fun syncPullsAllPagesKeepsDirtyRowsAndMovesTheCursorOnlyAfterTheLastPage() = runBlocking {
        // The dirty p0 must keep its local stock of 3 even though the page sent from the server
        // lists p0 at 50.
        db.products().upsertAll(listOf(entity("p0", 3, dirty = true)))
        val page1 = (0 until 100).joinToString(",") { product("p$it", stock = 50) }
        // Page 1 returns 100 products and any later page fails, so the run is only partial.
        routes["GET /v1/merchant/products"] = { r ->
            when (r.requestUrl!!.queryParameter("page")) {
                "1" -> json(200, """{"items":[$page1],"server_time":"t1"}""")
                else -> json(500, "")
            }
        }
        assertTrue(productRepo.sync() is com.zalveren.core.network.ApiResult.Failure)
        assertNull(sent("GET /v1/merchant/products").requestUrl!!.queryParameter("updated_since"))
        // The failed run leaves the cursor unset, and its first request carried no updated_since.
        assertNull(db.syncState().get("products_updated_since"))

        routes["GET /v1/merchant/products"] = { r ->
            when (r.requestUrl!!.queryParameter("page")) {
                "1" -> json(200, """{"items":[$page1],"server_time":"t1"}""")
                else -> json(200, """{"items":[${product("p100")}],"server_time":"t2"}""")
            }
        }
        requests.clear()
        // Success carries the count of items stored: 100 from page 1 plus p100 from page 2 makes
        // 101.
        assertEquals(com.zalveren.core.network.ApiResult.Success(101), productRepo.sync())
        assertNull(sent().requestUrl!!.queryParameter("updated_since"))
        // The latest request is for page 2, and it still has no updated_since.
        assertEquals("2", sent().requestUrl!!.queryParameter("page"))
        assertEquals(3, stock("p0"))
        assertEquals(50, stock("p1"))
        assertEquals(1000L to 1200L, db.products().get("p1")!!.let { it.pricePaise to it.mrpPaise })
        // The cursor takes the server_time of the last page, t2, not t1.
        assertEquals("t2", db.syncState().get("products_updated_since"))

        on("GET /v1/merchant/products", body = """{"items":[],"server_time":"t3"}""")
        productRepo.sync()
        // The next sync sends the stored cursor.
        assertEquals("t2", sent().requestUrl!!.queryParameter("updated_since"))
    }
}

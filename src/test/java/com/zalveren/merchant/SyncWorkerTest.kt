/*
 * Checks that starting the app registers the periodic product sync as unique work, then runs
 * ProductSyncWorker once by hand. Without a session the worker succeeds without calling the
 * products endpoint. With one, it fetches products with the bearer token and stores the returned
 * stock.
 */
package com.zalveren.merchant

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zalveren.merchant.sync.ProductSyncWorker
import com.zalveren.merchant.testing.AppTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The app enqueues the periodic sync; WorkManager builds the worker through HiltWorkerFactory. */
class SyncWorkerTest : AppTest(APP_PORT) {
    private val workManager get() = WorkManager.getInstance(app)

    private fun runWorker(): WorkInfo.State {
        val request = OneTimeWorkRequest.Builder(ProductSyncWorker::class.java).build()
        // Waits until WorkManager accepts the request, then polls its info until the state is
        // finished.
        workManager.enqueue(request).result.get()
        var info: WorkInfo? = null
        awaitUntil { workManager.getWorkInfoById(request.id).get().also { info = it }!!.state.isFinished }
        return info!!.state
    }

    @Test
    fun periodicSyncIsEnqueuedAndTheWorkerSyncsOnlyWithASession() {
        // One item under the periodic name shows the app enqueued it on start.
        assertEquals(1, workManager.getWorkInfosForUniqueWork(ProductSyncWorker.PERIODIC_NAME).get().size)

        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        // A success without a session shows the worker skips the fetch rather than failing.
        assertTrue(requests.none { it.path!!.startsWith("/v1/merchant/products") })

        signIn()
        on("GET /v1/merchant/products", body = """{"items":[${product("p1", stock = 6)}],"server_time":"t1"}""")
        assertEquals(WorkInfo.State.SUCCEEDED, runWorker())
        assertEquals("Bearer access-1", sent("GET /v1/merchant/products").getHeader("Authorization"))
        assertEquals(6, runBlocking { db.products().get("p1")!!.stockQty })
    }
}

/*
 * Base class for the Robolectric tests. It wires the app's network, database and repositories by
 * hand onto a MockWebServer whose dispatcher records every request and answers from routes keyed
 * by method and encoded path, falling back to a JSON 404. Tests register answers with on, act,
 * then read sent requests in arrival order with sent. awaitUntil pumps the main looper between
 * polls. The database and repositories are lazy, so they exist only if a test touches them, and
 * closeAppTest tears down the scope, server, database and WorkManager statics after each test.
 */
package com.zalveren.merchant.testing

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.zalveren.core.config.AppConfig
import com.zalveren.core.network.NetworkModule
import com.zalveren.core.session.Session
import com.zalveren.core.session.SessionStore
import com.zalveren.merchant.data.repo.MerchantRepository
import com.zalveren.merchant.data.repo.OrderRepository
import com.zalveren.merchant.data.repo.ProductRepository
import com.zalveren.merchant.di.AppModule
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's own parts joined as the component joins them (NetworkModule's client and Retrofit,
 * AppModule's database and WorkManager, the repositories), against a MockWebServer that answers
 * by "METHOD /path" and records what the app sent.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest(port: Int = 0) {
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A later registration for the same key replaces the earlier one, so a test can change an
     * answer between steps.
     */
    val routes = ConcurrentHashMap<String, (RecordedRequest) -> MockResponse>()
    /**
     * Every request lands here in arrival order, matched or not; sent takes from its head.
     */
    val requests = LinkedBlockingQueue<RecordedRequest>()
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val key = "${request.method} ${request.requestUrl!!.encodedPath}"
                // An unrouted call gets a 404 naming its key, so a missing route shows up as an
                // app error instead of a hang.
                return routes[key]?.invoke(request) ?: json(404, """{"code":"NOT_FOUND","message":"no route $key"}""")
            }
        }
        // Port 0 takes any free port. Subclasses pass APP_PORT when the app's own component, built
        // on the build's base URL, must reach this server.
        start(port)
    }
    val session = SessionStore(app)
    /**
     * The base URL ends in /v1/, so API paths resolve to the /v1/... keys used by on.
     */
    val retrofit = NetworkModule.retrofit(
        AppConfig(server.url("/v1/").toString(), "merchant", true, "+915550100001"),
        NetworkModule.okHttp(session),
        NetworkModule.json(),
    )
    val api = AppModule.api(retrofit)
    val coreApi = NetworkModule.coreApi(retrofit)
    /**
     * The delegate is kept so closeAppTest closes the database only if a test opened it.
     */
    private val dbDelegate = lazy { AppModule.database(app) }
    val db by dbDelegate
    val merchantRepo by lazy { MerchantRepository(api, coreApi, db, session) }
    val orderRepo by lazy { OrderRepository(api, db) }
    val productRepo by lazy { ProductRepository(app, api, db, AppModule.workManager(app)) }

    private val scope = MainScope()

    /** Keeps a WhileSubscribed flow collected for the test, so its value follows its sources. */
    fun <T> StateFlow<T>.live(): StateFlow<T> = also { flow -> scope.launch { flow.collect {} } }

    fun on(route: String, status: Int = 200, body: String = "{}") {
        // Each matching request gets a fresh response with the same status and body.
        routes[route] = { json(status, body) }
    }

    fun json(status: Int, body: String) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "application/json").setBody(body)

    /**
     * Saves the session the OkHttp client reads, so later calls carry Bearer access-1.
     */
    fun signIn() = session.save(Session("access-1", "refresh-1", "+915550100001"))

    /** The next request the app sent, failing when none came. */
    fun sent(): RecordedRequest {
        var request: RecordedRequest? = null
        // Short polls keep the main looper pumped while waiting; the 10 s limit comes from
        // awaitUntil.
        awaitUntil { requests.poll(5, TimeUnit.MILLISECONDS)?.also { request = it } != null }
        return request!!
    }

    /** The next request to route, skipping others. */
    fun sent(route: String): RecordedRequest {
        // Requests to other routes are consumed and dropped, so a later sent cannot find them.
        while (true) {
            val r = sent()
            if ("${r.method} ${r.requestUrl!!.encodedPath}" == route) return r
        }
    }

    /** Runs the main looper until cond holds. */
    fun awaitUntil(cond: () -> Boolean) {
        // The limit is 10 s from the call; each pass idles the main looper so posted work and
        // main-thread coroutines advance before cond is tried again.
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s")
            Thread.sleep(5)
        }
    }

    @After
    fun closeAppTest() {
        // Stops live collectors before the server and database go away.
        scope.cancel()
        server.shutdown()
        if (dbDelegate.isInitialized()) db.close()
        // WorkManager keeps its instance in statics that outlive Robolectric's application.
        listOf("sDefaultInstance", "sDelegatedInstance").forEach { name ->
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    companion object {
        /** The port of BuildConfig.API_BASE_URL, where the whole app's component sends its calls. */
        val APP_PORT: Int = java.net.URI(com.zalveren.merchant.BuildConfig.API_BASE_URL).port
        /**
         * Approved profile with a pharmacy licence; tests derive other statuses by replacing
         * approved.
         */
        const val PROFILE = """{"id":"m-1","shop_name":"Green Leaf","primary_category_id":2,"kyc_status":"approved","is_open":false,"has_pharmacy_license":true,"pin_lat":18.6,"pin_lng":73.7,"address_text":"12 Market Road"}"""
        const val CATEGORIES = """{"items":[{"id":1,"slug":"grocery","name":"Grocery","children":[{"id":11,"slug":"staples","name":"Staples"}]},{"id":2,"slug":"pharmacy","name":"Pharmacy","is_medicine":true,"children":[{"id":22,"slug":"rx","name":"Rx medicines","is_medicine":true,"requires_prescription":true}]}]}"""
        /**
         * Product JSON with prices in paise. extra is inserted just before the closing brace, so
         * it must begin with a comma.
         */
        fun product(id: String, stock: Int = 10, price: Long = 1000, mrp: Long = 1200, updated: String = "2026-01-01T00:00:00Z", extra: String = "") =
            """{"id":"$id","merchant_id":"m-1","category_id":1,"name":"Product $id","price_paise":$price,"mrp_paise":$mrp,"unit":"piece","stock_qty":$stock,"low_stock_threshold":5,"is_medicine":false,"requires_prescription":false,"is_active":true,"updated_at":"$updated"$extra}"""
    }
}

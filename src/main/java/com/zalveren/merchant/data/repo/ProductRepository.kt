package com.zalveren.merchant.data.repo

import android.content.Context
import android.net.Uri
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.zalveren.core.network.ApiResult
import com.zalveren.core.network.apiCall
import com.zalveren.merchant.data.local.MerchantDatabase
import com.zalveren.merchant.data.local.PendingStockChangeEntity
import com.zalveren.merchant.data.local.ProductEntity
import com.zalveren.merchant.data.local.SyncStateEntity
import com.zalveren.merchant.data.remote.BulkUploadResult
import com.zalveren.merchant.data.remote.MerchantApi
import com.zalveren.merchant.data.remote.ProductDto
import com.zalveren.merchant.data.remote.ProductInput
import com.zalveren.merchant.data.remote.StockDelta
import com.zalveren.merchant.sync.ProductSyncWorker
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

/**
 * The Catalog module. Local-first: the Room table backs the product screens
 * instantly and offline.
 *
 * Stock adjustments are optimistic and outbox-backed by [adjustStock]: the local
 * row updates immediately and a [PendingStockChangeEntity] row queues the exact
 * delta, which [flushOutbox] sends to the backend and drops on success.
 * [flushOutbox] is driven on connectivity by
 * [com.zalveren.merchant.sync.ProductSyncWorker].
 */
@Singleton
class ProductRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: MerchantApi,
    private val db: MerchantDatabase,
    private val workManager: WorkManager,
) {
    val outOfStock = db.products().outOfStock()
    val lowStock = db.products().lowStock()
    val activeCount = db.products().activeCount()
    val stockValuePaise = db.products().stockValuePaise()
    val pendingChanges = db.outbox().pendingCount()

    /** Lets one flush at a time read the outbox, so the worker and a user's sync never send a change twice. */
    private val flushLock = Mutex()

    fun observe(query: String) = db.products().observe(query)

    fun observeOne(id: String) = db.products().observeOne(id)

    /**
     * ISO dates from LocalDate.toString sort lexically in date order, so the string bound covers
     * today plus 30 days.
     */
    fun expiringSoon(): Flow<List<ProductEntity>> =
        db.products().expiringBefore(LocalDate.now().plusDays(30).toString())

    /**
     * Flushes queued stock changes, then pulls the catalog changed since the stored
     * cursor page by page. Rows carrying an unsynced local edit (dirty) are not
     * overwritten. Returns the number of products received.
     */
    suspend fun sync(): ApiResult<Int> = apiCall {
        // Deltas go out before the pull so the fetched rows already include them; a non-4xx flush
        // failure aborts the pull.
        flushOutbox()

        val cursor = db.syncState().get(CURSOR)
        var page = 1
        var total = 0
        var serverTime: String? = null
        while (true) {
            val res = api.products(cursor, page)
            // Keep local rows that still carry an unsynced edit.
            val dirtyIds = res.items.mapNotNull { dto ->
                db.products().get(dto.id)?.takeIf { it.dirty }?.id
            }.toSet()
            db.products().upsertAll(res.items.filter { it.id !in dirtyIds }.map { it.toEntity() })
            // Counts every received item, including dirty rows that were not written.
            total += res.items.size
            serverTime = res.serverTime
            page++
            // A short page is the last one.
            if (res.items.size != 100) break
        }
        // The cursor moves only after every page succeeded, so a failed page makes the next sync
        // start again from the old cursor.
        db.syncState().put(SyncStateEntity(CURSOR, serverTime))
        total
    }

    /** Creates a product and stores the returned row locally. */
    suspend fun create(input: ProductInput): ApiResult<ProductDto> = apiCall { api.createProduct(input) }.also { result ->
        if (result is ApiResult.Success) {
            db.products().upsertAll(listOf(result.data.toEntity()))
        }
    }

    /** Edits a product and stores the returned row locally. */
    suspend fun update(id: String, input: ProductInput): ApiResult<ProductDto> = apiCall { api.updateProduct(id, input) }.also { result ->
        if (result is ApiResult.Success) {
            db.products().upsertAll(listOf(result.data.toEntity()))
        }
    }

    /** Retires a product on the backend and marks the local row inactive. */
    suspend fun deactivate(id: String): ApiResult<Unit> = apiCall<Unit> { api.deleteProduct(id) }.also { result ->
        if (result is ApiResult.Success) {
            // With no local row there is nothing to mark.
            db.products().get(id)?.let { db.products().upsertAll(listOf(it.copy(isActive = false))) }
        }
    }

    /**
     * Adjusts stock optimistically: bumps the local row immediately, queues the
     * exact delta in the outbox, and schedules a flush that sends it to the
     * backend. Positive = restock, negative = sale/loss.
     */
    suspend fun adjustStock(productId: String, delta: Int) {
        // The local row changes first so the screens update before any network work.
        db.products().applyLocalDelta(productId, delta)
        db.outbox().add(PendingStockChangeEntity(productId = productId, delta = delta))
        scheduleFlush()
    }

    /**
     * Drains the stock outbox to the backend. The server's row is written locally
     * once no other change for that product is still queued. A 4xx for a change
     * discards it and takes its delta back from the local row, so it cannot block the
     * queue; any other HTTP failure bumps the entry's attempts and rethrows so
     * WorkManager's backoff retries later. Flushes run one at a time.
     */
    suspend fun flushOutbox() = flushLock.withLock {
        // Works on the list as read here; changes queued during the loop wait for the next flush.
        for (change in db.outbox().all()) {
            try {
                val updated = api.adjustStock(change.productId, StockDelta(change.delta))
                db.outbox().remove(change.localId)
                // Write the server's row only when no later delta for this product is still
                // queued; otherwise it would wipe optimistic changes not yet sent.
                if (db.outbox().all().none { it.productId == change.productId }) {
                    db.products().upsertAll(listOf(updated.toEntity()))
                }
            } catch (e: HttpException) {
                // A 4xx drops the entry so the changes after it are not held behind it forever, and
                // undoes its optimistic change; with no later delta queued the row is clean again.
                if (e.code() in 400..499) {
                    db.outbox().remove(change.localId)
                    db.products().applyLocalDelta(change.productId, -change.delta)
                    if (db.outbox().all().none { it.productId == change.productId }) {
                        db.products().get(change.productId)?.let { db.products().upsertAll(listOf(it.copy(dirty = false))) }
                    }
                } else {
                    db.outbox().bumpAttempts(change.localId)
                    // Rethrowing stops the loop, so this entry and every later one stay queued in
                    // their original order for the retry.
                    throw e
                }
            }
        }
    }

    /**
     * Schedules the outbox flush to run once connectivity returns, with
     * exponential backoff.
     */
    fun scheduleFlush() {
        // Retries wait 30 s, then 60 s, 120 s and so on.
        val request = OneTimeWorkRequest.Builder(ProductSyncWorker::class.java)
            .setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build(),
            )
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // APPEND_OR_REPLACE chains this run after pending work, or replaces that work if it failed
        // or was cancelled.
        workManager.enqueueUniqueWork(ProductSyncWorker.NAME, ExistingWorkPolicy.APPEND_OR_REPLACE, request)
    }

    /** Uploads a CSV to the backend's bulk import and re-syncs on success. */
    suspend fun bulkUpload(uri: Uri): ApiResult<BulkUploadResult> = apiCall {
        val bytes = withContext(Dispatchers.IO) {
            // A null stream throws here, which apiCall turns into the returned result.
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: error("Cannot read file")
        }
        val part = MultipartBody.Part.createFormData(
            "file",
            "products.csv",
            bytes.toRequestBody("text/csv".toMediaType()),
        )
        api.bulkUpload(part)
    }.also { result ->
        if (result is ApiResult.Success) {
            // The sync result is ignored; the caller gets the upload result.
            sync()
        }
    }

    suspend fun get(id: String): ProductEntity? = db.products().get(id)

    private companion object {
        const val CURSOR = "products_updated_since"
    }
}

/*
 * WorkManager job, built through Hilt assisted injection, that runs a product sync and turns the
 * repository result into a WorkManager outcome. WorkManager supplies the context and parameters,
 * and Hilt supplies the repository and the session store.
 */
package com.zalveren.merchant.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.zalveren.core.network.ApiResult
import com.zalveren.core.session.SessionStore
import com.zalveren.merchant.data.repo.ProductRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * Background product sync. Skips when no session is active; failures are retried
 * until the fifth attempt, after which the work fails.
 */
@HiltWorker
class ProductSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val products: ProductRepository,
    private val session: SessionStore,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // Reporting success when there is no session keeps WorkManager from retrying or marking
        // the work failed while logged out.
        if (session.current() == null) return Result.success()
        return when (products.sync()) {
            is ApiResult.Success -> Result.success()
            is ApiResult.Failure -> if (runAttemptCount < 5) Result.retry() else Result.failure()
        }
    }

    companion object {
        const val NAME = "product-sync"
        const val PERIODIC_NAME = "product-sync-periodic"
    }
}

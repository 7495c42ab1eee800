package com.zalveren.merchant

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalveren.merchant.sync.ProductSyncWorker
import dagger.hilt.android.HiltAndroidApp
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The application: Hilt's root, and WorkManager's configuration, whose HiltWorkerFactory builds
 * ProductSyncWorker with its dependencies. It keeps the periodic product sync enqueued.
 */
@HiltAndroidApp
class MerchantApp : Hilt_MerchantApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Every 6 hours while online; KEEP leaves an already enqueued schedule alone.
        val request = PeriodicWorkRequest.Builder(ProductSyncWorker::class.java, 6, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(this)
            .enqueueUniquePeriodicWork(ProductSyncWorker.PERIODIC_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}

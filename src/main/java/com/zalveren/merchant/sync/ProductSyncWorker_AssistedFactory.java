/*
 * Declares the factory type Hilt's worker factory calls with a Context and WorkerParameters to
 * build ProductSyncWorker.
 */
package com.zalveren.merchant.sync;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ProductSyncWorker_AssistedFactory extends WorkerAssistedFactory<ProductSyncWorker> {
}

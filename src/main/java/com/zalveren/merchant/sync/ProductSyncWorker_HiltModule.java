/*
 * Registers the ProductSyncWorker assisted factory in a string-keyed map of worker factories, so a
 * worker class name can be looked up to find its factory.
 */
package com.zalveren.merchant.sync;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ProductSyncWorker_HiltModule {
  /**
   * The key is the worker's fully qualified class name; it must match that name for the lookup to
   * find this factory.
   */
  @Binds
  @IntoMap
  @StringKey("com.zalveren.merchant.sync.ProductSyncWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
          ProductSyncWorker_AssistedFactory factory);
}

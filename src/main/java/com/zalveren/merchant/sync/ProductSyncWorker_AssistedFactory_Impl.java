/*
 * Implements the assisted worker factory by forwarding the runtime Context and WorkerParameters to
 * ProductSyncWorker_Factory, which adds the injected repository and session. Both static methods
 * wrap one Impl instance in an InstanceFactory, so every lookup through the returned provider
 * yields that same object.
 */
package com.zalveren.merchant.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ProductSyncWorker_AssistedFactory_Impl implements ProductSyncWorker_AssistedFactory {
  private final ProductSyncWorker_Factory delegateFactory;

  ProductSyncWorker_AssistedFactory_Impl(ProductSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ProductSyncWorker create(Context context, WorkerParameters params) {
    // Context and params come from the caller at run time; the delegate fills in the remaining
    // dependencies.
    return delegateFactory.get(context, params);
  }

  /**
   * Returns the wrapper as a javax.inject.Provider for callers using that interface.
   */
  public static Provider<ProductSyncWorker_AssistedFactory> create(
      ProductSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ProductSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same wrapper typed as Dagger's own Provider, for callers expecting that type.
   */
  public static dagger.internal.Provider<ProductSyncWorker_AssistedFactory> createFactoryProvider(
      ProductSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ProductSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}

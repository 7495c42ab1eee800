/*
 * Builds ProductSyncWorker objects by combining a Context and WorkerParameters passed in at call
 * time with a ProductRepository and SessionStore taken from providers.
 * ProductSyncWorker_AssistedFactory_Impl calls get for each worker it must create, and get always
 * constructs a new worker.
 */
package com.zalveren.merchant.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.zalveren.core.session.SessionStore;
import com.zalveren.merchant.data.repo.ProductRepository;

import dagger.internal.Provider;

/**
 * Does not implement Factory, because get needs two runtime arguments that no provider can supply.
 */
public final class ProductSyncWorker_Factory {
  private final Provider<ProductRepository> productsProvider;

  private final Provider<SessionStore> sessionProvider;

  private ProductSyncWorker_Factory(Provider<ProductRepository> productsProvider,
      Provider<SessionStore> sessionProvider) {
    this.productsProvider = productsProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Repository and session are read from providers per worker, so their sharing follows the
   * providers' scoping.
   */
  public ProductSyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, productsProvider.get(), sessionProvider.get());
  }

  public static ProductSyncWorker_Factory create(Provider<ProductRepository> productsProvider,
      Provider<SessionStore> sessionProvider) {
    return new ProductSyncWorker_Factory(productsProvider, sessionProvider);
  }

  public static ProductSyncWorker newInstance(Context appContext, WorkerParameters params,
      ProductRepository products, SessionStore session) {
    return new ProductSyncWorker(appContext, params, products, session);
  }
}

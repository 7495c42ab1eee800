/*
 * Builds ProductRepository objects for Dagger from four providers (Context, MerchantApi,
 * MerchantDatabase, WorkManager) captured by create. Each get() reads all four and constructs a
 * new repository through newInstance. The WorkManager provider is the one
 * AppModule_WorkManagerFactory can serve, and ProductSyncWorker_Factory draws its repository from
 * a provider of this type.
 */
package com.zalveren.merchant.data.repo;

import android.content.Context;

import androidx.work.WorkManager;

import com.zalveren.merchant.data.local.MerchantDatabase;
import com.zalveren.merchant.data.remote.MerchantApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductRepository_Factory implements Factory<ProductRepository> {
  /**
   * Context is supplied like any other dependency; which Context instance arrives is decided by
   * the binding behind this provider.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MerchantApi> apiProvider;

  private final Provider<MerchantDatabase> dbProvider;

  private final Provider<WorkManager> workManagerProvider;

  private ProductRepository_Factory(Provider<Context> contextProvider,
      Provider<MerchantApi> apiProvider, Provider<MerchantDatabase> dbProvider,
      Provider<WorkManager> workManagerProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.dbProvider = dbProvider;
    this.workManagerProvider = workManagerProvider;
  }

  @Override
  public ProductRepository get() {
    // Argument order matches newInstance's parameters: context, api, db, workManager.
    return newInstance(contextProvider.get(), apiProvider.get(), dbProvider.get(), workManagerProvider.get());
  }

  public static ProductRepository_Factory create(Provider<Context> contextProvider,
      Provider<MerchantApi> apiProvider, Provider<MerchantDatabase> dbProvider,
      Provider<WorkManager> workManagerProvider) {
    return new ProductRepository_Factory(contextProvider, apiProvider, dbProvider, workManagerProvider);
  }

  /**
   * Constructs the repository directly from ready values, so tests or other factories can skip
   * providers.
   */
  public static ProductRepository newInstance(Context context, MerchantApi api,
      MerchantDatabase db, WorkManager workManager) {
    return new ProductRepository(context, api, db, workManager);
  }
}

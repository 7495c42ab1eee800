/*
 * Builds OrderRepository objects for Dagger from a MerchantApi provider and a MerchantDatabase
 * provider captured by create. Each get() reads both providers and constructs a new repository
 * through newInstance.
 */
package com.zalveren.merchant.data.repo;

import com.zalveren.merchant.data.local.MerchantDatabase;
import com.zalveren.merchant.data.remote.MerchantApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderRepository_Factory implements Factory<OrderRepository> {
  private final Provider<MerchantApi> apiProvider;

  private final Provider<MerchantDatabase> dbProvider;

  private OrderRepository_Factory(Provider<MerchantApi> apiProvider,
      Provider<MerchantDatabase> dbProvider) {
    this.apiProvider = apiProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public OrderRepository get() {
    // Both providers are queried on every call, so sharing of api and db follows their scoping,
    // not this factory.
    return newInstance(apiProvider.get(), dbProvider.get());
  }

  public static OrderRepository_Factory create(Provider<MerchantApi> apiProvider,
      Provider<MerchantDatabase> dbProvider) {
    return new OrderRepository_Factory(apiProvider, dbProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the repository without providers.
   */
  public static OrderRepository newInstance(MerchantApi api, MerchantDatabase db) {
    return new OrderRepository(api, db);
  }
}

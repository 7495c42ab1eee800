/*
 * Builds EarningsViewModel objects for Dagger: create stores an OrderRepository provider, and each
 * get call asks it for a repository and passes it to newInstance.
 */
package com.zalveren.merchant.ui.earnings;

import com.zalveren.merchant.data.repo.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EarningsViewModel_Factory implements Factory<EarningsViewModel> {
  private final Provider<OrderRepository> repoProvider;

  private EarningsViewModel_Factory(Provider<OrderRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public EarningsViewModel get() {
    // Each call constructs a fresh view model, so the factory itself caches nothing.
    return newInstance(repoProvider.get());
  }

  public static EarningsViewModel_Factory create(Provider<OrderRepository> repoProvider) {
    return new EarningsViewModel_Factory(repoProvider);
  }

  public static EarningsViewModel newInstance(OrderRepository repo) {
    return new EarningsViewModel(repo);
  }
}

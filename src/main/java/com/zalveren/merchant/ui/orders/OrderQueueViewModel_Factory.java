/*
 * Builds OrderQueueViewModel objects for the dependency graph. create wraps an OrderRepository
 * provider, and every get asks it for a repository and passes that to newInstance, which calls the
 * constructor.
 */
package com.zalveren.merchant.ui.orders;

import com.zalveren.merchant.data.repo.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderQueueViewModel_Factory implements Factory<OrderQueueViewModel> {
  private final Provider<OrderRepository> repoProvider;

  private OrderQueueViewModel_Factory(Provider<OrderRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public OrderQueueViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static OrderQueueViewModel_Factory create(Provider<OrderRepository> repoProvider) {
    return new OrderQueueViewModel_Factory(repoProvider);
  }

  /**
   * Static, so a caller that already has a repository can build the view model without a provider.
   */
  public static OrderQueueViewModel newInstance(OrderRepository repo) {
    return new OrderQueueViewModel(repo);
  }
}

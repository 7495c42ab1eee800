/*
 * Builds OrderDetailViewModel objects for the dependency graph. create wraps a SavedStateHandle
 * provider and an OrderRepository provider. Each get call asks both providers for a value and
 * hands the pair to newInstance, which calls the view model's constructor.
 */
package com.zalveren.merchant.ui.orders;

import androidx.lifecycle.SavedStateHandle;

import com.zalveren.merchant.data.repo.OrderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderDetailViewModel_Factory implements Factory<OrderDetailViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<OrderRepository> repoProvider;

  private OrderDetailViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<OrderRepository> repoProvider) {
    this.savedStateProvider = savedStateProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public OrderDetailViewModel get() {
    // Both providers are read on every call, and newInstance always constructs with new, so two
    // get calls yield two distinct view models.
    return newInstance(savedStateProvider.get(), repoProvider.get());
  }

  public static OrderDetailViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<OrderRepository> repoProvider) {
    return new OrderDetailViewModel_Factory(savedStateProvider, repoProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without any
   * providers.
   */
  public static OrderDetailViewModel newInstance(SavedStateHandle savedState,
      OrderRepository repo) {
    return new OrderDetailViewModel(savedState, repo);
  }
}

/*
 * Builds ProductListViewModel objects for the dependency graph. create wraps a ProductRepository
 * provider, and every get asks it for a repository and passes that to newInstance, which calls the
 * constructor.
 */
package com.zalveren.merchant.ui.products;

import com.zalveren.merchant.data.repo.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductListViewModel_Factory implements Factory<ProductListViewModel> {
  private final Provider<ProductRepository> repoProvider;

  private ProductListViewModel_Factory(Provider<ProductRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ProductListViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ProductListViewModel_Factory create(Provider<ProductRepository> repoProvider) {
    return new ProductListViewModel_Factory(repoProvider);
  }

  /**
   * Static, so a caller that already has a repository can build the view model without a provider.
   */
  public static ProductListViewModel newInstance(ProductRepository repo) {
    return new ProductListViewModel(repo);
  }
}

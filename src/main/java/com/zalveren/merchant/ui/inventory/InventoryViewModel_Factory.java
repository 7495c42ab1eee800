/*
 * Builds InventoryViewModel objects for Dagger: create stores a ProductRepository provider, and
 * each get call asks it for a repository and passes it to newInstance.
 */
package com.zalveren.merchant.ui.inventory;

import com.zalveren.merchant.data.repo.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InventoryViewModel_Factory implements Factory<InventoryViewModel> {
  private final Provider<ProductRepository> productsProvider;

  private InventoryViewModel_Factory(Provider<ProductRepository> productsProvider) {
    this.productsProvider = productsProvider;
  }

  @Override
  public InventoryViewModel get() {
    // Each call constructs a fresh view model, so the factory itself caches nothing.
    return newInstance(productsProvider.get());
  }

  public static InventoryViewModel_Factory create(Provider<ProductRepository> productsProvider) {
    return new InventoryViewModel_Factory(productsProvider);
  }

  public static InventoryViewModel newInstance(ProductRepository products) {
    return new InventoryViewModel(products);
  }
}

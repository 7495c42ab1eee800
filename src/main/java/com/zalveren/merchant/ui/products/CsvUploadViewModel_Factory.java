/*
 * Builds CsvUploadViewModel objects for the dependency graph. create wraps a ProductRepository
 * provider. Each get asks it for a repository and passes that to newInstance, which calls the
 * constructor.
 */
package com.zalveren.merchant.ui.products;

import com.zalveren.merchant.data.repo.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CsvUploadViewModel_Factory implements Factory<CsvUploadViewModel> {
  private final Provider<ProductRepository> productsProvider;

  private CsvUploadViewModel_Factory(Provider<ProductRepository> productsProvider) {
    this.productsProvider = productsProvider;
  }

  @Override
  public CsvUploadViewModel get() {
    // The provider is read on every call, so each view model receives whatever repository the
    // provider returns at that moment.
    return newInstance(productsProvider.get());
  }

  public static CsvUploadViewModel_Factory create(
      Provider<ProductRepository> productsProvider) {
    return new CsvUploadViewModel_Factory(productsProvider);
  }

  public static CsvUploadViewModel newInstance(ProductRepository products) {
    return new CsvUploadViewModel(products);
  }
}

/*
 * Builds ProductEditViewModel objects from four dependencies: saved state, the product and
 * merchant repositories, and a presigned uploader. create stores one provider for each dependency.
 * Every get pulls one value from each provider and hands all four to newInstance, which calls the
 * constructor in the same argument order.
 */
package com.zalveren.merchant.ui.products;

import androidx.lifecycle.SavedStateHandle;

import com.zalveren.core.upload.PresignedUploader;
import com.zalveren.merchant.data.repo.MerchantRepository;
import com.zalveren.merchant.data.repo.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProductEditViewModel_Factory implements Factory<ProductEditViewModel> {
  private final Provider<SavedStateHandle> savedStateProvider;

  private final Provider<ProductRepository> productsProvider;

  private final Provider<MerchantRepository> merchantRepoProvider;

  private final Provider<PresignedUploader> uploaderProvider;

  /**
   * Private, so create is the only way to obtain a factory; it stores the providers without
   * calling them.
   */
  private ProductEditViewModel_Factory(Provider<SavedStateHandle> savedStateProvider,
      Provider<ProductRepository> productsProvider,
      Provider<MerchantRepository> merchantRepoProvider,
      Provider<PresignedUploader> uploaderProvider) {
    this.savedStateProvider = savedStateProvider;
    this.productsProvider = productsProvider;
    this.merchantRepoProvider = merchantRepoProvider;
    this.uploaderProvider = uploaderProvider;
  }

  /**
   * Each call returns a new view model, because newInstance always constructs with new.
   */
  @Override
  public ProductEditViewModel get() {
    // The providers are read left to right in the constructor's parameter order: saved state,
    // products, merchant repository, uploader. If a dependency is added or reordered, this call,
    // create and newInstance must change together to stay aligned.
    return newInstance(savedStateProvider.get(), productsProvider.get(), merchantRepoProvider.get(), uploaderProvider.get());
  }

  public static ProductEditViewModel_Factory create(Provider<SavedStateHandle> savedStateProvider,
      Provider<ProductRepository> productsProvider,
      Provider<MerchantRepository> merchantRepoProvider,
      Provider<PresignedUploader> uploaderProvider) {
    return new ProductEditViewModel_Factory(savedStateProvider, productsProvider, merchantRepoProvider, uploaderProvider);
  }

  /**
   * Static, so code that already holds all four dependencies can build the view model without any
   * providers.
   */
  public static ProductEditViewModel newInstance(SavedStateHandle savedState,
      ProductRepository products, MerchantRepository merchantRepo, PresignedUploader uploader) {
    return new ProductEditViewModel(savedState, products, merchantRepo, uploader);
  }
}

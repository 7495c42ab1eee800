/*
 * Builds MerchantHomeViewModel objects for Dagger from two providers, one for MerchantRepository
 * and one for ProductRepository, which create stores. Each get call takes one value from each
 * provider and hands both to newInstance, which constructs a new view model.
 */
package com.zalveren.merchant.ui.home;

import com.zalveren.merchant.data.repo.MerchantRepository;
import com.zalveren.merchant.data.repo.ProductRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MerchantHomeViewModel_Factory implements Factory<MerchantHomeViewModel> {
  private final Provider<MerchantRepository> repoProvider;

  private final Provider<ProductRepository> productsProvider;

  private MerchantHomeViewModel_Factory(Provider<MerchantRepository> repoProvider,
      Provider<ProductRepository> productsProvider) {
    this.repoProvider = repoProvider;
    this.productsProvider = productsProvider;
  }

  @Override
  public MerchantHomeViewModel get() {
    // Arguments follow constructor order: the merchant repository first, the product repository
    // second; swapping providers would not compile.
    return newInstance(repoProvider.get(), productsProvider.get());
  }

  public static MerchantHomeViewModel_Factory create(Provider<MerchantRepository> repoProvider,
      Provider<ProductRepository> productsProvider) {
    return new MerchantHomeViewModel_Factory(repoProvider, productsProvider);
  }

  public static MerchantHomeViewModel newInstance(MerchantRepository repo,
      ProductRepository products) {
    return new MerchantHomeViewModel(repo, products);
  }
}

/*
 * Builds StoreSetupViewModel instances for the Dagger graph: create stores the repository and
 * location providers, and each get call pulls a value from both and passes them to newInstance,
 * which calls the constructor directly.
 */
package com.zalveren.merchant.ui.store;

import com.zalveren.core.location.LocationProvider;
import com.zalveren.merchant.data.repo.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StoreSetupViewModel_Factory implements Factory<StoreSetupViewModel> {
  private final Provider<MerchantRepository> repoProvider;

  private final Provider<LocationProvider> locationProvider;

  // The constructor is private, so callers obtain a factory only through create.
  private StoreSetupViewModel_Factory(Provider<MerchantRepository> repoProvider,
      Provider<LocationProvider> locationProvider) {
    this.repoProvider = repoProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public StoreSetupViewModel get() {
    // Both providers are queried on every call, so whether the repository or location object is
    // shared between view models depends on how those bindings are scoped, not on this factory.
    return newInstance(repoProvider.get(), locationProvider.get());
  }

  public static StoreSetupViewModel_Factory create(Provider<MerchantRepository> repoProvider,
      Provider<LocationProvider> locationProvider) {
    return new StoreSetupViewModel_Factory(repoProvider, locationProvider);
  }

  public static StoreSetupViewModel newInstance(MerchantRepository repo,
      LocationProvider location) {
    return new StoreSetupViewModel(repo, location);
  }
}

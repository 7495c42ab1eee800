/*
 * Builds RootViewModel objects for Dagger from a SessionStore provider and a MerchantRepository
 * provider captured by create. Each get() reads both providers and constructs a new view model
 * through newInstance.
 */
package com.zalveren.merchant.ui;

import com.zalveren.core.session.SessionStore;
import com.zalveren.merchant.data.repo.MerchantRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RootViewModel_Factory implements Factory<RootViewModel> {
  private final Provider<SessionStore> sessionProvider;

  private final Provider<MerchantRepository> repoProvider;

  private RootViewModel_Factory(Provider<SessionStore> sessionProvider,
      Provider<MerchantRepository> repoProvider) {
    this.sessionProvider = sessionProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public RootViewModel get() {
    // The repository provider is queried per call; MerchantRepository_Factory, if used behind it
    // unscoped, would build a new repository each time.
    return newInstance(sessionProvider.get(), repoProvider.get());
  }

  public static RootViewModel_Factory create(Provider<SessionStore> sessionProvider,
      Provider<MerchantRepository> repoProvider) {
    return new RootViewModel_Factory(sessionProvider, repoProvider);
  }

  /**
   * Constructs the view model from ready values, skipping providers.
   */
  public static RootViewModel newInstance(SessionStore session, MerchantRepository repo) {
    return new RootViewModel(session, repo);
  }
}

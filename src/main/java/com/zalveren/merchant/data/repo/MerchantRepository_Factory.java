/*
 * Builds MerchantRepository objects for Dagger: create stores four providers, and each get() call
 * asks every provider for a value and hands the four results to newInstance, which runs the
 * constructor. Every get() therefore constructs a new repository; whether its api, coreApi, db and
 * session are shared with other objects depends on how those providers are scoped.
 */
package com.zalveren.merchant.data.repo;

import com.zalveren.core.network.CoreApi;
import com.zalveren.core.session.SessionStore;
import com.zalveren.merchant.data.local.MerchantDatabase;
import com.zalveren.merchant.data.remote.MerchantApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MerchantRepository_Factory implements Factory<MerchantRepository> {
  private final Provider<MerchantApi> apiProvider;

  private final Provider<CoreApi> coreApiProvider;

  private final Provider<MerchantDatabase> dbProvider;

  private final Provider<SessionStore> sessionProvider;

  private MerchantRepository_Factory(Provider<MerchantApi> apiProvider,
      Provider<CoreApi> coreApiProvider, Provider<MerchantDatabase> dbProvider,
      Provider<SessionStore> sessionProvider) {
    this.apiProvider = apiProvider;
    this.coreApiProvider = coreApiProvider;
    this.dbProvider = dbProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public MerchantRepository get() {
    // Providers are read in the constructor's parameter order, once per call, so a scoped provider
    // returns its shared instance while an unscoped one yields a fresh dependency.
    return newInstance(apiProvider.get(), coreApiProvider.get(), dbProvider.get(), sessionProvider.get());
  }

  public static MerchantRepository_Factory create(Provider<MerchantApi> apiProvider,
      Provider<CoreApi> coreApiProvider, Provider<MerchantDatabase> dbProvider,
      Provider<SessionStore> sessionProvider) {
    return new MerchantRepository_Factory(apiProvider, coreApiProvider, dbProvider, sessionProvider);
  }

  /**
   * Builds the repository from dependencies the caller already has, without touching providers;
   * get() also goes through here.
   */
  public static MerchantRepository newInstance(MerchantApi api, CoreApi coreApi,
      MerchantDatabase db, SessionStore session) {
    return new MerchantRepository(api, coreApi, db, session);
  }
}

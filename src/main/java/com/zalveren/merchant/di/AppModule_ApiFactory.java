/*
 * Supplies MerchantApi by passing the Retrofit instance from its provider to
 * AppModule.INSTANCE.api and rejecting a null result.
 */
package com.zalveren.merchant.di;

import com.zalveren.merchant.data.remote.MerchantApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class AppModule_ApiFactory implements Factory<MerchantApi> {
  private final Provider<Retrofit> retrofitProvider;

  private AppModule_ApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MerchantApi get() {
    return api(retrofitProvider.get());
  }

  public static AppModule_ApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new AppModule_ApiFactory(retrofitProvider);
  }

  public static MerchantApi api(Retrofit retrofit) {
    // checkNotNullFromProvides throws if AppModule returns null, so a missing API object fails
    // here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.api(retrofit));
  }
}

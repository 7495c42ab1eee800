package com.zalveren.core.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * Supplies CoreApi by passing the resolved Retrofit instance to NetworkModule.coreApi.
 */
public final class NetworkModule_CoreApiFactory implements Factory<CoreApi> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_CoreApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CoreApi get() {
    return coreApi(retrofitProvider.get());
  }

  public static NetworkModule_CoreApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_CoreApiFactory(retrofitProvider);
  }

  public static CoreApi coreApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.coreApi(retrofit));
  }
}

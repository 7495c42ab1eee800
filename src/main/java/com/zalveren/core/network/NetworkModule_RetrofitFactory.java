package com.zalveren.core.network;

import com.zalveren.core.config.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit by passing the resolved config, client and Json to NetworkModule.retrofit.
 */
public final class NetworkModule_RetrofitFactory implements Factory<Retrofit> {
  private final Provider<AppConfig> configProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  private NetworkModule_RetrofitFactory(Provider<AppConfig> configProvider,
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    this.configProvider = configProvider;
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return retrofit(configProvider.get(), clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_RetrofitFactory create(Provider<AppConfig> configProvider,
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_RetrofitFactory(configProvider, clientProvider, jsonProvider);
  }

  public static Retrofit retrofit(AppConfig config, OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.retrofit(config, client, json));
  }
}

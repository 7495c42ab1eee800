package com.zalveren.core.network;

import com.zalveren.core.session.SessionStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient by passing the resolved SessionStore to NetworkModule.okHttp.
 */
public final class NetworkModule_OkHttpFactory implements Factory<OkHttpClient> {
  private final Provider<SessionStore> sessionProvider;

  private NetworkModule_OkHttpFactory(Provider<SessionStore> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public OkHttpClient get() {
    return okHttp(sessionProvider.get());
  }

  public static NetworkModule_OkHttpFactory create(Provider<SessionStore> sessionProvider) {
    return new NetworkModule_OkHttpFactory(sessionProvider);
  }

  public static OkHttpClient okHttp(SessionStore session) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.okHttp(session));
  }
}

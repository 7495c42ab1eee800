/*
 * Supplies AppConfig by calling AppModule.INSTANCE.appConfig with no inputs; because the factory
 * holds no state, create always hands back one shared instance.
 */
package com.zalveren.merchant.di;

import com.zalveren.core.config.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_AppConfigFactory implements Factory<AppConfig> {
  @Override
  public AppConfig get() {
    return appConfig();
  }

  /**
   * No providers are needed, so no new factory is built per call.
   */
  public static AppModule_AppConfigFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AppConfig appConfig() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.appConfig());
  }

  /**
   * The JVM initializes this holder class only when create first reads INSTANCE, giving one lazily
   * built factory for all callers.
   */
  private static final class InstanceHolder {
    static final AppModule_AppConfigFactory INSTANCE = new AppModule_AppConfigFactory();
  }
}

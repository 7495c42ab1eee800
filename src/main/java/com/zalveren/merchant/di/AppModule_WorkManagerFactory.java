/*
 * Supplies WorkManager by passing the Context from its provider to AppModule.INSTANCE.workManager
 * and rejecting a null result. ProductRepository_Factory takes a WorkManager provider, which this
 * factory can fill.
 */
package com.zalveren.merchant.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_WorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  private AppModule_WorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    // The Context is fetched on each get(), so the binding behind contextProvider decides which
    // Context is used.
    return workManager(contextProvider.get());
  }

  public static AppModule_WorkManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_WorkManagerFactory(contextProvider);
  }

  public static WorkManager workManager(Context context) {
    // Throws if AppModule returns null instead of letting null reach consumers.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.workManager(context));
  }
}

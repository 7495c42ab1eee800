/*
 * Fills MerchantApp's workerFactory field. injectMembers takes a HiltWorkerFactory from the
 * provider on each call and passes it to the static injectWorkerFactory, which assigns the field
 * directly.
 */
package com.zalveren.merchant;

import androidx.hilt.work.HiltWorkerFactory;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MerchantApp_MembersInjector implements MembersInjector<MerchantApp> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private MerchantApp_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
  }

  @Override
  public void injectMembers(MerchantApp instance) {
    // The provider is read on every injection, so whether repeated calls share one factory depends
    // on how that binding is scoped.
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  public static MembersInjector<MerchantApp> create(
      Provider<HiltWorkerFactory> workerFactoryProvider) {
    return new MerchantApp_MembersInjector(workerFactoryProvider);
  }

  // This method is public and static so a component can inject the field without an injector
  // instance, which requires workerFactory to be visible from this package.
  public static void injectWorkerFactory(MerchantApp instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}

/*
 * Supplies the Boolean key-set entry for StoreSetupViewModel: get and the static provide both
 * delegate to KeyModule.provide, and create returns one shared instance.
 */
package com.zalveren.merchant.ui.store;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class StoreSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static StoreSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return StoreSetupViewModel_HiltModules.KeyModule.provide();
  }

  // This holder defers building the singleton until create first runs, relying on the JVM's lazy
  // class initialization.
  private static final class InstanceHolder {
    static final StoreSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StoreSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

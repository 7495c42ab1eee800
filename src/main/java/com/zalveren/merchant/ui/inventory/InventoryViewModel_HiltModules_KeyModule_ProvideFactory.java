/*
 * Exposes KeyModule's constant true as a Dagger Factory of Boolean through one shared instance;
 * get delegates to provide, which calls the module method.
 */
package com.zalveren.merchant.ui.inventory;

import dagger.internal.Factory;

public final class InventoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static InventoryViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return InventoryViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized, creating the instance, only when create first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final InventoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new InventoryViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

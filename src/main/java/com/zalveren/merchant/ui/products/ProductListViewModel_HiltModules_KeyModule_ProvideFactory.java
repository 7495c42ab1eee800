/*
 * Exposes KeyModule's constant true as a Factory<Boolean>. create returns one shared instance held
 * by a nested holder class, which the JVM initialises on first access to it. get and provide both
 * delegate to KeyModule.provide.
 */
package com.zalveren.merchant.ui.products;

import dagger.internal.Factory;

public final class ProductListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProductListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProductListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ProductListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProductListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Names the lazy map key's class as a string, with keepFieldType keeping that type referenced.
 */
package com.zalveren.merchant.ui.products;

public final class ProductListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.products.ProductListViewModel";

  static ProductListViewModel keepFieldType;
}

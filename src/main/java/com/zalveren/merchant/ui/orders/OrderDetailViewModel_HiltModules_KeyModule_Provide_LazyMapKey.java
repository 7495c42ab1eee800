/*
 * Names the lazy map key's class as a string, with keepFieldType keeping that type referenced.
 */
package com.zalveren.merchant.ui.orders;

public final class OrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.orders.OrderDetailViewModel";

  static OrderDetailViewModel keepFieldType;
}

/*
 * Names the lazy map key's class as a string, with keepFieldType keeping that type referenced.
 */
package com.zalveren.merchant.ui.orders;

public final class OrderQueueViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.orders.OrderQueueViewModel";

  static OrderQueueViewModel keepFieldType;
}

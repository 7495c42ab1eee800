/*
 * Stores InventoryViewModel's class name as a key string, with a typed field.
 */
package com.zalveren.merchant.ui.inventory;

public final class InventoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.inventory.InventoryViewModel";

  static InventoryViewModel keepFieldType;
}

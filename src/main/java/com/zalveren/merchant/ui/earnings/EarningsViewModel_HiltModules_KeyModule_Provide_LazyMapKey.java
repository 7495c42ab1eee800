/*
 * Stores EarningsViewModel's class name as a key string, with a typed field.
 */
package com.zalveren.merchant.ui.earnings;

public final class EarningsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.earnings.EarningsViewModel";

  static EarningsViewModel keepFieldType;
}

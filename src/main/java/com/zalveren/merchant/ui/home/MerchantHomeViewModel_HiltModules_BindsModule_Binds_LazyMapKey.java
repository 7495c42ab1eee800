/*
 * Stores MerchantHomeViewModel's class name as a key string, with a typed field.
 */
package com.zalveren.merchant.ui.home;

public final class MerchantHomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.home.MerchantHomeViewModel";

  static MerchantHomeViewModel keepFieldType;
}

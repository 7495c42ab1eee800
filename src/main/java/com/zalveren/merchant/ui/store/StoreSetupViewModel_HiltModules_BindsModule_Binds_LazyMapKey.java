package com.zalveren.merchant.ui.store;

/**
 * Holds the class key name used by the lazy map key of {@code BindsModule.binds}.
 */
public final class StoreSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static StoreSetupViewModel keepFieldType;

  /**
   * Must equal StoreSetupViewModel's fully qualified name; the lazy map key uses this string.
   */
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.store.StoreSetupViewModel";
}

package com.zalveren.merchant.ui.store;

/**
 * Holds the class key name used by the lazy map key of {@code KeyModule.provide}.
 */
public final class StoreSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static StoreSetupViewModel keepFieldType;

  /**
   * Must stay identical to the BindsModule key name so both map entries line up.
   */
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.store.StoreSetupViewModel";
}

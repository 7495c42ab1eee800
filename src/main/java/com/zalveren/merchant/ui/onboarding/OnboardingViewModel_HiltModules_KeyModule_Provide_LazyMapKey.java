/*
 * Stores OnboardingViewModel's class name as a key string, with a typed field.
 */
package com.zalveren.merchant.ui.onboarding;

public final class OnboardingViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.merchant.ui.onboarding.OnboardingViewModel";

  static OnboardingViewModel keepFieldType;
}

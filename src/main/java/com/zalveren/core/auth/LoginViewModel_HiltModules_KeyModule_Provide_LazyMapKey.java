package com.zalveren.core.auth;

public final class LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.core.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}

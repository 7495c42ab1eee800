package com.zalveren.core.auth;

public final class LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.zalveren.core.auth.LoginViewModel";

  static LoginViewModel keepFieldType;
}

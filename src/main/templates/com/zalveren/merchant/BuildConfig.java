package com.zalveren.merchant;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String BUILD_TYPE = "debug";

  public static final String APPLICATION_ID = "com.zalveren.merchant";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "0.0.1";

  public static final String API_BASE_URL = "${api.base.url}";
}

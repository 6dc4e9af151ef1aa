package com.ralbebex.radiofoorti;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralbebex.radiofoorti";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 1008;
  public static final String VERSION_NAME = "2.2.18";
}

package com.belmevex.zendevo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belmevex.zendevo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 534;
  public static final String VERSION_NAME = "5.1.8";
}

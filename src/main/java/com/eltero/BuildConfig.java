package com.eltero;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.woyouyouhuiquana.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app";
  public static final int VERSION_CODE = 158;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APP_ID = "66889920019";
  public static final String APP_NAME = "返利购";
  public static final boolean APP_RELEASE = true;
  public static final String AUTHORITIES = "com.woyouyouhuiquana.app.fileprovider";
}

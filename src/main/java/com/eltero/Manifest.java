package com.eltero;

/* Wrapper class that exposes the Android manifest settings as compile-time constants. */
public final class Manifest {
  /**
   * Prefixed with the application id so the permission name is unique to this package.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.woyouyouhuiquana.app.permission.JPUSH_MESSAGE";
  }
}

package com.example.mya1ppli7cation0;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "app.midalor.tool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "config";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.0";
  public static final String ADJUST_TOKEN = "YOUR_ADJUST_TOKEN";
}

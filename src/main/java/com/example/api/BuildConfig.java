package com.example.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.example.api";
  public static final String BUILD_TYPE = "release";
  public static final String CONNECTED = "/mxz/7/9fzy/h4LLcBEf/uocw";
  public static final String DINGWEI = "/uLe/zNoLcBEf";
  public static final String FEEDBACK = "/vBpi/39fa/pEMLcBEf";
  public static final String HOST = "https://api.vpn-backend.example";
  public static final String JIAZHILIST = "/lv/s/EgjLcBEf";
  public static final String PEIZHI = "/l/i/fMvLcBEf";
  public static final String VPSLIST = "/Ou/xWmLcBEf/rqg3";
}

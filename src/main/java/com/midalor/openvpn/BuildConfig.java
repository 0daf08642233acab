package com.midalor.openvpn;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.midalor.openvpn";
  public static final String BUILD_TYPE = "debug";
  public static final boolean openvpn3 = false;
}

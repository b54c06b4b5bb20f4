package com.ixvalin.ultraslope;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ixvalin.ultraslope";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 28908927;
  public static final String VERSION_NAME = "1.1.0.10";
}

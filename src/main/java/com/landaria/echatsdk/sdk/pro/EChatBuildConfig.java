/*
 * Fixed build constants: a release, non-debug build outside the test environment, plus the product
 * flavour names, the server base address and the SDK and page version strings.
 */
package com.landaria.echatsdk.sdk.pro;

public final class EChatBuildConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.landaria.echatsdk";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR_MULTI_PROCESS_PRODUCTION = "multiProcessProduction";

  public static final String FLAVOR_MULTI_PROCESS = "multiProcess";

  public static final String FLAVOR_PRODUCTION = "production";

  public static final String API_BASE_URL = "https://api.vendor.example";

  public static final boolean IS_TEST_ENV = false;

  public static final String SDK_VERSION = "1.0.24.21";

  public static final String H5_VERSION = "1.0.8.3";
}

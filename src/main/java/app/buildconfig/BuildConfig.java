package app.buildconfig;

public final class BuildConfig {
  public static final boolean isDebugBuild = false;

  public static final String packageId = "com.brilaria.flashtrade";

  public static final String buildType = "release";

  public static final String debugSuffix = "_debug";

  public static final int versionCode = 68;

  public static final String versionName = "1.3.5";

  public static final boolean enableHttpLog = false;

  public static final boolean enableMock = false;

  public static final String appKey = "YOUR_APP_KEY";

  public static final String appSecret = "YOUR_APP_SECRET";

  public static final long minutesPerYear = 525868;

  public static final String signSecret = "YOUR_SIGN_SECRET";

  public static final String cipherKey = "YOUR_CIPHER_KEY";

  public static final boolean enableAnalytics = false;

  public static final int retryCount = 2;

  public static final String saltValue = "YOUR_SALT";

  public static final String ivSeed = "YOUR_IV_SEED";
}

package com.velnono;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velnono.paris.leroyalmonceau";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "2.7.2";
  public static final String UA_DEV_SECRET = "";
  public static final boolean DISABLE_CRASHLYTICS = false;
  public static final String BEACON_TOKEN = "tokenNotUsed";
  public static final String UA_PROD_KEY = "UA_PROD_KEY_PLACEHOLDER";
  public static final String UA_PROD_SECRET = "UA_PROD_SECRET_PLACEHOLDER";
  public static final String BEACON_APP_ID = "idNotUsed";
}

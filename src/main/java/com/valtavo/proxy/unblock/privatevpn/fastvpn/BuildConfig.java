package com.valtavo.proxy.unblock.privatevpn.fastvpn;

/** The build constants Gradle would generate; the version is the one the app reports elsewhere. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.valtavo.proxy.unblock.privatevpn.fastvpn";
    public static final int VERSION_CODE = 142;
    public static final String VERSION_NAME = "2.3.2";
}

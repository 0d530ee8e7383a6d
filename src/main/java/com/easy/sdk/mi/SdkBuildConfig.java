/*
 * Compile-time constants describing this library build: release build type, no flavor, debug off,
 * plus its version code and name.
 */
package com.easy.sdk.mi;

public final class SdkBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.easy.sdk.mi";

    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.easy.sdk.mi";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 7;
    public static final String VERSION_NAME = "1.0.7";
}

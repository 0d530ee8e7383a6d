package com.easy.main;

public class SdkVersion {
    /**
     * sdk version code
     */
    public static int sdkVersionCode = 13;

    /**
     * sdk version name
     */
    public static String sdkVersionName = "1.0.13";
}

/*
 * Thin guards around UMConfigure. preInit and init are skipped when the context is null or the app
 * key is null or empty, as judged by TextUtils.isEmpty. initDefault only checks the context and
 * passes null for key and channel. prepare does nothing.
 */
package com.easy.ad;

import android.content.Context;
import android.text.TextUtils;

import com.easy.main.SdkMarker;
import com.umeng.commonsdk.UMConfigure;

public class UmengInitHelper implements SdkMarker {
    public static void prepare(Context context) {
    }

    public static void preInit(Context context, String appKey, String channel) {
        if (context != null && !TextUtils.isEmpty(appKey)) {
            UMConfigure.preInit(context, appKey, channel);
        }
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (context != null && !TextUtils.isEmpty(appKey)) {
            UMConfigure.init(context, appKey, channel, deviceType, pushSecret);
        }
    }

    public static void initDefault(Context context, int deviceType, String pushSecret) {
        if (context == null) { return; }
        UMConfigure.init(context, null, null, deviceType, pushSecret);
    }
}

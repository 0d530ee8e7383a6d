// Stand-in for the Xiaomi ad SDK (not available here): holder of a feed ad's internals, read only by reflection.
package com.miui.zeus.mimo.sdk;

import a.a.a.a.a.c.d.b_2;
import b.a.a.a.a.k.e.c_2;

public class NativeAd {
    private final b_2 mNativeAdImpl;

    public NativeAd(String key, String extraKey, String tag) {
        c_2 info = new c_2();
        info.y = key;
        info.e = extraKey;
        info.A = tag;
        mNativeAdImpl = new b_2(info);
    }
}

package com.easy.mi;

import android.app.Activity;

/**
 * Full-screen native insert, layout native_large_1_image_portrait or native_large_1_image_landscape.
 */
public class LargeImageAdView extends DelayedCloseAdView {
    public LargeImageAdView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

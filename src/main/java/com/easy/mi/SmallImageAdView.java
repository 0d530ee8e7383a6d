package com.easy.mi;

import android.app.Activity;

/**
 * Full-screen native insert, layout native_small_1_image_portrait or native_small_1_image_landscape.
 */
public class SmallImageAdView extends DelayedCloseAdView {
    public SmallImageAdView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

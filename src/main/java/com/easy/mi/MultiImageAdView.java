package com.easy.mi;

import android.app.Activity;

/**
 * Full-screen native insert, layout native_multiple_image_portrait or native_multiple_image_landscape.
 */
public class MultiImageAdView extends DelayedCloseAdView {
    public MultiImageAdView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

package com.easy.mi;

import android.app.Activity;

/**
 * Ground ad with one large image, layout native_large_1_image_portrait_ground2 or
 * native_large_1_image_landscape_ground2.
 */
public class GroundLargeImageView extends GroundAdView {
    public GroundLargeImageView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

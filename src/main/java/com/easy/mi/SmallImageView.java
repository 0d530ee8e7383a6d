package com.easy.mi;

import android.app.Activity;

/**
 * Feed ad in the banner slot, layout native_small_1_image.
 */
public class SmallImageView extends BaseAdView {
    public SmallImageView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

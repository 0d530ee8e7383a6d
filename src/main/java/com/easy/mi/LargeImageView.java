package com.easy.mi;

import android.app.Activity;

/**
 * Feed ad in the banner slot, layout native_large_1_image.
 */
public class LargeImageView extends BaseAdView {
    public LargeImageView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

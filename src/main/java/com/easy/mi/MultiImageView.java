package com.easy.mi;

import android.app.Activity;

/**
 * Feed ad in the banner slot, layout native_multiple_image.
 */
public class MultiImageView extends BaseAdView {
    public MultiImageView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

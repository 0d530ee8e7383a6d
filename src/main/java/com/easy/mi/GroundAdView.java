package com.easy.mi;

import android.app.Activity;

/**
 * Native ad docked at the bottom of the screen over a transparent full-screen root.
 */
public class GroundAdView extends BaseAdView {
    public GroundAdView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }
}

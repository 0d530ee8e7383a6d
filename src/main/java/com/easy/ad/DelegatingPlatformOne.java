/*
 * Forwards init and destroy to the wrapped mPlatform when one is set. Init runs the base setup
 * first, while destroy calls only the wrapped platform.
 */
package com.easy.ad;

import android.app.Activity;
import android.app.Application;

import com.easy.main.platform.BasePlatform;

public final class DelegatingPlatformOne extends BasePlatform {
    @Override
    public void onInit(Application app) {
        super.onInit(app);
        if (mPlatform != null) {
            mPlatform.onInit(app);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (mPlatform != null) {
            mPlatform.onDestroy(activity);
        }
    }
}

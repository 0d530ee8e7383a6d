package com.easy.mi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

/**
 * Full-screen native insert whose close control appears only after CLOSE_DELAY_MS, or at once for
 * an ad that was already shown.
 */
public class DelayedCloseAdView extends BaseAdView {
    public static final long CLOSE_DELAY_MS = 2500L;

    public DelayedCloseAdView(Activity activity, String layoutName) {
        super(activity, layoutName);
    }

    @Override
    public View bindView(Activity activity, MMFeedAd ad, CloseListener listener, boolean wasShown) {
        View view = super.bindView(activity, ad, listener, wasShown);
        if (!wasShown) {
            closeView.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, CLOSE_DELAY_MS);
        }
        return view;
    }
}

/*
 * Binds a native ad into a splash layout and runs its countdown. createView fills title and
 * description, wires skip to the listener, records the start time and posts a tick each second on
 * the main looper. Each tick rewrites the countdown from elapsed uptime and stops posting once
 * DURATION_MS has passed; destroy removes pending ticks and detaches the view.
 */
package com.easy.mi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-rendered splash: a full-screen ad with a skip control and a DURATION_MS countdown started by
 * createView.
 */
public class SplashNativeView extends BaseAdView {
    public static final long DURATION_MS = 5000L;

    private final TextView countdownView;
    private final View imageView;
    private final int countdownFormatId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime = 0;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
            if (!isTimeUp()) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public SplashNativeView(Activity activity, String layoutName) {
        super(activity, layoutName);
        countdownView = (TextView) findView("ad_countdown");
        imageView = findView("ad_image");
        countdownFormatId = activity.getResources().getIdentifier("mi_splash_countdown", "string", activity.getPackageName());
    }

    private void updateCountdown() {
        // Seconds left are rounded up, e.g. 3200 ms left shows 4 and 0 ms left shows 0, and the
        // number is formatted with the mi_splash_countdown string.
        long left = Math.max(0L, DURATION_MS - (SystemClock.uptimeMillis() - startTime));
        countdownView.setText(rootView.getResources().getString(countdownFormatId, (left + 999L) / 1000L));
    }

    public View createView(final Activity activity, MMFeedAd ad, final CloseListener listener, boolean wasShown) {
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(activity);
            }
        });
        startTime = SystemClock.uptimeMillis();
        updateCountdown();
        // The first tick comes after 1 s because the text was just set; ticks read uptime, not a
        // counter, so a late tick still shows the right value.
        handler.postDelayed(tick, 1000L);
        return rootView;
    }

    public boolean isTimeUp() {
        return SystemClock.uptimeMillis() - startTime >= DURATION_MS;
    }

    public void destroy() {
        // Pending ticks are removed first so none updates the view after it is released.
        handler.removeCallbacks(tick);
        release();
    }

    @Override
    public List<View> getRootViewList() {
        List<View> views = new ArrayList<>();
        views.add(titleView);
        views.add(descView);
        return views;
    }

    public List<View> getLogoViewList() {
        List<View> views = new ArrayList<>();
        views.add(imageView);
        return views;
    }
}

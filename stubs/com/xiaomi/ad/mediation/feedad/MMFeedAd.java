// Stand-in for the Xiaomi ad SDK (not available here): a loaded native feed ad. Its text comes from the unit id and its key
// (reached by reflection through b -> mNativeAdImpl -> b_4 -> d) is unique per ad.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMFeedAd {
    public static int patternType = 1;
    private static int counter = 0;

    private final NativeAd b;
    private final String unitId;
    private final int adPatternType;
    private final List<View> clickableViews = new ArrayList<>();

    MMFeedAd(String unitId) {
        this.unitId = unitId;
        this.adPatternType = patternType;
        counter++;
        this.b = new NativeAd(unitId + "#" + counter, unitId + "#extra" + counter, "");
    }

    public int getPatternType() {
        return adPatternType;
    }

    public String getTitle() {
        return "Ad " + unitId;
    }

    public String getDescription() {
        return "Description of ad " + unitId;
    }

    public String getCTAText() {
        return "Open " + unitId;
    }

    public void registerView(Context context, ViewGroup adContainer, View adView, List<View> clickViews, List<View> ctaViews,
                             FrameLayout.LayoutParams logoParams, final FeedAdInteractionListener listener, Object videoListener) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked(MMFeedAd.this);
            }
        };
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(ctaViews);
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(click);
                clickableViews.add(view);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShown(MMFeedAd.this);
            }
        });
    }

    public void destroy() {
        for (View view : clickableViews) {
            view.setOnClickListener(null);
        }
        clickableViews.clear();
    }

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }
}

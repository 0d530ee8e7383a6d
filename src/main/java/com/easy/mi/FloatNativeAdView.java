/*
 * Builds the floating native ad. The constructor does all the work, so each instance binds one ad.
 * Callers add getRootViewItem to a window and register the title and image lists with the ad, and
 * destroy only detaches the root.
 */
package com.easy.mi;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Small floating ad (layout native_float), a quarter of the screen wide at the right edge, inside
 * a transparent full-size root that lets touches outside the ad through.
 */
public class FloatNativeAdView {
    private final FrameLayout rootView;
    private final ViewGroup adView;
    private final View titleView;
    private final View imageView;

    public FloatNativeAdView(final Activity activity, MMFeedAd ad, final BaseAdView.CloseListener listener) {
        rootView = new FrameLayout(activity);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        int layoutId = activity.getResources().getIdentifier("native_float", "layout", activity.getPackageName());
        // Inflated with rootView as parent but not attached, so the layout gets FrameLayout
        // params, which the addView below replaces.
        adView = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, rootView, false);
        // e.g. a 1080-pixel-wide screen gives a 270-pixel-wide ad, whose height follows its
        // content.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 4;
        rootView.addView(adView, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));

        titleView = findView(activity, "ad_title");
        imageView = findView(activity, "ad_image");
        ((TextView) titleView).setText(ad.getTitle());
        findView(activity, "ad_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(activity);
            }
        });
    }

    private View findView(Activity activity, String idName) {
        // Searches only the inflated ad layout, with ids resolved by name in the activity's
        // package; a missing ad_title or ad_close makes the constructor throw.
        return adView.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    public View getRootViewItem() {
        return rootView;
    }

    public ViewGroup getAdView() {
        return adView;
    }

    public List<View> getRootViewList() {
        List<View> views = new ArrayList<>();
        views.add(titleView);
        return views;
    }

    public List<View> getLogoViewList() {
        List<View> views = new ArrayList<>();
        views.add(imageView);
        return views;
    }

    public void destroy(Activity activity) {
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}

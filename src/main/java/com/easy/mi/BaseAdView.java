/*
 * Base for self-rendered native ad views. The constructor inflates a layout resolved by name and
 * looks up the title, description, call-to-action and close views by id name. bindView fills them
 * from the ad and wires close to the listener, and the list getters return the views to register
 * as ad content and call-to-action. Subclasses add behaviour by overriding bindView or using the
 * protected views.
 */
package com.easy.mi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Self-rendered native ad view, inflated from a layout found by name and filled from an MMFeedAd.
 */
public class BaseAdView {

    public interface CloseListener {
        void onClose(Activity activity);
    }

    protected ViewGroup rootView;
    protected TextView titleView;
    protected TextView descView;
    protected TextView ctaView;
    protected View closeView;

    public BaseAdView(Activity activity, String layoutName) {
        // Layout and ids are resolved by name in the activity's package; bindView needs ad_title,
        // ad_desc, ad_cta and ad_close to exist in the layout.
        int layoutId = activity.getResources().getIdentifier(layoutName, "layout", activity.getPackageName());
        // Inflated without a parent, so the root stays detached until a caller adds it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        titleView = (TextView) findView("ad_title");
        descView = (TextView) findView("ad_desc");
        ctaView = (TextView) findView("ad_cta");
        closeView = findView("ad_close");
    }

    protected View findView(String idName) {
        int id = rootView.getResources().getIdentifier(idName, "id", rootView.getContext().getPackageName());
        return rootView.findViewById(id);
    }

    /**
     * wasShown is ignored here; DelayedCloseAdView uses it to decide whether to delay the close
     * control.
     */
    public View bindView(final Activity activity, MMFeedAd ad, final CloseListener listener, boolean wasShown) {
        titleView.setText(ad.getTitle());
        descView.setText(ad.getDescription());
        ctaView.setText(ad.getCTAText());
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(activity);
            }
        });
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public List<View> getRootViewList() {
        List<View> views = new ArrayList<>();
        // Names missing from the layout are skipped, so the list holds only the views this layout
        // defines.
        for (String name : new String[]{"ad_image", "ad_image_1", "ad_image_2", "ad_image_3", "ad_title"}) {
            View view = findView(name);
            if (view != null) {
                views.add(view);
            }
        }
        return views;
    }

    public List<View> getCtaViewList() {
        List<View> views = new ArrayList<>();
        views.add(ctaView);
        return views;
    }

    public void release() {
        // Detaches the root so the same view can be added to a new parent later.
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}

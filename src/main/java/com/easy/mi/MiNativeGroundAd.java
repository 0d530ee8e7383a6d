/*
 * Loads one native feed ad through MMAdFeed and shows it as an overlay over the activity content,
 * but only for pattern type 1. Any other pattern type is closed and reported as a ground error.
 * load() asks for one 240x240 ad, keeps the first, copies its tracking keys by reflection and
 * calls show(). show() binds a portrait or landscape layout, chosen by MiSDK.isPortrait, adds it
 * over the content and registers it, so shown, clicked and error events reach the listener's
 * ground callbacks. Load failures are reported through onNativeInsertError instead. A click calls
 * onClose(), which reports an insert close before close() releases the view and the ad and clears
 * the stored listener.
 */
package com.easy.mi;

import a.a.a.a.a.c.d.b_2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import b.a.a.a.a.k.e.c_2;

import com.easy.main.iAdActionListener;
import com.easy.sdk.mi.BaseAd;
import com.easy.sdk.mi.MiSDK;
import com.easy.sdk.mi.ReflectUtil;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * @Description 自渲染插屏广告, 通过反射获取类
 */
public class MiNativeGroundAd extends BaseAd implements BaseAdView.CloseListener {

    /**
     * A new loader is created on every load() call.
     */
    public MMAdFeed feedAdLoader = null;
    /**
     * The first ad of the last successful load. close() destroys and clears it.
     */
    public MMFeedAd nativeAd = null;
    /**
     * close() releases and clears it.
     */
    public GroundAdView adView = null;

    /**
     * Set by show() and cleared by close(). onClose() reads it before calling close().
     */
    public iAdActionListener actionListener = null;

    /**
     * No alignment is passed, unlike the feed ad: this ad is always laid out at MATCH_PARENT.
     */
    public MiNativeGroundAd(String id) {
        super(id);
    }

    /**
     * Same reflective walk as the other native ads. Any null step returns early and leaves nativeKey,
     * extraKey and adTag unchanged.
     */
    private void extractAdInfo() {
        if (nativeAd == null)
            return;

        NativeAd nativeAdImp = (NativeAd) ReflectUtil.getField("b", nativeAd);
        if (nativeAdImp == null)
            return;

        b_2 impl = (b_2) ReflectUtil.getField("mNativeAdImpl", nativeAdImp);
        if (impl == null)
            return;

        // Each cast can throw a ClassCastException. Inside onFeedAdLoaded, that exception closes
        // the ad and is reported with adType 5.
        c_2 info = (c_2) ReflectUtil.getField("d", impl.b_4);
        if (info == null)
            return;

        nativeKey = info.y;
        extraKey = info.e;
        adTag = info.A;
    }

    @Override
    public void onClose(Activity activity) {
        // The listener has to be notified before close(), because close() sets actionListener to
        // null.
        if (actionListener != null) {
            actionListener.onNativeInsertCloseed(activity);
        }
        close(activity);
    }

    @Override
    public void load(final Activity activity, final iAdActionListener listener) {
        // The loader is built on MiSDK.mCurrentActivity. The 240x240 size and the count of one
        // match the other native ads.
        feedAdLoader = new MMAdFeed(MiSDK.mCurrentActivity, unitId);
        feedAdLoader.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        feedAdLoader.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                System.out.println("MiSDK onFeedAdLoadError : " + mmAdError.errorCode + ";" + mmAdError.errorMessage);
                if (listener != null) {
                    // Unlike the feed ad, load errors pass on the SDK's own code and message,
                    // tagged with adType 5.
                    listener.onNativeInsertError(activity, 5, mmAdError.errorCode, mmAdError.errorMessage);
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty result is reported as adType 5, code -100, "load no ad".
                if (list == null || list.size() <= 0) {
                    if (listener != null) {
                        listener.onNativeInsertError(activity, 5, -100, "load no ad");
                    }
                }
                else {
                    try {
                        // Only the first ad is used. An exception from extraction or show()
                        // releases the ad and is reported as an error.
                        nativeAd = list.get(0);
                        extractAdInfo();
                        show(activity, listener);
                    }
                    catch (Exception e) {
                        close(activity);
                        if (listener != null) {
                            listener.onNativeInsertError(activity, 5, -100, e.toString());
                        }
                    }
                }
            }
        });

    }

    @Override
    public void close(Activity activity) {
        // The null checks make repeated calls harmless. Neither a base close nor the shared
        // insert-style flag is involved here.
        if (adView != null) {
            adView.release();
            adView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        actionListener = null;
    }

    @Override
    public void show(final Activity activity, final iAdActionListener listener) {
        // nativeAd must already be set, as load() does before it calls show().
        actionListener = listener;

        // Only pattern type 1 is rendered, with adType 5. Any other type releases the ad and is
        // reported as a ground error.
        switch (nativeAd.getPatternType()) {
            case 1:
                adType = 5;
                adView = MiSDK.isPortrait ?
                        new GroundLargeImageView(MiSDK.mCurrentActivity, "native_large_1_image_portrait_ground2") :
                        new GroundLargeImageView(MiSDK.mCurrentActivity, "native_large_1_image_landscape_ground2");
                break;
            default:
                close(activity);
                if (listener != null) {
                    listener.onNativeGroundError(activity, -100, "unsupported pattern type");
                }
                return;
        }

        // This instance is passed to the view as its BaseAdView.CloseListener.
        View renderedView = adView.bindView(MiSDK.mCurrentActivity, nativeAd, MiNativeGroundAd.this, wasShown());
        // With a null activity, the view is still bound and registered but is not added to any
        // content.
        if (activity != null) {
            // Covers the content at MATCH_PARENT in both directions, using LinearLayout params.
            activity.addContentView(adView.getRootView(), new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        nativeAd.registerView(MiSDK.mCurrentActivity,
                (ViewGroup) renderedView,
                renderedView,
                adView.getRootViewList(),
                adView.getCtaViewList(),
                new FrameLayout.LayoutParams(0, 0),
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        // Marks this instance as shown before the listener is told, so a later
                        // bind receives wasShown() as true.
                        markShown();
                        if (listener != null) {
                            listener.onNativeGroundShow(activity, adType, extraKey, nativeKey);
                        }
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        if (listener != null) {
                            listener.onNativeGroundClicked(activity, adType, extraKey, nativeKey);
                        }
                        // A click reports the click first and then closes the ad through
                        // onClose().
                        onClose(activity);
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        // Logs with the same text as a load error. The listener's ground error
                        // carries the SDK's code and message but no adType.
                        System.out.println("MiSDK onFeedAdLoadError : " + mmAdError.errorCode + ";" + mmAdError.errorMessage);
                        if (listener != null) {
                            listener.onNativeGroundError(activity, mmAdError.errorCode, mmAdError.errorMessage);
                        }
                    }
                },
                null);
    }

}

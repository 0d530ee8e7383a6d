/*
 * Loads one native feed ad through MMAdFeed and shows its layout through LoadingDialogManager.
 * MiSDK.isPortrait picks the portrait or landscape layout. load() asks for one 240x240 ad, keeps
 * the first, copies its tracking keys by reflection and calls show(). show() maps the pattern type
 * to a layout and to adType 30, 31 or 32. It builds and binds the view with the activity argument,
 * hands the root view to LoadingDialogManager, and registers it so shown, clicked and error events
 * reach the listener's insert callbacks. A click calls onClose(), which reports the close before
 * close() dismisses the dialog, releases the view and the ad, and clears the listener.
 */
package com.easy.mi;

import a.a.a.a.a.c.d.b_2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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
public class MiNativeInsertAd extends BaseAd implements BaseAdView.CloseListener {

    /**
     * Static, so each constructor call overwrites the value that every instance sees.
     */
    public static int styleType;
    /**
     * A new loader is created on every load() call.
     */
    public MMAdFeed feedAdLoader = null;
    public MMFeedAd nativeAd = null;
    /**
     * Every layout chosen in show() is stored here. close() releases and clears it.
     */
    public DelayedCloseAdView adView = null;

    /**
     * Set by show() and cleared by close(). onClose() reads it before calling close().
     */
    public iAdActionListener actionListener = null;

    public MiNativeInsertAd(String id, int styleType) {
        super(id);
        MiNativeInsertAd.styleType = styleType;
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
        // the ad and is reported with adType 2.
        c_2 info = (c_2) ReflectUtil.getField("d", impl.b_4);
        if (info == null)
            return;

        nativeKey = info.y;
        extraKey = info.e;
        adTag = info.A;
    }

    @Override
    public void onClose(Activity activity) {
        if (actionListener != null) {
            // The listener has to be notified before close(), because close() sets actionListener
            // to null.
            actionListener.onNativeInsertCloseed(activity);
        }
        close(activity);
    }

    @Override
    public void load(final Activity activity, final iAdActionListener listener) {
        // The loader is built on MiSDK.mCurrentActivity, while show() builds the views on the
        // activity argument.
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
                    // Load errors carry adType 2, while errors after show carry the pattern's
                    // adType of 30 to 32.
                    listener.onNativeInsertError(activity, 2, mmAdError.errorCode, mmAdError.errorMessage);
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty result is reported as adType 2, code -100, "load no ad".
                if (list == null || list.size() <= 0) {
                    if (listener != null) {
                        listener.onNativeInsertError(activity, 2, -100, "load no ad");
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
                            listener.onNativeInsertError(activity, 2, -100, e.toString());
                        }
                    }
                }
            }
        });

    }

    @Override
    public void close(Activity activity) {
        // The dialog is dismissed first, using MiSDK.mCurrentActivity. The view and the ad are
        // then released, and the null checks make repeat calls harmless.
        LoadingDialogManager.getInstance().dismiss(MiSDK.mCurrentActivity);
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

    /**
     * Pattern types 1, 2 and 3/4 map to the large, small and multi-image layouts with adType 30,
     * 31 and 32. Other types use the small layout with 31. Views are built from the activity
     * argument, not from MiSDK.mCurrentActivity.
     */
    @Override
    public void show(final Activity activity, final iAdActionListener listener) {
        // nativeAd must already be set, as load() does before it calls show().
        actionListener = listener;

        switch (nativeAd.getPatternType()) {
            case 1:
                adType = 30;
                adView = MiSDK.isPortrait ?
                        new LargeImageAdView(activity, "native_large_1_image_portrait") :
                        new LargeImageAdView(activity, "native_large_1_image_landscape");
                break;
            case 2:
                adType = 31;
                adView = MiSDK.isPortrait ?
                        new SmallImageAdView(activity, "native_small_1_image_portrait") :
                        new SmallImageAdView(activity, "native_small_1_image_landscape");
                break;
            case 3:
            case 4:
                adType = 32;
                adView = MiSDK.isPortrait ?
                        new MultiImageAdView(activity, "native_multiple_image_portrait") :
                        new MultiImageAdView(activity, "native_multiple_image_landscape");
                break;
            default:
                adType = 31;
                adView = MiSDK.isPortrait ?
                        new SmallImageAdView(activity, "native_small_1_image_portrait") :
                        new SmallImageAdView(activity, "native_small_1_image_landscape");
                break;
        }

        // This instance is passed to the view as its BaseAdView.CloseListener, together with
        // wasShown().
        View renderedView = adView.bindView(activity, nativeAd, MiNativeInsertAd.this, wasShown());
        // The root view is shown through LoadingDialogManager, not added to the content view, and
        // close() dismisses it there.
        LoadingDialogManager.getInstance().show(activity, adView.getRootView());
        nativeAd.registerView(activity,
                (ViewGroup) renderedView,
                renderedView,
                adView.getRootViewList(),
                adView.getCtaViewList(),
                new FrameLayout.LayoutParams(0, 0),
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        // markShown() runs on shown, before the listener is told.
                        markShown();
                        if (listener != null) {
                            listener.onNativeInsertShow(activity, adType, extraKey, nativeKey);
                        }
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        if (listener != null) {
                            listener.onNativeInsertClicked(activity, adType, extraKey, nativeKey);
                        }
                        // A click reports the click first and then closes the ad through
                        // onClose().
                        onClose(activity);
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        // Logs with the same text as a load error. The listener gets this ad's
                        // adType of 30 to 32, not the adType 2 used for load errors.
                        System.out.println("MiSDK onFeedAdLoadError : " + mmAdError.errorCode + ";" + mmAdError.errorMessage);
                        if (listener != null) {
                            listener.onNativeInsertError(activity, adType, mmAdError.errorCode, mmAdError.errorMessage);
                        }
                    }
                },
                null);
    }

}

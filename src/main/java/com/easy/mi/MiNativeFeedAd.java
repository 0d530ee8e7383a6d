/*
 * Loads one native feed ad through MMAdFeed and shows it either as an embedded view pinned to the
 * top or bottom of the screen, or as an overlay that covers the activity content. load() creates a
 * loader and asks for one 240x240 ad. On success it keeps the first ad, copies its tracking keys
 * by reflection and calls show(). show() picks the path from the shared
 * MiSDK.isChangeInsertStyleShow flag, whether this instance was already shown, the ad mode, the
 * ad's tag and whether the activity is in front. Each path maps the pattern type to a layout and
 * an adType, binds the view and registers it with the SDK, which forwards shown, clicked and error
 * events to the listener. A click goes through onClose(), which notifies the stored listener;
 * close() then releases the view and the ad and clears the shared flag.
 */
package com.easy.mi;

import a.a.a.a.a.c.d.b_2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import b.a.a.a.a.k.e.c_2;

import com.easy.main.GameUtil;
import com.easy.main.entity.InitEntity;
import com.easy.main.iAdActionListener;
import com.easy.main.modes.BaseMode;
import com.easy.sdk.mi.BaseOverlayAd;
import com.easy.sdk.mi.MiSDK;
import com.easy.sdk.mi.ReflectUtil;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

/**
 * @Description 自渲染feed流广告, 通过反射获取类
 */
public class MiNativeFeedAd extends BaseOverlayAd implements BaseAdView.CloseListener {

    /**
     * A new loader is created on every load() call.
     */
    public MMAdFeed feedAdLoader = null;
    /**
     * The ad being shown. load() sets it from the first item of the result, and close() destroys
     * and clears it.
     */
    public MMFeedAd nativeAd = null;
    /**
     * The layout built by whichever show path ran last. close() releases and clears it.
     */
    public BaseAdView adView = null;

    /**
     * Set by show() so that onClose() can report the close. close() in this class leaves it set.
     */
    public iAdActionListener actionListener = null;

    /**
     * isTopAligned goes to the base class. showNativeAd() reads it to pin the embedded view to the
     * top or the bottom.
     */
    public MiNativeFeedAd(String id, boolean isTopAligned) {
        super(id, isTopAligned);
    }

    /**
     * Copies nativeKey, extraKey and adTag from the loaded ad by walking the private fields "b",
     * "mNativeAdImpl" and "d" through ReflectUtil. A null at any step returns early and leaves all
     * three fields unchanged, so values set by an earlier ad on this instance can remain.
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
        // the ad and is reported as an error.
        c_2 info = (c_2) ReflectUtil.getField("d", impl.b_4);
        if (info == null)
            return;

        nativeKey = info.y;
        extraKey = info.e;
        adTag = info.A;
    }

    /**
     * Renders the ad as an embedded view. Pattern types 1, 2 and 3/4 pick the large, small and
     * multi-image layouts with adType 20, 21 and 22. Any other type falls back to the small
     * layout with 21.
     */
    private void showNativeAd(final Activity activity, final iAdActionListener listener) {
        switch (nativeAd.getPatternType()) {
            case 1:
                adType = 20;
                adView = new LargeImageView(MiSDK.mCurrentActivity, "native_large_1_image");
                break;
            case 2:
                adType = 21;
                adView = new SmallImageView(MiSDK.mCurrentActivity, "native_small_1_image");
                break;
            case 3:
            case 4:
                adType = 22;
                adView = new MultiImageView(MiSDK.mCurrentActivity, "native_multiple_image");
                break;
            default:
                adType = 21;
                adView = new SmallImageView(MiSDK.mCurrentActivity, "native_small_1_image");
                break;
        }
        // This instance is passed to the view as its BaseAdView.CloseListener, together with
        // wasShown().
        View renderedView = adView.bindView(MiSDK.mCurrentActivity, nativeAd, MiNativeFeedAd.this, wasShown());
        // The size comes from the base fields adWidth and adHeight. Placement rules are added only
        // when the activity is in front.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adWidth, adHeight);
        // In front, the view goes into the content view, pinned to the top or bottom and centred
        // horizontally. Otherwise attachWindowView() is used and lp keeps no rules.
        if (GameUtil.isRunInFront(activity)) {
            attachContentView(activity);
            int gravity = isTopAligned ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM;
            lp.addRule(gravity);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        else {
            attachWindowView(activity);
        }

        // container comes from the base class. If it is null, the view is not added, but it is
        // still registered below.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            container.addView(renderedView, lp);
        }
        // Registers the rendered view, plus the root and call-to-action view lists, so the SDK can
        // raise the interaction callbacks below. The zero-size FrameLayout params are passed as
        // they are.
        nativeAd.registerView(activity, (ViewGroup) renderedView,
                renderedView,
                adView.getRootViewList(),
                adView.getCtaViewList(),
                new FrameLayout.LayoutParams(0, 0),
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        // Clearing the shared flag stops it from forcing the embedded path on the
                        // next show().
                        MiSDK.isChangeInsertStyleShow = false;
                        if (listener != null) {
                            listener.onNativeShow(activity, adType, extraKey, nativeKey);
                        }
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        if (listener != null) {
                            listener.onNativeClicked(activity, adType, extraKey, nativeKey);
                        }
                        // On this path markShown() runs on click, while the insert path runs it
                        // on shown.
                        markShown();
                        onClose(activity);
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        // The flag is cleared here as well, but the ad stays attached. Only a
                        // click or onClose() releases it.
                        MiSDK.isChangeInsertStyleShow = false;
                        if (listener != null) {
                            listener.onNativeError(activity, adType, mmAdError.errorCode, mmAdError.errorMessage);
                        }
                    }
                },
                null);
    }

    /**
     * Renders full screen over the activity's content, choosing the portrait or landscape layout
     * by MiSDK.isPortrait. It uses the same 20/21/22 adType mapping as showNativeAd.
     */
    private void showInsertAd(final Activity activity, final iAdActionListener listener) {
        switch (nativeAd.getPatternType()) {
            case 1:
                adType = 20;
                adView = MiSDK.isPortrait ?
                        new LargeImageAdView(MiSDK.mCurrentActivity, "native_large_1_image_portrait") :
                        new LargeImageAdView(MiSDK.mCurrentActivity, "native_large_1_image_landscape");
                break;
            case 2:
                adType = 21;
                adView = MiSDK.isPortrait ?
                        new SmallImageAdView(MiSDK.mCurrentActivity, "native_small_1_image_portrait") :
                        new SmallImageAdView(MiSDK.mCurrentActivity, "native_small_1_image_landscape");
                break;
            case 3:
            case 4:
                adType = 22;
                adView = MiSDK.isPortrait ?
                        new MultiImageAdView(MiSDK.mCurrentActivity, "native_multiple_image_portrait") :
                        new MultiImageAdView(MiSDK.mCurrentActivity, "native_multiple_image_landscape");
                break;
            default:
                adType = 21;
                adView = MiSDK.isPortrait ?
                        new SmallImageAdView(MiSDK.mCurrentActivity, "native_small_1_image_portrait") :
                        new SmallImageAdView(MiSDK.mCurrentActivity, "native_small_1_image_landscape");
                break;
        }
        View renderedView = adView.bindView(MiSDK.mCurrentActivity, nativeAd, MiNativeFeedAd.this, wasShown());
        // The layout's root view is added on top of the existing content at MATCH_PARENT in both
        // directions.
        activity.addContentView(adView.getRootView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        nativeAd.registerView(MiSDK.mCurrentActivity,
                (ViewGroup) renderedView,
                renderedView,
                adView.getRootViewList(),
                adView.getCtaViewList(),
                new FrameLayout.LayoutParams(0, 0),
                new MMFeedAd.FeedAdInteractionListener() {
                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        // Setting the shared flag makes the next show() take the embedded path.
                        // close() clears it again, for example after a click.
                        markShown();
                        MiSDK.isChangeInsertStyleShow = true;
                        if (listener != null) {
                            listener.onNativeShow(activity, adType, extraKey, nativeKey);
                        }
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        if (listener != null) {
                            listener.onNativeClicked(activity, adType, extraKey, nativeKey);
                        }
                        // A click closes this overlay at once through onClose().
                        onClose(activity);
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        MiSDK.isChangeInsertStyleShow = false;
                        if (listener != null) {
                            listener.onNativeError(activity, adType, mmAdError.errorCode, mmAdError.errorMessage);
                        }
                    }
                },
                null);
    }

    @Override
    public void onClose(Activity activity) {
        if (actionListener != null) {
            actionListener.onNativeCloseed(activity);
        }
        close(activity);
    }

    @Override
    public void load(final Activity activity, final iAdActionListener listener) {
        // The loader's context is MiSDK.mCurrentActivity, not the activity argument.
        feedAdLoader = new MMAdFeed(MiSDK.mCurrentActivity, unitId);
        feedAdLoader.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        // Asks for exactly one 240x240 ad. Only item 0 of the result is used.
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        feedAdLoader.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                // The SDK's own error code and message go only to stdout. The listener always gets
                // adType 2 with -100 and "load no ad".
                System.out.println("EasySDK onFeedAdLoadError: " + mmAdError.errorCode + ";" + mmAdError.errorMessage);
                if (listener != null) {
                    listener.onNativeError(activity, 2, -100, "load no ad");
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // A null or empty list is reported the same way as a load error: adType 2, code
                // -100, "load no ad".
                if (list == null || list.size() <= 0) {
                    if (listener != null) {
                        listener.onNativeError(activity, 2, -100, "load no ad");
                    }
                } else {
                    // An exception from extraction or showing releases the ad and is reported
                    // as an error.
                    try {
                        nativeAd = list.get(0);
                        extractAdInfo();
                        show(activity, listener);
                    }
                    catch (Exception e) {
                        close(activity);
                        if (listener != null) {
                            listener.onNativeError(activity, 2, -100, e.toString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void close(Activity activity) {
        // The base close runs first. The shared flag is then cleared so the next show() can take
        // the overlay path again.
        super.close(activity);
        MiSDK.isChangeInsertStyleShow = false;
        // The null checks make a second close() harmless for the view and the ad.
        if (adView != null) {
            adView.release();
            adView = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void show(final Activity activity, final iAdActionListener listener) {
        // show() expects nativeAd to have been set already, as load() does before calling it.
        actionListener = listener;

        boolean isShownInsert = wasShown();
        boolean isFront = GameUtil.isRunInFront(activity);
        // Any one of these conditions picks the embedded path: the shared flag is set, this
        // instance was already shown, the mode is Mode_Arraign, adTag equals "webview", or the
        // activity is not in front. For example, a first show in front, with the flag clear,
        // another mode and another tag, gives the overlay. Once that overlay is shown, the flag is
        // true, so a later show() takes the embedded path until close() clears it.
        if (MiSDK.isChangeInsertStyleShow || isShownInsert || InitEntity.adMode == BaseMode.Mode_Arraign || adTag.equals("webview") || !isFront) {
            showNativeAd(activity, listener);
        }
        else {
            showInsertAd(activity, listener);
        }
    }

}

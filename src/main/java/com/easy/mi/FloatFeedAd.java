/*
 * Requests one native feed ad and, when its pattern type is 2, shows it as a full-screen overlay
 * on the activity. load sets up a new SDK feed loader asking for one 240x240 ad; its callback
 * keeps the first ad and calls show. show builds a FloatNativeAdView for the ad, adds its root
 * view over the activity content and registers the ad's views with the SDK. The view calls back
 * through CloseListener.onClose, which runs close to destroy the view and release the ad.
 */
package com.easy.mi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.easy.main.iAdActionListener;
import com.easy.sdk.mi.BaseAd;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

public class FloatFeedAd extends BaseAd implements BaseAdView.CloseListener {
    public static final long TIMEOUT_MS = 15000L;
    public MMAdFeed feedAd = null;
    public MMFeedAd feedAdData = null;
    /**
     * Created only in show, and only for pattern type 2; close sets it back to null.
     */
    public FloatNativeAdView renderer = null;

    public Handler handler = null;

    @Override
    public void onClose(final Activity activity) {
        // Called by the renderer through CloseListener, so a close from the view runs the same
        // cleanup as an outside close.
        close(activity);
    }

    public FloatFeedAd(String unitId) {
        super(unitId);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void load(Activity activity, iAdActionListener adListener) {
        // A new loader is built on every load call; no earlier loader is reused.
        feedAd = new MMAdFeed(MiSDK.mCurrentActivity, unitId);
        feedAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        feedAd.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                System.out.println("EasySDK onFeedAdLoadError: "+mmAdError.errorCode+";"+mmAdError.errorMessage);
                if (adListener != null) {
                    // Both error paths report the fixed values 2, -100 and "load no ad"; the SDK's
                    // own code and message are only printed.
                    adListener.onNativeError(activity, 2, -100, "load no ad");
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                System.out.println("EasySDK FloatAd onFeedAdLoaded: ");
                if (list!=null&&list.size()>0) {
                    feedAdData = list.get(0);//这里只需要拿一个广告
                    show(activity, adListener);
                } else {
                    // 广告请求成功，但无广告返回
                    if (adListener != null) {
                        adListener.onNativeError(activity, 2, -100, "load no ad");
                    }
                }
            }
        });
    }

    @Override
    public void close(Activity activity) {
        // The renderer is released first, then the ad, and each is nulled, so repeated close calls
        // do nothing.
        if (renderer != null) {
            renderer.destroy(activity);
            renderer = null;
        }

        if (feedAdData != null) {
            feedAdData.destroy();
            feedAdData = null;
        }
    }

    @Override
    public void show(final Activity activity, final iAdActionListener adListener) {
        // No renderer is built here for other pattern types; show then returns early and reports
        // nothing to the listener.
        if (feedAdData.getPatternType() == 2) {
            renderer = new FloatNativeAdView(activity, feedAdData, this);
        }

        if (renderer == null) return;

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View rootView = renderer.getRootViewItem();
        activity.addContentView(rootView, rp);

        ViewGroup adView = renderer.getAdView();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(0, 0);
        // All three interaction callbacks are empty, so clicks, impressions and render errors from
        // this ad reach no listener.
        feedAdData.registerView(activity, adView, renderer.getAdView(), renderer.getRootViewList(), renderer.getLogoViewList(), flp, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(final MMFeedAd ad) {
                //广告被点击回调
            }

            @Override
            public void onAdError(MMFeedAd ad, MMAdError error) {
                //广告渲染失败回调
            }

            @Override
            public void onAdShown(final MMFeedAd ad) {
                //广告展露回调
            }
        }, null);
    }
}

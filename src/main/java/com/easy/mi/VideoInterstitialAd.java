/*
 * Loads a full-screen video interstitial and leaves showing it to a later call. The constructor
 * creates the SDK loader once. load's callback stores the ad, attaches the interaction listener
 * and reports onInsertVideoLoadSuccess. The caller then calls show, which only asks the SDK to
 * display the stored ad. close destroys that ad but keeps the loader for the next load.
 */
package com.easy.mi;

import android.app.Activity;

import com.easy.main.iAdActionListener;
import com.easy.sdk.mi.BaseAd;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

public class VideoInterstitialAd extends BaseAd {
    public MMAdFullScreenInterstitial interstitialAd = null;
    public MMFullScreenInterstitialAd interstitialData = null;

    public VideoInterstitialAd(final Activity activity, String unitId) {
        super(unitId);
        interstitialAd = new MMAdFullScreenInterstitial(activity, this.unitId);
        interstitialAd.onCreate();
    }

    /**
     * Called from the load callback, so the listener passed to load, not the one given to show,
     * receives the show-time events.
     */
    private void attachListener(final Activity activity,  final iAdActionListener adListener) {
        interstitialData.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onInsertVideoShow(activity);
                }
            }

            // Video-complete and video-skipped events are not forwarded.
            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {

            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {

            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String msg) {
                if (adListener != null) {
                    adListener.onInsertVideoError(activity, code, msg);
                }
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    // Reports the close but does not call close, so interstitialData stays set
                    // until close runs.
                    adListener.onInsertVideoLoadClose(activity);
                }
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onInsertVideoClicked(activity);
                }
            }
        });
    }

    @Override
    public void load(Activity activity, final iAdActionListener adListener) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        //竖版的屏幕宽高
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The SDK gets MiSDK.mCurrentActivity, while the callbacks carry the activity argument.
        adConfig.setInsertActivity(MiSDK.mCurrentActivity);
        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                if (adListener != null) {
                    // Load failures report only the activity; the SDK's error code and message are
                    // dropped.
                    adListener.onInsertVideoLoadFail(activity);
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad with no error is treated the same way as a failed load.
                if (ad == null) {
                    // 全屏视频广告请求成功，但无广告返回
                    if (adListener != null) {
                        adListener.onInsertVideoLoadFail(activity);
                    }
                } else {
                    // Replaces any earlier ad by plain assignment; the earlier ad is not destroyed
                    // here.
                    interstitialData = ad;
                    attachListener(activity, adListener);
                    if (adListener != null) {
                        adListener.onInsertVideoLoadSuccess(activity);
                    }
                }
            }
        });
    }

    @Override
    public void close(Activity activity) {
        if (interstitialData != null) {
            interstitialData.onDestroy();
            interstitialData = null;
        }
    }

    @Override
    public void show(final Activity activity, final iAdActionListener adListener) {
        // Needs a successful load, because interstitialData is null before it and after close;
        // here the activity argument, not MiSDK.mCurrentActivity, is passed to the SDK.
        interstitialData.showAd(activity);
    }
}

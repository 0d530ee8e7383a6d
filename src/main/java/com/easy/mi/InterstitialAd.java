/*
 * Loads a full-screen interstitial through the mediation SDK and shows it as soon as it arrives.
 * The SDK loader is created on the first load and reused after that, while each successful load
 * replaces interstitialData. show attaches a listener that forwards the shown, click, close and
 * render-failure events to the insert callbacks, then asks the SDK to display the ad in the
 * current activity. close destroys the loaded ad but keeps the loader.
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

// 插屏广告
public class InterstitialAd extends BaseAd {
    /**
     * Created lazily in load and kept across calls; close never clears it.
     */
    public MMAdFullScreenInterstitial interstitialAd = null;
    /**
     * Holds the most recently loaded ad; it is null before a load and after close.
     */
    public MMFullScreenInterstitialAd interstitialData = null;

    public InterstitialAd(String unitId) {
        super(unitId);
    }

    @Override
    public void load(Activity activity, iAdActionListener adListener) {
        if (interstitialAd == null) {
            interstitialAd = new MMAdFullScreenInterstitial(MiSDK.mCurrentActivity, unitId);
            interstitialAd.onCreate();
        }
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Requested sizes are portrait 1080x1920 for both the image and the view.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        // The SDK gets MiSDK.mCurrentActivity rather than the activity argument; the argument is
        // only passed back in listener callbacks.
        adConfig.setInsertActivity(MiSDK.mCurrentActivity);
        interstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                if (adListener != null) {
                    adListener.onInsertError(activity, mmAdError.errorCode, mmAdError.errorMessage);
                }

            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad with no error is reported as onInsertError with code -100, the same
                // callback a real load failure uses.
                if (ad == null) {
                    // 全屏广告请求成功，但无广告返回
                    if (adListener != null) {
                        adListener.onInsertError(activity, -100, "load no ad");
                    }
                } else {
                    interstitialData = ad;
                    show(activity, adListener);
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
        // Needs interstitialData from a successful load; the listener is set before showAd is
        // called.
        interstitialData.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onInsertShow(activity);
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
                    adListener.onInsertError(activity, code, msg);
                }
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                // Reports the close but does not call close, so interstitialData stays set until
                // close runs.
                if (adListener != null) {
                    adListener.onInsertCloseed(activity);
                }
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                if (adListener != null) {
                    adListener.onInsertClicked(activity);
                }
            }
        });
        // With no current activity, the ad stays loaded and nothing is shown or reported.
        if (MiSDK.mCurrentActivity != null) {
            interstitialData.showAd(MiSDK.mCurrentActivity);
        }
    }
}

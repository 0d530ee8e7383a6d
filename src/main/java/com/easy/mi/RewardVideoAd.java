/*
 * Rewarded-video wrapper for one ad unit. load creates the mediation loader once, requests a
 * portrait 1080×1920 ad and keeps the result, and show sets interaction callbacks and plays the
 * kept ad. Every event goes to the iAdActionListener, which may be null. A successful load must
 * come before show, otherwise show reports onVideoError with code -1; close destroys the kept ad,
 * so the next show needs another load.
 */
package com.easy.mi;

import android.app.Activity;

import com.easy.main.iAdActionListener;
import com.easy.sdk.mi.BaseAd;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * 激励视频广告. Loading does not show the ad; the caller gets onVideoLoadSucess and calls show.
 */
public class RewardVideoAd extends BaseAd {
    /**
     * Created on the first load and reused after that; the loaded ad itself is kept in
     * rewardVideoData.
     */
    public MMAdRewardVideo rewardVideoAd = null;
    public MMRewardVideoAd rewardVideoData = null;

    public RewardVideoAd(String unitId) {
        super(unitId);
    }

    @Override
    public void load(final Activity activity, final iAdActionListener adListener) {
        if (rewardVideoAd == null) {
            // Uses MiSDK.mCurrentActivity as the loader's context when it is set, else the
            // caller's activity; onCreate runs only here, once per loader.
            rewardVideoAd = new MMAdRewardVideo(MiSDK.mCurrentActivity != null ? MiSDK.mCurrentActivity : activity, unitId);
            rewardVideoAd.onCreate();
        }
        // A new config on each load, asking for a portrait 1080×1920 image and view with deep
        // links allowed.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        rewardVideoAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                System.out.println("EasySDK onRewardVideoAdLoadError: " + mmAdError.errorCode + ";" + mmAdError.errorMessage);
                if (adListener != null) {
                    adListener.onVideoLoadFail(activity);
                }
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                // A null ad means the request succeeded with no ad; it is reported as a load
                // failure, like an error, and rewardVideoData keeps any ad loaded before.
                if (ad == null) {
                    // 激励视频广告请求成功，但无广告返回
                    if (adListener != null) {
                        adListener.onVideoLoadFail(activity);
                    }
                } else {
                    rewardVideoData = ad;
                    if (adListener != null) {
                        adListener.onVideoLoadSucess(activity);
                    }
                }
            }
        });
    }

    @Override
    public void close(Activity activity) {
        // After this, show reports not-loaded until the next successful load.
        if (rewardVideoData != null) {
            rewardVideoData.destroy();
            rewardVideoData = null;
        }
    }

    @Override
    public void show(final Activity activity, final iAdActionListener adListener) {
        if (rewardVideoData == null) {
            if (adListener != null) {
                adListener.onVideoError(activity, -1, "reward video not loaded");
            }
            return;
        }
        // Set again on every show, so the events of this playback go to this call's listener.
        rewardVideoData.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onVideoShow(activity);
                }
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onVideoClicked(activity);
                }
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onVideoComplate(activity);
                }
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                if (adListener != null) {
                    adListener.onVideoCloseed(activity);
                }
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                if (adListener != null) {
                    adListener.onVideoError(activity, mmAdError.errorCode, mmAdError.errorMessage);
                }
            }
        });
        rewardVideoData.showAd(activity);
    }
}

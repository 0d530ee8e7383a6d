/*
 * Loads a banner through the mediation SDK and shows it as soon as one ad arrives, inside a
 * container managed with the overlay base class. load builds the SDK object and its config, then
 * prepares the container: a FrameLayout added to the current activity when the app is in front,
 * otherwise one from attachWindowView. The load callback stores the first ad and calls show, which
 * registers the display callbacks. A dismiss routes into close, which reports the close, removes
 * the container through the base class and drops both SDK references.
 */
package com.easy.mi;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easy.main.GameUtil;
import com.easy.main.iAdActionListener;
import com.easy.sdk.mi.BaseOverlayAd;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

// Banner 广告
public class BannerAd extends BaseOverlayAd {
    /**
     * Created fresh on every load, and set to null by close once a banner has loaded.
     */
    public MMAdBanner bannerAd;
    public MMBannerAd bannerData;
    public iAdActionListener listener = null;

    public BannerAd(String unitId, boolean isTop) {
        super(unitId, isTop);
    }

    @Override
    public void load(Activity activity, iAdActionListener adListener) {
        // Kept in a field so close, which receives no listener, can still send onBannerCloseed.
        listener = adListener;
        bannerAd = new MMAdBanner(MiSDK.mCurrentActivity, unitId);
        bannerAd.onCreate();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Requested sizes are a 640x320 image and a 600x90 view.
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;

        // In the foreground, the container is a transparent FrameLayout of base-class width
        // adWidth, pinned to the top or bottom and centred horizontally depending on isTopAligned;
        // otherwise attachWindowView from the base class supplies it.
        if (GameUtil.isRunInFront(MiSDK.mCurrentActivity)) {
            container = new FrameLayout(MiSDK.mCurrentActivity);
            container.setBackgroundColor(Color.TRANSPARENT);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(adWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = isTopAligned ? (Gravity.TOP | Gravity.CENTER_HORIZONTAL) : (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            container.setVisibility(View.VISIBLE);
            MiSDK.mCurrentActivity.addContentView(container, flp);
        } else {
            attachWindowView(MiSDK.mCurrentActivity);
        }

        // The SDK renders into this container, so it has to be set before bannerAd.load is called.
        adConfig.setBannerContainer(container);
        adConfig.setBannerActivity(MiSDK.mCurrentActivity);
        bannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                if (adListener != null) {
                    adListener.onBannerError(activity, mmAdError.errorCode, mmAdError.errorMessage);
                }
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // Only the first ad is used; a null or empty list becomes a synthetic error with
                // code -100, so the listener gets the same onBannerError path as a real failure.
                if (list!=null&&list.size()>0) {
                    bannerData = list.get(0);//这里只需要拿一个广告
                    show(activity, adListener);
                } else {
                    // banner广告请求成功，但无广告返回
                    onBannerAdLoadError(new MMAdError(-100, "", "load no ad"));
                }
            }
        });
    }

    @Override
    public void close(Activity activity) {
        // The guard makes onBannerCloseed fire once per loaded banner.
        if (bannerData != null) {
            if (listener != null)
                listener.onBannerCloseed(activity);
            super.close(activity);
            // The ad is destroyed after super.close handles the container; both references are
            // then cleared, so a second close takes the else branch.
            bannerData.destroy();
            bannerAd = null;
            bannerData = null;
        } else {
            // A banner that never loaded still takes its empty container off the screen.
            super.close(activity);
        }
    }

    @Override
    public void show(Activity activity, iAdActionListener adListener) {
        // Needs bannerData set by onBannerAdLoaded; it is null before the first load and after
        // close.
        bannerData.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                if (container != null) {
                    // Makes the container visible once the SDK reports the impression.
                    container.setVisibility(View.VISIBLE);
                }
                if (adListener != null) {
                    adListener.onBannerShow(activity);
                }
            }

            @Override
            public void onAdClicked() {
                System.out.println("EasySDK BannerAd onAdClicked");
                if (adListener != null) {
                    adListener.onBannerClicked(activity);
                }
            }

            @Override
            public void onAdDismissed() {
                System.out.println("EasySDK BannerAd onAdDismissed");
                // Dismissal goes through close, so the close callback, container removal and SDK
                // cleanup all happen in one place.
                close(activity);
            }

            @Override
            public void onAdRenderFail(int code, String msg) {
                if (adListener != null) {
                    adListener.onBannerError(activity, code, msg);
                }
            }
        });
    }
}

/*
 * Contract for one ad backend, which inherits SdkLifecycleCallback. For each ad format it declares
 * show and close operations, plus create or load steps for the video formats. Each takes the
 * current Activity, and most also take an ad unit id and an iAdActionListener for reporting
 * results.
 */
package com.easy.main;

import android.app.Activity;

public interface iAd extends SdkLifecycleCallback {

    void closeBannerAd(Activity activity);

    void closeInsertAd(Activity activity);

    void closeInsertVideo(Activity activity);

    void closeNativeAd(Activity activity);

    void closeNativeGroundAd(Activity activity);

    void closeNativeInsertAd(Activity activity);

    void closeNoPauseNativeInsertAd(Activity activity);

    void createInsertVideo(Activity activity, String id);

    /**
     * Takes no ad id; for insert video, an id is passed only to createInsertVideo.
     */
    void loadInsertVideo(Activity activity,iAdActionListener actionListener);

    void loadVideoAd(Activity activity,String adId,iAdActionListener actionListener);

    /**
     * The interface gives no range for position or for the showMode ints below.
     */
    void showBannerAd(Activity activity, String adId, final int position,final iAdActionListener actionListener);

    //创建浮动广告
    void showFloatAd(Activity activity, String adId, iAdActionListener actionListener);

    void showInsertAd(Activity activity,String adId,final iAdActionListener actionListener);

    void showInsertVideo(Activity activity);

    void showNativeAd(Activity activity,String adId,final int position,final iAdActionListener actionListener);

    void showNativeGroundAd(Activity activity, final String adId, final iAdActionListener actionListener);

    void showNativeInsertAd(Activity activity, final String adId, final int showMode,
                            iAdActionListener actionListener);

    void showNoPauseNativeInsertAd(Activity activity, final String adId, final int showMode,
                                   final iAdActionListener actionListener);

    void showSplashAd(Activity activity,String adId,final iAdActionListener actionListener);

    void showVideoAd(Activity activity,String adId,final iAdActionListener actionListener);
}

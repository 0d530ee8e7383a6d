/*
 * Callbacks for ad events, grouped by format: banner, insert, insert video, native, native ground,
 * native insert, splash and rewarded video. The groups report show, click, close and error events,
 * and the video formats also report load success and failure. Error methods carry an int type and
 * a message, and native show and click events also carry the ad type, unit id and tag. EasySDK
 * keeps one instance in adActionListeners.
 */
package com.easy.main;

import android.app.Activity;

public interface iAdActionListener {
    /**
     * banner出现在游戏UI上
     */
    void onBannerShow(Activity activity);

    void onBannerClicked(Activity activity);  //banner

    /**
     * Method names use the spellings Closeed, Sucess and Complate, and implementations must match
     * them exactly.
     */
    void onBannerCloseed(Activity activity); //banner

    void onBannerError(Activity activity, int type, String msg);

    void onInsertShow(Activity activity);

    void onInsertClicked(Activity activity);  //插屏

    void onInsertCloseed(Activity activity);  //插屏

    void onInsertError(Activity activity, int type, String msg);

    void onInsertVideoShow(Activity activity);  //插页视频

    void onInsertVideoClicked(Activity activity);  //插页视频

    void onInsertVideoLoadSuccess(Activity activity);  //插页视频

    void onInsertVideoLoadFail(Activity activity);  //插页视频

    /**
     * For insert video, closing is reported through this load-close callback; no
     * onInsertVideoCloseed exists.
     */
    void onInsertVideoLoadClose(Activity activity);  //插页视频

    void onInsertVideoError(Activity activity, int type, String msg);  //插页视频

    void onNativeShow(Activity activity, int adType, String adId, String adTag);

    void onNativeClicked(Activity activity, int adType, String adId, String adTag);

    void onNativeCloseed(Activity activity);

    /**
     * Unlike onNativeGroundError, native and native-insert errors also pass adType before the
     * error type.
     */
    void onNativeError(Activity activity, int adType, int type, String msg);  //信息流视频

    void onNativeGroundShow(Activity activity, int adType, String adId, String adTag);

    void onNativeGroundClicked(Activity activity, int adType, String adId, String adTag);

    void onNativeGroundCloseed(Activity activity);

    void onNativeGroundError(Activity activity, int type, String msg);

    void onNativeInsertShow(Activity activity, int adType, String adId, String adTag);   //信息流插屏

    void onNativeInsertClicked(Activity activity, int adType, String adId, String adTag);  //信息流插屏

    void onNativeInsertCloseed(Activity activity);  //信息流插屏

    void onNativeInsertError(Activity activity, int adType, int type, String msg);  //信息流插屏

    void onSplashShow(Activity activity);  //开屏

    void onSplashClicked(Activity activity);  //开屏

    void onSplashCloseed(Activity activity);  //开屏

    void onSplashError(Activity activity, int type, String msg);  //开屏

    void onVideoShow(Activity activity);  //视频激励

    void onVideoLoadSucess(Activity activity);

    void onVideoLoadFail(Activity activity);

    void onVideoClicked(Activity activity);  //视频激励

    void onVideoCloseed(Activity activity);

    void onVideoComplate(Activity activity);  //视频激励

    void onVideoError(Activity activity, int type, String msg);  //视频激励

    void onVideoDestroy(Activity activity);
}

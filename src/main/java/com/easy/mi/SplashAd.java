/*
 * Shows a splash screen built from a native feed ad. load requests one 240x240 ad, reads a key
 * from the ad's internals by reflection, then calls show. show accepts only pattern type 1 in
 * portrait; it builds a SplashNativeView, places it in a loading dialog and registers it with the
 * SDK. Once the SDK reports the impression, a main-looper handler checks the view every second and
 * ends the splash when isTimeUp is true; a click or the view's own close callback also ends it.
 * onClose notifies onSplashCloseed, then close dismisses the dialog, destroys the view and the ad,
 * and drops the listener.
 */
package com.easy.mi;

import a.a.a.a.a.c.d.b_2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
 * 开屏广告
 * 广告的申请和显示合并在load的回调里面,申请到再显示
 */
public class SplashAd extends BaseAd implements BaseAdView.CloseListener {
    /**
     * Created once in the constructor and reused for every load.
     */
    public MMAdFeed feedAd = null;
    public MMFeedAd feedAdData = null;
    public SplashNativeView splashView = null;
    /**
     * Set in show and cleared by close, so after a close a repeated onClose sends no second
     * onSplashCloseed.
     */
    public iAdActionListener listener = null;

    @Override
    public void onClose(final Activity activity) {
        // The listener is notified before close, because close clears it.
        if (listener != null) {
            listener.onSplashCloseed(activity);
        }
        close(activity);
    }

    /**
     * 构造函数
     *
     * @param activity 创建广告时使用的Activity
     * @param unitId 广告ID
     */
    public SplashAd(Activity activity, String unitId) {
        super(unitId);
        feedAd = new MMAdFeed(activity, this.unitId);
        feedAd.onCreate();
    }

    @Override
    public void load(Activity activity, iAdActionListener adListener){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;
        feedAd.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoadError(MMAdError mmAdError) {
                System.out.println("MiSDK onFeedAdLoadError : "+mmAdError.errorCode+";"+mmAdError.errorMessage);
                if (adListener != null) {
                    adListener.onSplashError(activity, mmAdError.errorCode, mmAdError.errorMessage);
                }
            }

            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                if (list!=null&&list.size()>0) {
                    feedAdData = list.get(0);//这里只需要拿一个广告
                    // Runs before show, so nativeKey is set from this ad by the time the view is
                    // built.
                    extractAdInfo();
                    show(activity, adListener);
                } else {
                    // 广告请求成功，但无广告返回
                    if (adListener != null) {
                        adListener.onSplashError(activity, -100, "load no ad");
                    }
                }
            }
        });
    }

    // 关闭广告
    @Override
    public void close(Activity activity) {
        // The dialog is dismissed first because it holds the splash view that is destroyed next.
        LoadingDialogManager.getInstance().dismiss(activity);

        if (splashView != null) {
            splashView.destroy();
            splashView = null;
        }

        if (feedAdData != null) {
            feedAdData.destroy();
            feedAdData = null;
        }

        listener = null;
    }

    @Override
    public void show(final Activity activity, iAdActionListener adListener) {
        listener = adListener;
        // Only pattern type 1 in portrait creates splashView here. Any other ad is released and
        // reported as a splash error.
        if (feedAdData.getPatternType() == 1 && MiSDK.isPortrait) {
            splashView = new SplashNativeView(activity, "native_large_1_image_portrait_splash");
        } else {
            feedAdData.destroy();
            feedAdData = null;
            if (adListener != null) {
                adListener.onSplashError(activity, -100, "no splash view for this ad");
            }
            return;
        }
        View adView = splashView.createView(activity, feedAdData, this, wasShown());
        // The ad view is displayed inside the loading dialog, not added to the activity layout,
        // which is why close has to dismiss the dialog.
        LoadingDialogManager.getInstance().show(activity, adView);


        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(0, 0);
        // adView serves both as the container and as the registered view, and it must be a
        // ViewGroup for the cast.
        feedAdData.registerView(activity, (ViewGroup) adView, adView, splashView.getRootViewList(), splashView.getLogoViewList(), flp, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(final MMFeedAd ad) {
                if (adListener != null) {
                    adListener.onSplashClicked(activity);
                }
                // Removes the pending one-second check before closing, so the timer cannot call
                // onClose again after this one.
                runStop();
                //广告被点击后关闭开屏
                onClose(activity);
            }

            @Override
            public void onAdError(final MMFeedAd ad, final MMAdError error) {
                //广告渲染失败回调
                System.out.println("MiSDK onFeedAdLoadError : "+error.errorCode+";"+error.errorMessage);
                if (adListener != null) {
                    // Only reports the error; this callback does not close the splash.
                    adListener.onSplashError(activity, error.errorCode, error.errorMessage);
                }
            }

            @Override
            public void onAdShown(final MMFeedAd ad) {
                if (adListener != null) {
                    adListener.onSplashShow(activity);
                }
                //广告展露后每秒检查一次是否需要关闭
                if (handler!=null)
                    handler.sendEmptyMessageDelayed(0, 1000L);
            }
        }, null);
    }


    /**
     * Message 0 is the one-second check. While splashView exists and isTimeUp is false, it reposts
     * itself; when time is up, it closes through onClose on the current activity. After close
     * nulls splashView, the chain stops without reposting.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what ==0) {
                if (splashView!=null) {
                    if (!splashView.isTimeUp())
                        handler.sendEmptyMessageDelayed(0, 1000L);
                    else
                        onClose(MiSDK.mCurrentActivity);
                }
            }
        }
    };

    // 停止每秒一次的关闭检查
    public void runStop() {
        handler.removeMessages(0);
    }

    // 通过反射从广告数据中取出广告标识
    private void extractAdInfo() {
        // Each step returns early on null, leaving nativeKey as it was.
        if (feedAdData == null)
            return;
        // Follows private fields through ReflectUtil in order: "b" of the feed ad, then
        // "mNativeAdImpl", then "d" of impl.b_4, and finally y. Each cast throws
        // ClassCastException if a field holds a different type.
        NativeAd nativeAdImp = (NativeAd)ReflectUtil.getField("b",feedAdData);
        if (nativeAdImp == null)
            return;

        b_2 impl = (b_2)ReflectUtil.getField("mNativeAdImpl",nativeAdImp);
        if (impl == null)
            return;

        c_2 info = (c_2)ReflectUtil.getField("d",impl.b_4);
        if (info == null)
            return;

        nativeKey = info.y;
    }
}

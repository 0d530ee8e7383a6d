/*
 * Base for ad display modes. It wraps one BasePlatform, which does the real showing, and one
 * AdChamber, which supplies banner and interstitial unit entries. Subclasses implement the
 * abstract show methods. The shared methods here forward to the platform only while mPlatform is
 * non-null. onDestory clears both references, and after that every guarded call does nothing.
 * showInsertStyleAdAction and showVideoAd post their platform calls with runOnUiThread, so that
 * work runs on the UI thread.
 */
package com.easy.main.modes;

import android.app.Activity;
import android.os.Handler;

import com.easy.ad.AdChamber;
import com.easy.ad.AdEntry;
import com.easy.ad.AdUnitIds;
import com.easy.main.EasySDK;
import com.easy.main.entity.InitEntity;
import com.easy.main.iActionInsert;
import com.easy.main.iAdActionListener;
import com.easy.main.platform.BasePlatform;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告展示模式基类
 */
public abstract class BaseMode {
    public static final int Mode_Arraign = 0;
    public static final int Mode_Upper1 = 1;


    public Activity mContext = null;
    public BasePlatform mPlatform = null;
    public AdChamber mGunChamber = null;
    public Handler mHandler = null;
    /**
     * Passed to the platform show and load calls here; it stays null until setAdActionListener is
     * called.
     */
    public iAdActionListener miAdActionListener = null;

    /** banner最新被调用时间 */
    public long mBannerStyleAdTimeStamp = 0;
    /** 插屏最新被调用时间 */
    public long mInsertStyleAdTimeStamp = 0;
    /** 自渲染插屏最新被调用时间 */
    public long mGroundInsertStyleAdTimeStamp = 0;
    /** 视频最新被调用时间*/
    public long mVideoAdTimeStamp = 0;
    /** 记录插屏被调用次数 */
    public AtomicInteger mFullScreenAdCount = new AtomicInteger(0);

    /**
     * Decides whether showVideoAd shows or reloads. It is only read in this class, so it must be
     * set true from outside for a video to show.
     */
    public volatile boolean isLoadSuccessVideoAd = false;

    public BaseMode(Activity context, BasePlatform platform) {
        mContext = context;
        mPlatform = platform;

        // The chamber's banner and insert entries are initialised here, before any show call draws
        // from it.
        mGunChamber = new AdChamber();
        mGunChamber.initBannerAds();
        mGunChamber.initInsertAds();
    }

    //初始回调
    public void onAgreedPrivicy(Activity context) {
        if (mPlatform != null) {
            mPlatform.onAgreedPrivicy(context);
        }
    }

    //退出游戏
    public void onExitGame(Activity context) {
        if (mPlatform != null) {
            mPlatform.onExitGame(context);
        }
    }

    //销毁回调
    public void onDestory(Activity context) {
        // The platform is destroyed and dropped first, so guarded methods stop forwarding; the
        // chamber's ads are then cleared.
        if (mPlatform != null) {
            mPlatform.onDestroy(context);
            mPlatform = null;
        }

        if (mGunChamber != null) {
            mGunChamber.clearAds();
            mGunChamber = null;
        }
    }

    /**
     * 开屏广告
     */
    public abstract void showSplashAd(Activity viewGroup);

    /**
     * banner广告
     */
    public abstract void showBannerStyleAd(Activity context);

    /**
     * 展示插屏广告
     */
    public abstract void showInsertStyleAd(Activity context, iActionInsert listener);

    /**
     * 展示插屏广告
     */
    public void showInsertStyleAdAction(Activity context) {
        // Testing mPlatform first skips nextInsert once onDestory has nulled both fields. A null
        // entry means nothing is shown.
        AdEntry adEntry = mPlatform == null ? null : mGunChamber.nextInsert();
        if (mPlatform != null && adEntry != null) {
            // adEntry is taken now, on the caller's thread; only the platform call and the
            // bookkeeping run on the UI thread.
            context.runOnUiThread(()->{
                // onDestory may have run between the post and this run.
                if (mPlatform == null) return;
                // The counter and timestamp move only when an ad is actually handed to the
                // platform.
                mFullScreenAdCount.incrementAndGet();

                mInsertStyleAdTimeStamp = System.currentTimeMillis();
                // adType 1 goes to the interstitial API. Any other value is shown as a native
                // insert, with InitEntity.adMode as its display mode.
                if (adEntry.adType == 1) {
                    //如果是插屏广告
                    mPlatform.showInsertAd(context, adEntry.unitId, miAdActionListener);
                } else {
                    //如果是原生广告
                    mPlatform.showNativeInsertAd(context, adEntry.unitId, InitEntity.adMode, miAdActionListener);
                }
            });
        }
    }

    /**
     * 展示插屏视频广告
     */
    public void showInsertVideoAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.showInsertVideo(context);
        }
    }

    /**
     * 自渲染插屏广告
     */
    public abstract void showNativeGroundAd(Activity context, iActionInsert listener);

    /**
     * 展示不暂停的原生插屏广告
     */
    public abstract void showNoPauseNativeInsertAd(Activity context);

    /**
     * 展示视频广告，未加载成功时重新加载并通知加载失败
     */
    public void showVideoAd(Activity context) {
        if (mPlatform != null) {
            // When no video is loaded, a load is started and failure is reported to the global
            // listener straight away, without waiting for the load result.
            if (!isLoadSuccessVideoAd) {
                context.runOnUiThread(
                        () -> {
                            mPlatform.loadVideoAd(context, AdUnitIds.videoAdId, miAdActionListener);
                            if (EasySDK.adActionListeners != null) {
                                EasySDK.adActionListeners.onVideoLoadFail(context);
                            }
                        }
                );
            } else {
                context.runOnUiThread(() -> mPlatform.showVideoAd(context, AdUnitIds.videoAdId, miAdActionListener));
            }
        }
    }

    /**
     * 备用插屏广告
     */
    public abstract void showBackupInsertAd(Activity context);

    /**
     * 视频预加载
     */
    public void onPreLoadVideoAd(Activity activity) {
        if (mPlatform != null) {
            mPlatform.loadVideoAd(activity, AdUnitIds.videoAdId, miAdActionListener);
        }
    }

    /**
     * 可业务侧自己注入激励事件
     * @param miAdActionListener
     */
    public void setAdActionListener(iAdActionListener miAdActionListener) {
        this.miAdActionListener = miAdActionListener;
    }

    /**
     * 可业务侧自己更改广告接口
     * 重新分发广告入口
     * @param gunChamber
     */
    public void setGunChamber(AdChamber gunChamber) {
        // The old chamber's ads are cleared before it is replaced. A null argument throws
        // NullPointerException at initBannerAds.
        if (mGunChamber != null) {
            mGunChamber.clearAds();
            mGunChamber = null;
        }

        mGunChamber = gunChamber;
        mGunChamber.initBannerAds();
        mGunChamber.initInsertAds();
    }
}

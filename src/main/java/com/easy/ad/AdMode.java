/*
 * Schedules and tracks ads for one platform. Show methods pick a unit id, check the full-screen
 * count and call the platform. ForwardingAdListener receives the platform callbacks. It reports
 * show, click and error events through EasyHttpApi, updates the count and the banner lock, and
 * forwards to EasySDK.adActionListeners when that is set. Close and error callbacks often start
 * another show, such as a native ground ad after a video closes or an insert after a ground ad
 * fails, so one failure can walk down a chain of fallbacks. A background thread refreshes the
 * banner slot on a fixed delay and posts each refresh to the UI thread. Splash and insert-video
 * times are static, so every instance shares them.
 */
package com.easy.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.easy.main.EasySDK;
import com.easy.main.EasyHttpApi;
import com.easy.main.entity.InitEntity;
import com.easy.main.iActionInsert;
import com.easy.main.iAdActionListener;
import com.easy.main.modes.BaseMode;
import com.easy.main.platform.BasePlatform;

/**
 * Ad scheduler over one platform. mFullScreenAdCount counts full-screen ads in progress. Show paths
 * raise it, and close and error callbacks lower it. Most show paths need it at zero, so each raise
 * needs exactly one matching lowering or later shows are refused.
 */
public final class AdMode extends BaseMode {
    /**
     * Static, so the gate in showSplashAd applies across all AdMode instances. Starting at 0 lets
     * the first splash call pass the gate at once.
     */
    public static long lastSplashTime = 0;// 记录上一次开屏广告展示时间，开屏广告时间间隔为75秒
    /**
     * Compared with a difference of System.currentTimeMillis values. With a last show at 100000
     * and a call at 160000, 60000 is below 75000 and the splash is skipped.
     */
    public static final long SPLASH_INTERVAL_MS = 75000L;

    /**
     * Written on each insert-video show callback and used as the timestamp of that ad's show and
     * click reports.
     */
    public static volatile long lastInsertVideoTime = 0;// 记录最后一次插屏视频广告展示成功的时间
    /**
     * showInsertVideoAd reads this to choose between showing and falling back. The load-success
     * callback sets it true, and load failure and show error set it false.
     */
    public volatile boolean insertVideoLoaded = false; // 插屏视频广告加载状态
    /**
     * Read on each banner refresh tick. Video, splash and insert-video shows clear it, and their
     * close, error or destroy callbacks set it back.
     */
    public volatile boolean bannerAllowed = true; // 状态锁（所有全屏广告在显示时锁置为false）

    /**
     * The running banner refresh loop; a new showBannerStyleAd and onDestory interrupt it.
     */
    public Thread bannerThread = null;

    /**
     * The forwarding listener is installed before the video preload and the insert-video create
     * and load are started. The insert video is loaded once here and reloaded after each close and
     * whenever showInsertVideoAd finds it unloaded.
     */
    public AdMode(Activity activity, BasePlatform platform) {
        super(activity, platform);
        mHandler = new Handler(Looper.getMainLooper());
        setAdActionListener(new ForwardingAdListener());
        onPreLoadVideoAd(activity);
        if (mPlatform != null) {
            // 初始化万能插屏
            mPlatform.createInsertVideo(activity, AdUnitIds.insertVideoId);
            mPlatform.loadInsertVideo(activity, miAdActionListener);
        }
    }

    public static long getLastSplashTime() {
        return lastSplashTime;
    }

    /**
     * Each setter here returns the value it just stored.
     */
    public static long setLastSplashTime(long nowTime) {
        lastSplashTime = nowTime;
        return lastSplashTime;
    }

    /**
     * Shows the fallback banner entry directly, with no check of bannerAllowed or the full-screen
     * count. Nothing happens when there is no platform or bannerFallback returns null.
     */
    private void showBanner(Activity activity) {
        AdEntry banner = mPlatform == null ? null : mGunChamber.bannerFallback();
        if (mPlatform != null && banner != null) {
            // Stamped before the show, so the banner-slot show, click and error reports carry this
            // time.
            mBannerStyleAdTimeStamp = System.currentTimeMillis();
            mPlatform.showBannerAd(activity, banner.unitId, AdUnitIds.defaultPosition, miAdActionListener);
        }
    }

    /**
     * Static bridge to the private showBanner, used from onNativeError.
     */
    public static void showBannerOf(AdMode mode, Activity activity) {
        mode.showBanner(activity);
    }

    public static boolean isBannerAllowed(AdMode mode) {
        return mode.bannerAllowed;
    }

    public static boolean setBannerAllowed(AdMode mode, boolean allow) {
        mode.bannerAllowed = allow;
        return allow;
    }

    public static long getLastInsertVideoTime() {
        return lastInsertVideoTime;
    }

    public static long setLastInsertVideoTime(long nowTime) {
        lastInsertVideoTime = nowTime;
        return lastInsertVideoTime;
    }

    public static boolean setInsertVideoLoaded(AdMode mode, boolean isLoaded) {
        mode.insertVideoLoaded = isLoaded;
        return isLoaded;
    }

    /**
     * Refresh loop run on bannerThread. It sleeps InitEntity.nTime milliseconds on the worker
     * thread, then posts one banner or native show to the UI thread, so the UI thread never waits
     * on the sleep.
     */
    private class BannerRefreshTask implements Runnable {
        private final AdMode owner;
        private final Activity activity;

        public BannerRefreshTask(AdMode mode, Activity activity) {
            this.owner = mode;
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs until its thread is interrupted.
            while (true) {
                // An interrupt that arrives outside the sleep leaves the thread's interrupt flag
                // set. The next sleep then throws at once, so the loop still ends. A tick already
                // posted may still run once.
                try {
                    Thread.sleep(InitEntity.nTime);
                } catch (InterruptedException e) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // nextBanner is called on every tick, even one that is then dropped
                        // because bannerAllowed is false, for example while a video or splash is
                        // on screen.
                        AdEntry banner = owner.mPlatform == null ? null : owner.mGunChamber.nextBanner();
                        if (owner.mPlatform != null && banner != null && AdMode.isBannerAllowed(owner)) {
                            owner.mBannerStyleAdTimeStamp = System.currentTimeMillis();
                            // adType 0 is shown as a banner. Any other value goes through
                            // showNativeAd at the same position.
                            if (banner.adType == 0) {
                                owner.mPlatform.showBannerAd(activity, banner.unitId, AdUnitIds.defaultPosition, owner.miAdActionListener);
                            } else {
                                owner.mPlatform.showNativeAd(activity, banner.unitId, AdUnitIds.defaultPosition, owner.miAdActionListener);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles platform callbacks. Most methods report the event, adjust the full-screen count or
     * banner lock, start any follow-up show, and then forward the event outward.
     * EasySDK.adActionListeners is read again on each call, so it may be set or cleared at any
     * time.
     */
    public class ForwardingAdListener implements iAdActionListener {
        @Override
        public void onVideoLoadSucess(Activity act) {
            AdMode.this.isLoadSuccessVideoAd = true;
        }

        @Override
        public void onVideoLoadFail(Activity act) {
            System.out.println("EasySDK onVideoLoadFail");
            AdMode.this.isLoadSuccessVideoAd = false;
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                // A load failure is passed outward as a video error with code -1 and an empty
                // remark.
                listener.onVideoError(act, -1, "");
            }
        }

        @Override
        public void onVideoShow(Activity act) {
            // Video shows clear the banner lock but leave the full-screen count alone. Count
            // checks made during a video therefore still see zero unless another ad raised it.
            AdMode.setBannerAllowed(AdMode.this, false);
            // The click report below reuses this stamp.
            AdMode.this.mVideoAdTimeStamp = System.currentTimeMillis();
            EasyHttpApi.postReport(act, 4, 1, "", AdMode.this.mVideoAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onVideoShow(act);
            }
        }

        @Override
        public void onVideoClicked(Activity act) {
            EasyHttpApi.postReport(act, 4, 2, "", AdMode.this.mVideoAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onVideoClicked(act);
            }
        }

        @Override
        public void onVideoComplate(Activity act) {
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onVideoComplate(act);
            }
        }

        @Override
        public void onVideoCloseed(Activity act) {
            AdMode.setBannerAllowed(AdMode.this, true);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onVideoCloseed(act);
            }
            // After a video closes, a native ground ad is tried, which needs the count at zero,
            // and the next video is loaded.
            AdMode.this.showNativeGroundAd(act, null);
            if (AdMode.this.mPlatform != null) {
                AdMode.this.mPlatform.loadVideoAd(act, AdUnitIds.videoAdId, miAdActionListener);
            }
        }

        @Override
        public void onVideoDestroy(Activity act) {
            System.out.println("EasySDK Video destroy");
            // Only restores the banner lock. Nothing is forwarded outward.
            AdMode.setBannerAllowed(AdMode.this, true);
        }

        @Override
        public void onVideoError(Activity act, int error, String remark) {
            AdMode.setBannerAllowed(AdMode.this, true);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onVideoError(act, error, remark);
            }
        }

        @Override
        public void onInsertShow(Activity act) {
            EasyHttpApi.postReport(act, 1, 1, "", AdMode.this.mInsertStyleAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onInsertShow(act);
            }
        }

        @Override
        public void onInsertClicked(Activity act) {
            EasyHttpApi.postReport(act, 1, 2, "", AdMode.this.mInsertStyleAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onInsertClicked(act);
            }
        }

        @Override
        public void onInsertCloseed(Activity act) {
            // Lowers the count raised when this insert was shown. The log prints the count after
            // the decrement.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            System.out.println("EasySDK onInsertCloseed : " + AdMode.this.mFullScreenAdCount.get());
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onInsertCloseed(act);
            }
        }

        @Override
        public void onInsertError(Activity act, int code, String error) {
            EasyHttpApi.postReport(act, 1, 4, "", AdMode.this.mInsertStyleAdTimeStamp, "", "");
            // Lowered before showBackupInsertAd, whose UI-thread task raises it again, so the
            // failed insert hands its slot to the fallback. The count goes from 1 to 0 here and
            // back to 1 when the backup runs.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            AdMode.this.showBackupInsertAd(act);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onInsertError(act, code, error);
            }
        }

        @Override
        public void onSplashShow(Activity act) {
            // Splash reports use lastSplashTime as their timestamp. showSplashAd sets it just
            // before the platform call.
            AdMode.setBannerAllowed(AdMode.this, false);
            EasyHttpApi.postReport(act, 7, 1, "", AdMode.getLastSplashTime(), "", "");
        }

        @Override
        public void onSplashClicked(Activity act) {
            EasyHttpApi.postReport(act, 7, 2, "", AdMode.getLastSplashTime(), "", "");
        }

        @Override
        public void onSplashCloseed(Activity act) {
            AdMode.setBannerAllowed(AdMode.this, true);
            // Pairs with the raise in showSplashAd.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
        }

        @Override
        public void onSplashError(Activity act, int code, String remark) {
            AdMode.setBannerAllowed(AdMode.this, true);
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            EasyHttpApi.postReport(act, 7, 4, "", AdMode.getLastSplashTime(), "", "");
        }

        @Override
        public void onBannerError(Activity act, int code, String error) {
            // All banner-slot reports share mBannerStyleAdTimeStamp, which showBanner or the
            // refresh tick sets before each show.
            EasyHttpApi.postReport(act, 0, 4, "", AdMode.this.mBannerStyleAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onBannerError(act, code, error);
            }
        }

        @Override
        public void onBannerClicked(Activity act) {
            EasyHttpApi.postReport(act, 0, 2, "", AdMode.this.mBannerStyleAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onBannerClicked(act);
            }
        }

        @Override
        public void onBannerCloseed(Activity act) {
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onBannerCloseed(act);
            }
        }

        @Override
        public void onBannerShow(Activity act) {
            EasyHttpApi.postReport(act, 0, 1, "", AdMode.this.mBannerStyleAdTimeStamp, "", "");
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onBannerShow(act);
            }
        }

        @Override
        public void onInsertVideoLoadSuccess(Activity act) {
            setInsertVideoLoaded(AdMode.this, true);
        }

        @Override
        public void onInsertVideoLoadFail(Activity act) {
            setInsertVideoLoaded(AdMode.this, false);
        }

        @Override
        public void onInsertVideoShow(Activity act) {
            // Unlike the other shows, the insert-video time is stamped on the show callback rather
            // than before the platform call. lastInsertVideoTime therefore only moves when a show
            // is reported.
            setBannerAllowed(AdMode.this, false);
            setLastInsertVideoTime(System.currentTimeMillis());
            EasyHttpApi.postReport(act, 6, 1, "", AdMode.getLastInsertVideoTime(), "", "");
        }

        @Override
        public void onInsertVideoError(Activity act, int code, String error) {
            setBannerAllowed(AdMode.this, true);
            // Lowers the count raised in showInsertVideoAd and marks the video unloaded. It then
            // tries a native ground ad, which needs the count back at zero.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            setInsertVideoLoaded(AdMode.this, false);
            AdMode.this.showNativeGroundAd(act, null);
        }

        @Override
        public void onInsertVideoLoadClose(Activity act) {
            setBannerAllowed(AdMode.this, true);
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            // The count is lowered first, so showInsertStyleAd sees zero when this was the only
            // full-screen ad and goes straight on to an insert. The insert video is reloaded
            // afterwards.
            AdMode.this.showInsertStyleAd(act, null);
            if (AdMode.this.mPlatform != null) {
                AdMode.this.mPlatform.loadInsertVideo(act, miAdActionListener);
            }
        }

        @Override
        public void onInsertVideoClicked(Activity act) {
            EasyHttpApi.postReport(act, 6, 2, "", AdMode.getLastInsertVideoTime(), "", "");
        }

        @Override
        public void onNativeShow(Activity act, int adType, String desc, String platform) {
            // adType, desc and platform come from the platform callback and are reported as given.
            // The outward call gets empty strings for desc and platform.
            EasyHttpApi.postReport(act, adType, 1, "", AdMode.this.mBannerStyleAdTimeStamp, desc, platform);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeShow(act, adType, "", "");
            }
        }

        @Override
        public void onNativeClicked(Activity act, int adType, String desc, String platform) {
            EasyHttpApi.postReport(act, adType, 2, "", AdMode.this.mBannerStyleAdTimeStamp, desc, platform);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeClicked(act, adType, "", "");
            }
        }

        @Override
        public void onNativeCloseed(Activity act) {
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeCloseed(act);
            }
        }

        @Override
        public void onNativeError(Activity act, int type, int code, String msg) {
            EasyHttpApi.postReport(act, type, 4, "", AdMode.this.mBannerStyleAdTimeStamp, "", "");
            // A failed native ad in the banner slot falls back to the plain fallback banner.
            AdMode.showBannerOf(AdMode.this, act);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeError(act, type, code, msg);
            }
        }

        @Override
        public void onNativeGroundCloseed(Activity act) {
            // Pairs with the raise in showNativeGroundAd.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeGroundCloseed(act);
            }
        }

        @Override
        public void onNativeGroundClicked(Activity act, int adType, String desc, String platform) {
            EasyHttpApi.postReport(act, adType, 2, "", AdMode.this.mGroundInsertStyleAdTimeStamp, desc, platform);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeGroundClicked(act, adType, "", "");
            }
        }

        @Override
        public void onNativeGroundShow(Activity act, int adType, String desc, String platform) {
            EasyHttpApi.postReport(act, adType, 1, "", AdMode.this.mGroundInsertStyleAdTimeStamp, desc, platform);
            // A ground ad that shows also calls showInsertStyleAdAction directly, bypassing the
            // zero check in showInsertStyleAd.
            AdMode.this.showInsertStyleAdAction(act);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeGroundShow(act, adType, "", "");
            }
        }

        @Override
        public void onNativeGroundError(Activity act, int code, String msg) {
            EasyHttpApi.postReport(act, 5, 4, "", AdMode.this.mGroundInsertStyleAdTimeStamp, "", "");
            // The count goes down before showInsertStyleAd so that its zero check can pass. The
            // ground ad raised it from 0 to 1, this lowers it to 0, and the insert path then runs.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            AdMode.this.showInsertStyleAd(act, null);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeGroundError(act, code, msg);
            }
        }

        @Override
        public void onNativeInsertShow(Activity act, int adType, String desc, String platform) {
            EasyHttpApi.postReport(act, adType, 1, "", AdMode.this.mInsertStyleAdTimeStamp, desc, platform);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeInsertShow(act, adType, "", "");
            }
        }

        @Override
        public void onNativeInsertClicked(Activity act, int adType, String desc, String platform) {
            EasyHttpApi.postReport(act, adType, 2, "", AdMode.this.mInsertStyleAdTimeStamp, desc, platform);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeInsertClicked(act, adType, "", "");
            }
        }

        @Override
        public void onNativeInsertCloseed(Activity act) {
            // Lowers the count raised for this native insert. The log prints the count after the
            // decrement.
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            System.out.println("EasySDK onNativeInsertCloseed : " + AdMode.this.mFullScreenAdCount.get());
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeInsertCloseed(act);
            }
        }

        @Override
        public void onNativeInsertError(Activity act, int adType, int code, String msg) {
            EasyHttpApi.postReport(act, adType, 4, "", AdMode.this.mInsertStyleAdTimeStamp, "", "");
            AdMode.this.mFullScreenAdCount.decrementAndGet();
            // After a failed native insert, the count is lowered and a plain insert is tried
            // through showInsertStyleAd, which needs it at zero.
            AdMode.this.showInsertStyleAd(act, null);
            iAdActionListener listener = EasySDK.adActionListeners;
            if (listener != null) {
                listener.onNativeInsertError(act, adType, code, msg);
            }
        }
    }

    /**
     * Has two gates. The interval check runs on the caller's thread with the time taken at entry,
     * and the count check runs later on the UI thread. lastSplashTime is written only when the
     * splash is actually requested, so a call refused for a nonzero count does not restart the
     * wait.
     */
    @Override
    public void showSplashAd(Activity activity) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastSplashTime >= SPLASH_INTERVAL_MS && mPlatform != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (AdMode.this.mFullScreenAdCount.get() == 0) {
                        setLastSplashTime(nowTime);// 保存最近一次展示开屏广告时间
                        AdMode.this.mFullScreenAdCount.incrementAndGet();
                        mPlatform.showSplashAd(activity, AdUnitIds.splashId, miAdActionListener);
                    }
                }
            });
        }
    }

    @Override
    public void showVideoAd(Activity act) {
        super.showVideoAd(act);
    }

    /**
     * Refuses through callAction.onInvalid while any full-screen ad is counted, and stays silent
     * when callAction is null. Otherwise it hands off to showInsertStyleAdAction without raising
     * the count itself.
     */
    @Override
    public void showInsertStyleAd(final Activity activity, final iActionInsert callAction) {
        if (mFullScreenAdCount.get() != 0) {
            if (callAction != null) {
                callAction.onInvalid();
            }
        } else {
            showInsertStyleAdAction(activity);
        }
    }

    @Override
    public void showBannerStyleAd(Activity act) {
        // Each call starts a new refresh thread and stops the one before, so one loop feeds the
        // slot.
        if (bannerThread != null) {
            bannerThread.interrupt();
        }
        // The new task captures act. The previous thread ends at once if it was sleeping, or at
        // its next sleep otherwise.
        bannerThread = new Thread(new AdMode.BannerRefreshTask(this, act));
        bannerThread.start();
    }

    /**
     * Runs on the calling thread, unlike the splash and insert shows, which post to the UI thread.
     * The count is raised before the platform call, and the ground close or error callback lowers
     * it.
     */
    @Override
    public void showNativeGroundAd(final Activity activity, final iActionInsert callAction) {
        if (mPlatform != null && mFullScreenAdCount.get() == 0) {
            mGroundInsertStyleAdTimeStamp = System.currentTimeMillis();
            mFullScreenAdCount.incrementAndGet();
            mPlatform.showNativeGroundAd(activity, AdUnitIds.insertPrimaryId, miAdActionListener);
        } else {
            if (callAction != null) {
                callAction.onInvalid();
            }
        }
    }

    @Override
    public void showNoPauseNativeInsertAd(final Activity activity) {
        if (mPlatform != null) {
            // nextInsert is taken on the calling thread before posting. This path makes no zero
            // check on the count.
            final AdEntry item = mGunChamber.nextInsert();

            if (item != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 1 goes through the plain insert path. Any other type uses the
                        // native no-pause path. Counted like the other shows, as its close lowers the count.
                        AdMode.this.mFullScreenAdCount.incrementAndGet();
                        if (item.adType == 1) {
                            mPlatform.showInsertAd(activity, item.unitId, miAdActionListener);
                        } else {
                            mPlatform.showNoPauseNativeInsertAd(activity, item.unitId, InitEntity.adMode, miAdActionListener);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing while another full-screen ad is counted. If the insert video is not loaded yet,
     * a native ground ad is shown in its place and a new load starts, and the load-success
     * callback sets the flag for the next call.
     */
    @Override
    public void showInsertVideoAd(Activity act) {
        if (mPlatform != null && mFullScreenAdCount.get() == 0) {
            if (insertVideoLoaded) {
                mFullScreenAdCount.incrementAndGet();
                mPlatform.showInsertVideo(act);
            } else {
                showNativeGroundAd(act, null);
                mPlatform.loadInsertVideo(act, miAdActionListener);
            }
        }
    }

    @Override
    public void showBackupInsertAd(final Activity activity) {
        // Fallback used after a plain insert fails. The count is raised on the UI thread when the
        // task runs, not when this method is called.
        final AdEntry nativeInsert = mPlatform == null ? null : mGunChamber.insertFallback();
        if (mPlatform != null && nativeInsert != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdMode.this.mFullScreenAdCount.incrementAndGet();
                    // Stamp for the native insert show, click and error reports.
                    AdMode.this.mInsertStyleAdTimeStamp = System.currentTimeMillis();
                    mPlatform.showNativeInsertAd(activity, nativeInsert.unitId, InitEntity.adMode, miAdActionListener);
                }
            });
        }
    }

    /**
     * Stops the refresh loop and clears the field before BaseMode teardown, so a later
     * showBannerStyleAd starts a fresh thread.
     */
    @Override
    public void onDestory(Activity act) {
        if (bannerThread != null) {
            bannerThread.interrupt();
            bannerThread = null;
        }
        super.onDestory(act);
    }
}

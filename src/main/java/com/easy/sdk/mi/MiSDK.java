/*
 * Implements iAd on top of MiCommplatform (init, login, exit, privacy consent) and MiMoNewSdk
 * (ads). onInit must run first: it records the screen size for the game's orientation, tracks the
 * resumed activity, starts both SDKs and creates the mNativeMap that BaseAd reads. Most show
 * methods close the ad they replace, build a new ad object and call load with the caller's
 * listener. Banner and native feed replace each other, and the three interstitial kinds close one
 * another. The reward video and inserted video objects are kept and reused, and onDestroy tears
 * down part of this state.
 */
package com.easy.sdk.mi;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.easy.main.entity.GameEntity;
import com.easy.main.iAd;
import com.easy.main.iAdActionListener;
import com.easy.mi.BannerAd;
import com.easy.mi.FloatFeedAd;
import com.easy.mi.InterstitialAd;
import com.easy.mi.MiNativeFeedAd;
import com.easy.mi.MiNativeGroundAd;
import com.easy.mi.MiNativeInsertAd;
import com.easy.mi.RewardVideoAd;
import com.easy.mi.SplashAd;
import com.easy.mi.VideoInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MiSDK implements iAd {

    //开屏广告
    public SplashAd mSplashAd = null;
    //bannner广告
    public BannerAd mBannerAd = null;
    // native广告
    public MiNativeFeedAd mNativeAd = null;
    // 插屏广告
    public InterstitialAd mInsertAd = null;
    // 插屏全屏视频广告
    public VideoInterstitialAd mInsertVideoAd = null;
    // native插屏广告
    public MiNativeInsertAd mNativeInsertAd = null;

    // 原生底部广告
    public MiNativeGroundAd mNativeGroundAd = null;

    // 不挡游戏界面的原生插屏
    public MiNativeInsertAd mNoPauseNativeInsertAd = null;

    public RewardVideoAd mVideoAd = null;

    /**
     * Static; showVideoAd sets it and the lifecycle callback reads it when the reward video
     * activity is destroyed, so it holds the last listener given there. Several methods have a
     * parameter of the same name, which hides this field inside them.
     */
    public static iAdActionListener miAdActionListener;

    // 浮层广告
    public FloatFeedAd mFloatAd = null;
    // 浮层广告的轮换线程, 再次showFloatAd或onDestroy时中断
    public Thread mFloatThread = null;

    /**
     * onInit sets this from GameEntity.gameOrientation: 0 means portrait, any other value
     * landscape.
     */
    public static boolean isPortrait = true; // 默认竖屏

    /**
     * Last activity to reach onResume, written from the lifecycle callbacks; volatile so that
     * reads on other threads see the newest value.
     */
    public static volatile Activity mCurrentActivity = null;
    /**
     * onInit sets these as the game's width and height for its fixed orientation, not the device's
     * current rotation; BaseOverlayAd sizes its strips from them.
     */
    public static volatile int screenWidth = 0;
    public static volatile int screenHeight = 0;

    /**
     * When true, showing a banner or a native feed ad leaves the current native feed ad open
     * instead of closing it.
     */
    public static volatile boolean isChangeInsertStyleShow = false;

    /**
     * Keys of native ads already shown, shared by every BaseAd. It is null until onInit and after
     * onDestroy, and as a plain HashMap it is not synchronized.
     */
    public static Map<String, Boolean> mNativeMap = null;

    public static void initMiCommplatSDK(Application instance) {
        // Initializes the platform SDK with GameEntity.mediaId and appKey; both callbacks only
        // log, so nothing here waits for or acts on the init result.
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(GameEntity.mediaId);
        appInfo.setAppKey(GameEntity.appKey);
        MiCommplatform.Init(instance.getApplicationContext(), appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> missions, int code) {
                System.out.println("MiSDK finishInitProcess: " + code);
            }

            @Override
            public void onMiSplashEnd() {
                System.out.println("EasySDK onMiSplashEnd: ");
            }
        });
    }

    public static void initMiSDK(Application instance) {
        // 广告sdk初始化配置
        MIMOAdSdkConfig sdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(false)    //是否打开debug开关
                .setStaging(false)  //测试环境开关
                .build();

        MiMoNewSdk.init(instance.getApplicationContext(), GameEntity.mediaId, GameEntity.gameName, sdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    @Override
    public void onInit(Application instance) {
        System.out.println("EasySDK onInit");
        //屏幕相关初始化
        int width, height;
        final DisplayMetrics dm = instance.getApplicationContext().getResources().getDisplayMetrics();
        // Width and height come from the display's short and long sides, not its current rotation.
        // Example, display 2340 x 1080: orientation 0 gives width 1080 and height 2340; any other
        // orientation gives width 2340 and height 1080.
        if (GameEntity.gameOrientation == 0) {
            isPortrait = true;
            width = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
            height = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        } else {
            System.out.println("EasySDK 当前是横屏");
            isPortrait = false;
            width = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            height = dm.widthPixels > dm.heightPixels ? dm.heightPixels : dm.widthPixels;
        }
        screenHeight = height;
        screenWidth = width;


        // Registered on the Application, so activities that the ad SDK opens are seen as well as
        // the game's own.
        instance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Every resumed activity becomes current, including ad SDK screens such as the
                // reward video.
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matched by class name: only the destruction of the ad SDK's reward video
                // activity reaches the listener stored by showVideoAd, and nothing happens if that
                // listener is still null.
                String localClassName = activity.getLocalClassName();
                if (localClassName.equals("com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity")) {
                    if (miAdActionListener != null) {
                        miAdActionListener.onVideoDestroy(activity);
                    }
                }
            }
        });

        // The platform SDK starts before the ad SDK, and the map is created last, so
        // BaseAd.markShown and wasShown throw NullPointerException if called before onInit
        // finishes.
        initMiCommplatSDK(instance);
        initMiSDK(instance); // 广告SDK初始化
        mNativeMap = new HashMap<>();
    }


    @Override
    public void onLoginGame(final Activity activity) {
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo arg1) {
                System.out.println("MiSDK onLoginGame finishLoginProcess : " + code);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Handled on the UI thread. Codes -102, -12 and any code not listed start
                        // a new login at once, so login repeats until the result is 0 or -18006,
                        // which end it without further action.
                        switch (code) {
                            case -102:
                                onLoginGame(activity);
                                break;
                            case -18006:
                                break;
                            case 0:     //登录成功
                                break;
                            case -12:
                                onLoginGame(activity);
                                break;
                            default:    //登录失败
                                onLoginGame(activity);
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onExitGame(final Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only code 10001 kills this process; any other result leaves the game running.
                if (code == 10001) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void onAgreedPrivicy(Activity activity) {
        // Passes the user's privacy consent to the platform SDK.
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Banner, native, interstitial, native interstitial and float ads are closed here, and the
        // float loop is stopped. The map is dropped afterwards, so markShown and wasShown must not
        // run after this.
        if (mFloatThread != null) {
            // The refresh thread is stopped before mFloatAd is closed; the interrupt ends its loop
            // at the sleep.
            mFloatThread.interrupt();
            mFloatThread = null;
        }
        if (mFloatAd != null) {
            mFloatAd.close(activity);
            mFloatAd = null;
        }
        if (mBannerAd != null) {
            mBannerAd.close(activity);
            mBannerAd = null;
        }
        if (mNativeAd != null) {
            mNativeAd.close(activity);
            mNativeAd = null;
        }
        if (mInsertAd != null) {
            mInsertAd.close(activity);
            mInsertAd = null;
        }
        if (mNativeInsertAd != null) {
            mNativeInsertAd.close(activity);
            mNativeInsertAd = null;
        }
        if (mNativeMap != null) {
            mNativeMap.clear();
            mNativeMap = null;
        }
    }

    @Override
    public void loadVideoAd(Activity activity, String unitId, final iAdActionListener miAdActionListener) {
        // The reward video object is created once and reused; unitId is read only on the first
        // call, so later calls with a different id still load the first unit.
        if (mVideoAd == null) {
            mVideoAd = new RewardVideoAd(unitId);
        }
        mVideoAd.load(activity, miAdActionListener);
    }

    @Override
    public void showVideoAd(Activity activity, String unitId, final iAdActionListener listener) {
        // The listener is stored in the static field before showing, so the lifecycle callback can
        // report the reward video activity being destroyed. With no object yet, one is created and
        // its load starts just before show, with no wait between them.
        miAdActionListener = listener;
        if (mVideoAd == null) {
            loadVideoAd(activity, unitId, miAdActionListener);
        }
        mVideoAd.show(activity, miAdActionListener);
    }

    // ------------开屏广告------------

    // 开屏广告.
    // @Param posID    广告位ID
    // @Param activity View容器上下文
    // @Param miAdActionListener 回调接口
    @Override
    public void showSplashAd(Activity activity, String posID, iAdActionListener miAdActionListener) {
        // Each call builds a new SplashAd for this activity; the previous one is closed first, so
        // only one is held.
        if (mSplashAd != null) {
            mSplashAd.close(activity);
            mSplashAd = null;
        }
        mSplashAd = new SplashAd(activity, posID);
        mSplashAd.load(activity, miAdActionListener);
    }

    // ------------插全屏视频广告------------
    // 创建

    @Override
    public void createInsertVideo(Activity activity, String unitId) {
        // Creates the inserted video object once; later calls keep it and ignore the new activity
        // and unitId. It has to run before loadInsertVideo and showInsertVideo can do anything.
        if (mInsertVideoAd == null) {
            mInsertVideoAd = new VideoInterstitialAd(activity, unitId);
        }
    }

    @Override
    public void loadInsertVideo(Activity activity, iAdActionListener miAdActionListener) {
          // Without createInsertVideo first, failure is reported straight to the listener instead
          // of loading, so the listener must not be null here.
          if (mInsertVideoAd == null) {
              miAdActionListener.onInsertVideoLoadFail(activity);
              return;
        }
        mInsertVideoAd.load(activity, miAdActionListener);
    }

    // 展示

    @Override
    public void showInsertVideo(Activity activity) {
        // Does nothing before createInsertVideo; show is given a null listener.
        if (mInsertVideoAd == null) {
            return;
        }
        mInsertVideoAd.show(activity, null);
    }

    // ------------插屏广告------------
    // 加载&展示

    @Override
    public void showInsertAd(Activity activity, String unitId, iAdActionListener miAdActionListener) {
        // The normal interstitial, the native interstitial and the no-pause native interstitial
        // exclude one another: all three are closed before the new interstitial loads.
        if (mInsertAd != null) {
            mInsertAd.close(activity);
            mInsertAd = null;
        }
        if (mNoPauseNativeInsertAd != null) {
            mNoPauseNativeInsertAd.close(activity);
            mNoPauseNativeInsertAd = null;
        }
        if (mNativeInsertAd != null) {
            mNativeInsertAd.close(activity);
            mNativeInsertAd = null;
        }

        mInsertAd = new InterstitialAd(unitId);
        mInsertAd.load(activity, miAdActionListener);
    }

    // ------------Banner广告------------
    // 加载&展示

    @Override
    public void showBannerAd(Activity activity, String unitId, int position, iAdActionListener miAdActionListener) {
        if (mBannerAd != null) {
            mBannerAd.close(activity);
            mBannerAd = null;
        }
        // Banner and native feed ad replace each other, so the native feed ad is closed too,
        // unless isChangeInsertStyleShow keeps it open beside the banner.
        if (mNativeAd != null) {
            if (!isChangeInsertStyleShow) {
                mNativeAd.close(activity);
                mNativeAd = null;
            }
        }
        // position 1 becomes true; any other value becomes false.
        mBannerAd = new BannerAd(unitId, position == 1);
        mBannerAd.load(activity, miAdActionListener);
    }


    // ------------Native广告------------
    // 加载&展示
    @Override
    public void showNativeAd(Activity activity, String unitId, int position, iAdActionListener miAdActionListener) {
        // With isChangeInsertStyleShow true the current native feed ad is not closed, yet the
        // field is then pointed at the new one, so closeNativeAd and onDestroy reach only the
        // newest.
        if (mNativeAd != null) {
            if (!isChangeInsertStyleShow) {
                mNativeAd.close(activity);
                mNativeAd = null;
            }
        }

        // The banner is closed whatever the flag says.
        if (mBannerAd != null) {
            mBannerAd.close(activity);
            mBannerAd = null;
        }

        // Position 1 is passed as true and any other value as false, as for banners.
        mNativeAd = new MiNativeFeedAd(unitId, position == 1);
        mNativeAd.load(activity, miAdActionListener);
    }

    // ------------浮层广告------------
    // 加载&展示
    @Override
    public void showFloatAd(final Activity activity, final String unitId, final iAdActionListener miAdActionListener) {
        // Every FloatFeedAd.TIMEOUT_MS (15 s) this replaces the float ad on the UI thread. The loop
        // ends when its thread is interrupted: by the next call, which starts its own, or by
        // onDestroy.
        if (mFloatThread != null) {
            // The old thread is interrupted but not waited for; mFloatThread then refers only to
            // the new one.
            mFloatThread.interrupt();
        }
        mFloatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing is shown right away: each pass sleeps one TIMEOUT_MS first, then posts
                // the replacement to the UI thread, so the first float ad appears only after the
                // first sleep.
                while (true) {
                    try {
                        Thread.sleep(FloatFeedAd.TIMEOUT_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The previous float ad is closed before the next is built, so at most
                            // one is held.
                            if (mFloatAd != null) {
                                mFloatAd.close(activity);
                                mFloatAd = null;
                            }
                            mFloatAd = new FloatFeedAd(unitId);
                            mFloatAd.load(activity, miAdActionListener);
                        }
                    });
                }
            }
        });
        mFloatThread.start();
    }


    // ------------原生底部广告------------
    // 加载&展示
    @Override
    public void showNativeGroundAd(Activity activity, String unitId, iAdActionListener miAdActionListener) {
        // The ground ad is independent of the other kinds: only the previous ground ad is closed.
        if (mNativeGroundAd != null) {
            mNativeGroundAd.close(activity);
            mNativeGroundAd = null;
        }
        mNativeGroundAd = new MiNativeGroundAd(unitId);
        mNativeGroundAd.load(activity, miAdActionListener);
    }


    // ------------原生插屏广告------------
    // 加载&展示

    @Override
    public void showNativeInsertAd(Activity activity, String unitId, int showMode, iAdActionListener miAdActionListener) {
        // Like showInsertAd, this closes the other two interstitial kinds so only this one loads;
        // showMode goes to MiNativeInsertAd unchanged.
        if (mNativeInsertAd != null) {
            mNativeInsertAd.close(activity);
            mNativeInsertAd = null;
        }
        if (mNoPauseNativeInsertAd != null) {
            mNoPauseNativeInsertAd.close(activity);
            mNoPauseNativeInsertAd = null;
        }
        if (mInsertAd != null) {
            mInsertAd.close(activity);
            mInsertAd = null;
        }
        mNativeInsertAd = new MiNativeInsertAd(unitId, showMode);
        mNativeInsertAd.load(activity, miAdActionListener);
    }

    // ------------原生不挡游戏界面插屏广告------------
    // 加载&展示

    @Override
    public void showNoPauseNativeInsertAd(Activity activity, String unitId, int showMode, iAdActionListener miAdActionListener) {
        // Same class as showNativeInsertAd but kept in its own field, so
        // closeNoPauseNativeInsertAd closes it separately; it still closes the other two
        // interstitial kinds.
        if (mNoPauseNativeInsertAd != null) {
            mNoPauseNativeInsertAd.close(activity);
            mNoPauseNativeInsertAd = null;
        }
        if (mNativeInsertAd != null) {
            mNativeInsertAd.close(activity);
            mNativeInsertAd = null;
        }
        if (mInsertAd != null) {
            mInsertAd.close(activity);
            mInsertAd = null;
        }
        mNoPauseNativeInsertAd = new MiNativeInsertAd(unitId, showMode);
        mNoPauseNativeInsertAd.load(activity, miAdActionListener);
    }

    // close系列方法
    @Override
    public void closeInsertVideo(Activity activity) {
        // The field is kept after closing, so loadInsertVideo can reuse the same object without
        // another createInsertVideo.
        if (mInsertVideoAd != null) {
            mInsertVideoAd.close(activity);
        }
    }

    @Override
    public void closeBannerAd(Activity activity) {
        // Each of these close methods nulls its field after closing, so calling one twice, or with
        // nothing shown, does nothing.
        if (mBannerAd != null) {
            mBannerAd.close(activity);
            mBannerAd = null;
        }
    }

    @Override
    public void closeNativeAd(Activity activity) {
        if (mNativeAd != null) {
            mNativeAd.close(activity);
            mNativeAd = null;
        }
    }

    @Override
    public void closeInsertAd(Activity activity) {
        if (mInsertAd != null) {
            mInsertAd.close(activity);
            mInsertAd = null;
        }
    }

    @Override
    public void closeNativeGroundAd(Activity activity) {
        if (mNativeGroundAd != null) {
            mNativeGroundAd.close(activity);
            mNativeGroundAd = null;
        }
    }

    @Override
    public void closeNativeInsertAd(Activity activity) {
        if (mNativeInsertAd != null) {
            mNativeInsertAd.close(activity);
            mNativeInsertAd = null;
        }
    }

    @Override
    public void closeNoPauseNativeInsertAd(Activity activity) {
        if (mNoPauseNativeInsertAd != null) {
            mNoPauseNativeInsertAd.close(activity);
            mNoPauseNativeInsertAd = null;
        }
    }

}

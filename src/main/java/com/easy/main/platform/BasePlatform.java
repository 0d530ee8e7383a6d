/*
 * Forwards each iAd call to a second iAd object created by reflection, so the concrete ad class
 * can be chosen at run time through InitEntity.classPath. onInit must run first. Until it does,
 * and again after onDestroy, mPlatform is null and every forwarding method returns without doing
 * anything. Arguments pass through unchanged and no result or error comes back, so a missing
 * delegate fails silently. Subclasses override single hooks, as MiPlatform does for onInit and
 * onDestroy.
 */
package com.easy.main.platform;

import android.app.Activity;
import android.app.Application;

import com.easy.main.PlatformFactory;
import com.easy.main.entity.InitEntity;
import com.easy.main.iAd;
import com.easy.main.iAdActionListener;

/**
 * 平台基类
 */
public abstract class BasePlatform implements iAd {

    /* 实际平台广告对象 */
    public iAd mPlatform = null;

    /**
     * Reads InitEntity.classPath at call time, so it must be set beforehand. The object built must
     * implement iAd, or the cast throws ClassCastException. The delegate's own onInit is not
     * called here.
     */
    @Override
    public void onInit(Application app) {
        //通过类路径反射创建平台对象
        mPlatform = (iAd) PlatformFactory.create(InitEntity.classPath);
    }

    //初始回调
    @Override
    public void onAgreedPrivicy(Activity context) {
        // The null check repeated in each method makes calls before onInit or after onDestroy be
        // ignored.
        if (mPlatform != null) {
            mPlatform.onAgreedPrivicy(context);
        }
    }

    //登陆游戏
    @Override
    public void onLoginGame(Activity context) {
        if (mPlatform != null) {
            mPlatform.onLoginGame(context);
        }
    }

    //退出游戏
    @Override
    public void onExitGame(Activity context) {
        if (mPlatform != null) {
            mPlatform.onExitGame(context);
        }
    }

    //销毁
    @Override
    public void onDestroy(Activity context) {
        // Dropping the reference after destroy makes later calls no-ops until onInit builds a new
        // delegate.
        if (mPlatform != null) {
            mPlatform.onDestroy(context);
            mPlatform = null;
        }
    }

    @Override
    public void showSplashAd(Activity context, String adId, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showSplashAd(context, adId, listener);
        }
    }

    /**
     * position is passed through untouched; its meaning belongs to the delegate.
     */
    @Override
    public void showBannerAd(Activity context, String adId, int position, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showBannerAd(context, adId, position, listener);
        }
    }

    /**
     * Close calls take only the activity, so the delegate identifies which ad to close on its own.
     */
    @Override
    public void closeBannerAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeBannerAd(context);
        }
    }

    @Override
    public void showNativeAd(Activity context, String adId, int position, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showNativeAd(context, adId, position, listener);
        }
    }

    @Override
    public void closeNativeAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeNativeAd(context);
        }
    }

    /**
     * showMode is forwarded as given; BaseMode supplies InitEntity.adMode here.
     */
    @Override
    public void showNativeInsertAd(Activity context, String adId, int showMode, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showNativeInsertAd(context, adId, showMode, listener);
        }
    }

    @Override
    public void closeNativeInsertAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeNativeInsertAd(context);
        }
    }

    @Override
    public void showNoPauseNativeInsertAd(Activity context, String adId, int showMode, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showNoPauseNativeInsertAd(context, adId, showMode, listener);
        }
    }

    @Override
    public void closeNoPauseNativeInsertAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeNoPauseNativeInsertAd(context);
        }
    }

    @Override
    public void showNativeGroundAd(Activity context, String adId, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showNativeGroundAd(context, adId, listener);
        }
    }

    @Override
    public void closeNativeGroundAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeNativeGroundAd(context);
        }
    }

    /**
     * This is the plain interstitial path, which BaseMode chooses when an entry's adType is 1.
     */
    @Override
    public void showInsertAd(Activity context, String adId, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showInsertAd(context, adId, listener);
        }
    }

    @Override
    public void closeInsertAd(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeInsertAd(context);
        }
    }

    /**
     * Showing and loading video are separate calls. BaseMode loads first and shows only once its
     * loaded flag is set.
     */
    @Override
    public void showVideoAd(Activity context, String adId, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showVideoAd(context, adId, listener);
        }
    }

    @Override
    public void loadVideoAd(Activity context, String adId, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.loadVideoAd(context, adId, listener);
        }
    }

    @Override
    public void showFloatAd(Activity context, String adId, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.showFloatAd(context, adId, listener);
        }
    }

    /**
     * The insert-video calls take an ad id only at creation; load and show act on whatever the
     * delegate created.
     */
    @Override
    public void createInsertVideo(Activity context, String adId) {
        if (mPlatform != null) {
            mPlatform.createInsertVideo(context, adId);
        }
    }

    @Override
    public void loadInsertVideo(Activity context, iAdActionListener listener) {
        if (mPlatform != null) {
            mPlatform.loadInsertVideo(context, listener);
        }
    }

    @Override
    public void showInsertVideo(Activity context) {
        if (mPlatform != null) {
            mPlatform.showInsertVideo(context);
        }
    }

    /**
     * Closing is forwarded like every other call; with no delegate it does nothing.
     */
    @Override
    public void closeInsertVideo(Activity context) {
        if (mPlatform != null) {
            mPlatform.closeInsertVideo(context);
        }
    }

}

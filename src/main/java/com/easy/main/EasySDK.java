/*
 * Static entry point that ties the host game to a channel platform, ad modes and Umeng. onInit in
 * the Application loads easy.json and builds mBasePlatform. showPrivacy then gets consent and goes
 * through the runtime-permission request, whose result must be forwarded to
 * onRequestPermissionsResult, before reaching initEasySDK. That method logs in, reads device ids,
 * shows the health notice and starts EasyHttpApi; its success sets isInit and builds mBaseMode.
 * The ad and lifecycle methods read this shared static state and return without effect until it is
 * ready.
 */
package com.easy.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.easy.ad.AdUnitIds;
import com.easy.ad.DefaultAdMode;
import com.easy.ad.AdMode;
import com.easy.ad.PrivacyManager;
import com.easy.ad.UmengInitHelper;
import com.easy.id.EasyID;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.easy.main.modes.BaseMode;
import com.easy.main.platform.BasePlatform;
import com.example.mylibrary.EnterCallback;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import pub.devrel.easypermissions.EasyPermissions;

public final class EasySDK {

    //配置文件存放在asset目录下的完整名称
    public static final String ConfigAssetsFile = "easy.json";


    /**
     * Request code passed to EasyPermissions; onRequestPermissionsResult ignores any other code.
     */
    public static final int PERMISSIONCODE = 1000;
    /**
     * Every entry must be granted for hasPermissionsEasySDK to return true; a single denial sends
     * the flow to the settings dialog.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    public static BasePlatform mBasePlatform;
    public static BaseMode mBaseMode;
    public static volatile boolean isYesPrivacy = false;
    /**
     * Cleared only by the first onResume that runs after init, so resumes before init do not use
     * up the first-resume interstitial.
     */
    public static volatile boolean isFirstRunResume = true;
    public static volatile boolean isInit = false;                       //是否初始化完成
    public static volatile String OnlyEasyID = "";                       //唯一识别码
    /**
     * Key for the consent flag in EasyPreferences; PrivacyManager keeps its own separate flag
     * under its privacyKey.
     */
    public static volatile String YesPrivacyKey = "isYesPrivacy";        //权限存入标识

    public static iAdActionListener adActionListeners;

    public static boolean getYesPrivacy(Activity activity) {
        return EasyPreferences.getBoolean(activity,YesPrivacyKey,false);
    }

    /**
     * Opens the system details page for this app, where the user can grant the permissions by
     * hand.
     */
    public static void goToAppSetting(Activity activity) {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(i, 10086);
    }

    /**
     * 判断权限
     */
    public static  final  boolean hasPermissionsEasySDK(Activity activity) {
        return EasyPermissions.hasPermissions(activity, permissions);
    }

    /**
     * Steps run in this order: platform login, device id, HealthNoticeActivity, EasyID, then the
     * network init that enables ads. A failed EasyHttpApi init leaves isInit false, so every
     * guarded ad call stays a no-op. Calling this method again repeats the login and the health
     * notice.
     */
    public static final void initEasySDK(Activity activity) {
        if (activity == null){
            throw  new RuntimeException("the application can't be null...");
        }

        onLoginGame(activity);                                     //渠道登录
        obtainUUID(activity);                                      //获取唯一码
        showNoticeHealth(activity);                                //健康提示
        EasyID.onInit(activity);                                   //设备ID识别
        GameEntity.easyId = EasyID.readEasyID(activity);           //保存设备识别码
        // Completion is asynchronous; until onSuccess runs, mBaseMode is null and the ad methods
        // return early.
        EasyHttpApi.init(activity, new iEasyInitListener() {
            @Override
            public void onSuccess() {
                // isInit is set before mBaseMode, so callers check both. adMode 0 selects
                // DefaultAdMode, and any other value selects AdMode.
                isInit = true;
                mBaseMode = (InitEntity.adMode == BaseMode.Mode_Arraign ? new DefaultAdMode(activity,mBasePlatform) : new AdMode(activity,mBasePlatform));
                //初始化Umeng
                UmengInitHelper.preInit(activity,GameEntity.umengKey,GameEntity.currentChannel);
                onInitUmeng(activity);

                //立即显示banner
                if (InitEntity.adMode != BaseMode.Mode_Arraign)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBannerAd(activity);
                        }
                    });
                else if (AdUnitIds.showBannerOnInit == 1)
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showBannerAd(activity);
                        }
                    });
            }

            @Override
            public void onFailure() {
                isInit = false;
            }
        });

    }

    /**
     * The IMEI is tried first; TextUtils.isEmpty treats null and an empty string alike, so either
     * one falls back to the OAID.
     */
    public static final void obtainUUID(Activity activity){
        OnlyEasyID = DeviceIdentifier.getIMEI(activity);
        if (TextUtils.isEmpty(OnlyEasyID)) {
            //使用第三方获取OAID
            OnlyEasyID = DeviceIdentifier.getOAID(activity);
        }
    }


    /**
     * The flag is written before the platform is told, and the platform call is skipped if onInit
     * never built mBasePlatform.
     */
    public static void onAgreedPrivicy(Activity activity) {
        EasyPreferences.putBoolean(activity,EasySDK.YesPrivacyKey,true);

        if (mBasePlatform!=null)
            mBasePlatform.onAgreedPrivicy(activity);
    }

    /**
     * Only mBaseMode and the listener are released; isInit stays true, so calls that go through
     * mBaseMode do nothing until a later successful initEasySDK builds a new mode.
     */
    public static void onDestory(Activity activity) {
        if (mBaseMode !=null) {
            mBaseMode.onDestory(activity);
            mBaseMode = null;
        }

        adActionListeners = null;
    }


    public static final void onExitGame(final Activity activity){
        if (!isInit || mBaseMode == null) return;

        mBaseMode.onExitGame(activity);
    }

    /**
     * 在Application中初始化
     */
    public static void onInit(Application application){
        // Must run before any other call, since the platform that later steps check for is created
        // here; a config, classPath or platform failure each throws instead of leaving the SDK
        // half set up.
        if (application == null)
            throw  new RuntimeException("the application can't be null...");

        if (!GameConfigLoader.load(application.getApplicationContext(),ConfigAssetsFile))
            throw new RuntimeException("load game config param happen unkown error...");

        if (TextUtils.isEmpty(InitEntity.classPath))
            throw new RuntimeException("the classPath's value is Empty, is Right?");
        
        mBasePlatform = PlatformFactory.createPlatform();
        if (mBasePlatform == null)
            throw new RuntimeException("please check the config param currentChannel value is Right?");

        mBasePlatform.onInit(application);
    }

    /**
     * In initEasySDK, preInit runs before this call; automatic page collection is switched on only
     * if UMConfigure reports that it is initialised.
     */
    public static  final void onInitUmeng(Context context){
        UmengInitHelper.init(
                context,
                GameEntity.umengKey,
                GameEntity.currentChannel,
                UMConfigure.DEVICE_TYPE_PHONE,
                "");
        if (UMConfigure.isInit)
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    /**
     * 登陆游戏
     */
    public static void onLoginGame(Activity activity) {

        if (mBasePlatform!=null)
            mBasePlatform.onLoginGame(activity);
    }


    public static void onPause(Activity activity){

    }


    /**
     * Success is judged from the current state of the SDK's own permissions, not from the
     * arrays passed in, which are empty when the prompt is interrupted.
     */
    public static final void onRequestPermissionsResult(Activity activity,int requestCode, String[] permissions, int[] grantResults) {

        // The host activity must forward its permission result here; with PERMISSIONCODE it either
        // continues to initEasySDK or shows the settings dialog, and EasyPermissions receives the
        // result only on success.
        if (requestCode == PERMISSIONCODE) {
            if (hasPermissionsEasySDK(activity))
            {
                EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,activity);
                initEasySDK(activity);
            }
            else{
                showPermissionDialog(activity);
            }
        }
    }

    /**
     * 在Activity的onResume中调用，首次显示插页广告，之后显示开屏广告
     * @param activity 游戏当前的Activity
     */
    public static void onResume(Activity activity){
        // Skipped entirely in Mode_Arraign and before init. For example, the first resume after
        // init shows an interstitial through showInsertStyleAd, and every later resume shows a
        // splash.
        if (!isInit || InitEntity.adMode == BaseMode.Mode_Arraign) return;

        if (isFirstRunResume){
            isFirstRunResume = false;
            if (mBaseMode !=null)
                mBaseMode.showInsertStyleAd(activity,null);
        }else {
            if (mBaseMode !=null)
                mBaseMode.showSplashAd(activity);
        }
    }

    /**
     * 请求权限
     */
    public static final void requirePermission(Activity activity) {
        // Below API 23 permissions are granted at install, so initialisation goes ahead at once;
        // otherwise the request result returns through onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT>=23 && !hasPermissionsEasySDK(activity)) {
            EasyPermissions.requestPermissions(activity,"需要权限",PERMISSIONCODE, permissions);
        }else {
            initEasySDK(activity);
        }
    }

    /**
     * 设置广告联动监听器
     */
    public static void setAdActionListener(iAdActionListener adActionListener) {
        // Null is ignored, so only onDestory clears the stored listener.
        if (adActionListener != null)
            adActionListeners = adActionListener;
    }


    /**
     * 展示任何样式的Banner
     */
    public static void showBannerAd(Activity activity){
        if (!isInit) return;

        if (mBaseMode !=null)
            mBaseMode.showBannerStyleAd(activity);
    }

    /**
     *  开发者手动维护插页广告的显示条件
     *  @param activity 当前Activty
     *  @param listener 联动监听器
     */
    public static void showInsertAd(final Activity activity,iActionInsert listener){
        if (!isInit || mBaseMode == null)
            return;

        // The checks run on the calling thread, while the ad itself is shown on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseMode.showInsertStyleAd(activity,listener);
            }
        });
    }

    /**
     * 仅在adMode不为0时显示插页广告
     * @param activity 当前Activity
     * @param listener 插屏关闭监听
     */
    public static void showInsertAdNoArraign(final Activity activity,iActionInsert listener) {

        // Same as showInsertAd, except that it also returns in Mode_Arraign.
        if (!isInit || mBaseMode == null || InitEntity.adMode == BaseMode.Mode_Arraign)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseMode.showInsertStyleAd(activity,listener);
            }
        });

    }

    public static void showInsertVideoAd(final Activity activity){
        if (!isInit || mBaseMode == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseMode.showInsertVideoAd(activity);
            }
        });
    }

    /**
     *  显示信息流广告
     */
    public static void showNativeGround(final Activity activity, final iActionInsert listener) {
        if (!isInit || mBaseMode == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBaseMode.showNativeGroundAd(activity,listener);
            }
        });
    }

    /**
     *  展示开屏广告
     *  @param activity 当前Activty
     */
    public static void showSplashAd(final Activity activity){
        // Goes straight to the platform with splashId, without checking isInit or mBaseMode.
        if (mBasePlatform !=null)
            mBasePlatform.showSplashAd(activity,AdUnitIds.splashId,null);
    }


    /**
     * 展示视频激励广告
     */
    public static void showVideoAd(Activity activity){
        if (!isInit) return;
        if (mBaseMode !=null)
            mBaseMode.showVideoAd(activity);
    }


    public static final void showNoticeHealth(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, HealthNoticeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Settings opens the app details page and finishes the activity; cancel kills the whole
     * process.
     */
    public static void showPermissionDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("已禁用权限,请手动授予")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting(activity);
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .create()
                .show();
    }

    public static final void showPrivacy(final Activity activity, final EnterCallback enterCallback){

        // The first consent goes through PrivacyManager, which calls back at once if its own flag
        // is already stored. The callback requests permissions, then records consent, then calls
        // enterCallback. When consent is already stored, missing permissions lead straight to the
        // settings dialog with no new request.
        if (!getYesPrivacy(activity)){
            PrivacyManager.getInstance().checkPrivacy(activity, true, new EnterCallback() {
                @Override
                public void enter() {
                    requirePermission(activity);//判断权限
                    onAgreedPrivicy(activity);
                    if (enterCallback != null)
                        enterCallback.enter();
                }
            });
        }else {
            onAgreedPrivicy(activity);
            if (!hasPermissionsEasySDK(activity)) {
                showPermissionDialog(activity);
            }else {
                initEasySDK(activity);
            }
        }
    }

}

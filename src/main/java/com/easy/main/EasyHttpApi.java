/*
 * Sends SDK data to a back end over HTTP and applies the server's configuration. Each of the three
 * posting methods fills a map from static GameEntity fields on the caller's thread. It then starts
 * a new Thread that calls AdPlacement.post on an endpoint rewritten by url(). postAdInfo and
 * postReport discard the response. init parses its response into the static InitEntity,
 * BannerWeights and InsertWeights fields, then reports the outcome through the optional listener.
 */
package com.easy.main;

import android.content.Context;
import android.text.TextUtils;

import com.easy.ad.BannerWeights;
import com.easy.ad.InsertWeights;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EasyHttpApi {

    public static final String SERVER = "http://203.0.113.8";

    public static final String INIT_URL = "http://203.0.113.8/init.php";

    public static final String AD_URL="http://203.0.113.8/ad.php";

    public static final String REPORT_URL = "http://203.0.113.8/report.php";

    /**
     * The back end's address comes from the system property easy.server when it is set.
     */
    public static String url(String defaultUrl) {
        return defaultUrl.replace(SERVER, System.getProperty("easy.server", SERVER));
    }

    public static void postAdInfo(final int adType, final String adAction, final String pkg) {
        // The map is complete before the thread starts and is captured as final, so the worker
        // only reads it.
        final HashMap<String, String> params = new HashMap<>();
        params.put("easyID", GameEntity.easyId);
        params.put("adType", String.valueOf(adType));
        params.put("adpkg", pkg);
        params.put("adTitle", adAction);
        // Fire-and-forget: nothing reports whether the post succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdPlacement.post(url(AD_URL), params);
            }
        }).start();
    }

    /**
     * The context is used only for its package name. adAction and timeStamp are sent as decimal
     * strings.
     */
    public static void postReport(Context context,final int adType,final int adAction,final String msg,long timeStamp,final String adTitle,final String pkg) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("easyID", GameEntity.easyId);
        params.put("adType", String.valueOf(adType));
        params.put("pName", context.getPackageName());
        params.put("adAction", String.valueOf(adAction));
        params.put("timeStamp", String.valueOf(timeStamp));
        params.put("msg", msg);
        params.put("title", adTitle);
        params.put("pkg", pkg);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdPlacement.post(url(REPORT_URL), params);
            }
        }).start();
    }


    /**
     * 用于数据上报和确定广告渲染比例
     */
    public static void init(final Context context, final iEasyInitListener callback) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("address", GameEntity.City);
        params.put("easyID", GameEntity.easyId);
        params.put("game", GameEntity.gameName);
        params.put("imei", EasySDK.OnlyEasyID);
        params.put("channel", GameEntity.currentChannel);
        params.put("pName", context.getPackageName());
        params.put("gVersion", String.valueOf(GameUtil.getVersionCode(context)));
        params.put("gVersionName", String.valueOf(GameUtil.getVersionName(context)));
        params.put("cVersion", String.valueOf(SdkVersion.sdkVersionCode));
        params.put("cVersionName", SdkVersion.sdkVersionName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null or empty response skips parsing and goes straight to onFailure.
                String response = AdPlacement.post(url(INIT_URL), params);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A malformed body throws here, before any static field is changed.
                        // Execution then falls through to onFailure.
                        JSONObject baseObject = new JSONObject(response);
                        // An absent adEnable becomes 1 and an absent mode becomes 0, while absent
                        // nTime and fb keep their current values.
                        InitEntity.isEnableAd = baseObject.optInt("adEnable", 1);
                        InitEntity.adMode = baseObject.optInt("mode", 0);
                        InitEntity.nTime = baseObject.optLong("nTime", InitEntity.nTime);
                        InitEntity.fb = baseObject.optInt("fb", InitEntity.fb);
                        JSONObject bObject = baseObject.optJSONObject("bra");
                        if (bObject != null) {
                            // A missing key keeps the weight's current value. computeCumulative
                            // runs after all four assignments so the cumulative totals reflect the
                            // updated set.
                            BannerWeights.firstWeight = bObject.optInt("b_nl", BannerWeights.firstWeight);
                            BannerWeights.secondWeight = bObject.optInt("b_ns", BannerWeights.secondWeight);
                            BannerWeights.thirdWeight = bObject.optInt("b_nm", BannerWeights.thirdWeight);
                            BannerWeights.fourthWeight = bObject.optInt("b_nb", BannerWeights.fourthWeight);
                            BannerWeights.computeCumulative();
                        }
                        // Interstitial weights follow the same pattern, but the fourth key is i_ni
                        // rather than a b_nb counterpart.
                        JSONObject iObject = baseObject.optJSONObject("ira");
                        if (iObject != null) {
                            InsertWeights.firstWeight = iObject.optInt("i_nl", InsertWeights.firstWeight);
                            InsertWeights.secondWeight = iObject.optInt("i_ns", InsertWeights.secondWeight);
                            InsertWeights.thirdWeight = iObject.optInt("i_nm", InsertWeights.thirdWeight);
                            InsertWeights.fourthWeight = iObject.optInt("i_ni", InsertWeights.fourthWeight);
                            InsertWeights.computeCumulative();
                        }
                        // Both listener callbacks run on this background thread, not the caller's
                        // thread.
                        if (callback != null)
                            callback.onSuccess();
                        // Returning here is what keeps a successful parse from also reaching
                        // onFailure below.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null)
                    callback.onFailure();
            }
        }).start();

    }
}

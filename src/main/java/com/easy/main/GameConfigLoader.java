/*
 * Reads a JSON asset once at startup and copies its values into static GameEntity, AdUnitIds and
 * InitEntity fields. readAssetText supplies the raw text and load parses it. Bad arguments or an
 * unreadable or empty asset throw a RuntimeException. A parse failure only returns false and
 * leaves earlier field values untouched.
 */
package com.easy.main;

import android.content.Context;
import android.text.TextUtils;

import com.easy.ad.AdUnitIds;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GameConfigLoader {

    /**
     * Returns true when the JSON parses, even if every expected key is missing; each missing key
     * falls back to its default.
     */
    public static boolean load(Context context, String gameParamPath){
        if(context == null || TextUtils.isEmpty(gameParamPath)){
            throw new RuntimeException("initGameParam has Exception...");
        }
        String jsParam = readAssetText(context, gameParamPath);
        // readAssetText returns null on any read error, so a missing asset and an empty one both
        // end up here.
        if (TextUtils.isEmpty(jsParam)) {
            throw new RuntimeException("load assets file has exception...");
        }
        try {
            JSONObject gameConfig = new JSONObject(jsParam);
            // optString with no default yields "" for an absent gameName.
            GameEntity.gameName = gameConfig.optString("gameName");
            GameEntity.gameOrientation = gameConfig.optInt("gameOrientation", 0);
            GameEntity.gameVersion = gameConfig.optInt("gameVersion", 0);
            GameEntity.gameVersionName = gameConfig.optString("gameVersionName", "");
            GameEntity.currentChannel = gameConfig.optString("currentChannel", "");
            GameEntity.mediaId = gameConfig.optString("mediaId", "");
            GameEntity.appKey = gameConfig.optString("appKey", "");
            GameEntity.appSecret = gameConfig.optString("appSecret", "");
            GameEntity.umengKey = gameConfig.optString("umengKey", "");
            // bannerHeight stays a string here; its default is the text "4.0f", not a number.
            GameEntity.bannerHeight = gameConfig.optString("bannerHeight", "4.0f");

            // JSON key names differ from the field names: the unprefixed native IDs fill the
            // insert slots, and the b_ IDs fill the banner slots.
            AdUnitIds.bannerFallbackId = gameConfig.optString("bannerId", "");
            AdUnitIds.insertFallbackId = gameConfig.optString("insertId", "");
            AdUnitIds.insertVideoId = gameConfig.optString("insertVideoId", "");
            AdUnitIds.insertPrimaryId = gameConfig.optString("largeNativeId", "");
            AdUnitIds.insertSecondaryId = gameConfig.optString("smallNativeId", "");
            AdUnitIds.insertTertiaryId = gameConfig.optString("mutileNativeId", "");
            AdUnitIds.bannerPrimaryId = gameConfig.optString("b_largeNativeId", "");
            AdUnitIds.bannerSecondaryId = gameConfig.optString("b_smallNativeId", "");
            AdUnitIds.bannerTertiaryId = gameConfig.optString("b_mutileNativeId", "");
            AdUnitIds.floatNativeId = gameConfig.optString("f_smallNativeId", "");
            AdUnitIds.splashId = gameConfig.optString("splashId", "");
            AdUnitIds.videoAdId = gameConfig.optString("videoId", "");

            // isTop defaults to 0 and isShowBannerAd defaults to 1.
            AdUnitIds.defaultPosition = gameConfig.optInt("isTop", 0);
            AdUnitIds.showBannerOnInit = gameConfig.optInt("isShowBannerAd", 1);

            InitEntity.classPath = gameConfig.optString("classPath", "");

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the asset's lines concatenated with no separators, or null if opening or reading
     * fails.
     */
    public static String readAssetText(Context context, String assetPath){
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        String jsContent = null;
        try {
            inputReader = new InputStreamReader(context.getAssets().open(assetPath));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder fileBuilder = new StringBuilder();
            while((line = bufReader.readLine()) != null) {
                // readLine strips line terminators and none are re-added, so "{\n}" comes back as
                // "{}".
                fileBuilder.append(line);
            }
            jsContent = fileBuilder.toString();
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
            // Each reader is closed on its own, so a failed close is logged without stopping the
            // other close or the return.
            if(bufReader != null){
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputReader != null){
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsContent;
    }
}

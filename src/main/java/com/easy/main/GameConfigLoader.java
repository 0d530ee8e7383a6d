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

    public static boolean load(Context context, String gameParamPath){
        if(context == null || TextUtils.isEmpty(gameParamPath)){
            throw new RuntimeException("initGameParam has Exception...");
        }
        String jsParam = readAssetText(context, gameParamPath);
        if (TextUtils.isEmpty(jsParam)) {
            throw new RuntimeException("load assets file has exception...");
        }
        try {
            JSONObject gameComming = new JSONObject(jsParam);
            GameEntity.gameName = gameComming.optString("gameName");
            GameEntity.gameOrientation = gameComming.optInt("gameOrientation", 0);
            GameEntity.gameVersion = gameComming.optInt("gameVersion", 0);
            GameEntity.gameVersionName = gameComming.optString("gameVersionName", "");
            GameEntity.currentChannel = gameComming.optString("currentChannel", "");
            GameEntity.mediaId = gameComming.optString("mediaId", "");
            GameEntity.appKey = gameComming.optString("appKey", "");
            GameEntity.appSecret = gameComming.optString("appSecret", "");
            GameEntity.umengKey = gameComming.optString("umengKey", "");
            GameEntity.bannerHeight = gameComming.optString("bannerHeight", "4.0f");

            AdUnitIds.bannerFallbackId = gameComming.optString("bannerId", "");
            AdUnitIds.insertFallbackId = gameComming.optString("insertId", "");
            AdUnitIds.spareBannerId = gameComming.optString("insertVideoId", "");
            AdUnitIds.insertPrimaryId = gameComming.optString("largeNativeId", "");
            AdUnitIds.insertSecondaryId = gameComming.optString("smallNativeId", "");
            AdUnitIds.insertTertiaryId = gameComming.optString("mutileNativeId", "");
            AdUnitIds.bannerPrimaryId = gameComming.optString("b_largeNativeId", "");
            AdUnitIds.bannerSecondaryId = gameComming.optString("b_smallNativeId", "");
            AdUnitIds.bannerTertiaryId = gameComming.optString("b_mutileNativeId", "");
            AdUnitIds.spareInsertId = gameComming.optString("f_smallNativeId", "");
            AdUnitIds.spareVideoId = gameComming.optString("splashId", "");
            AdUnitIds.videoAdId = gameComming.optString("videoId", "");

            AdUnitIds.defaultPosition = gameComming.optInt("isTop", 0);
            AdUnitIds.defaultLayout = gameComming.optInt("isShowBannerAd", 1);

            InitEntity.classPath = gameComming.optString("classPath", "");

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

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
                fileBuilder.append(line);
            }
            jsContent = fileBuilder.toString();
        }catch(Exception e) {
            e.printStackTrace();
        }finally {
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

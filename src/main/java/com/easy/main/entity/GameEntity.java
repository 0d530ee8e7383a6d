/*
 * Holds game and app settings as public static mutable fields, shared across the process and
 * starting empty or zero. City is volatile, so a write from one thread is seen by readers on
 * others. bannerHeight is kept as text rather than a number, so readers must parse it.
 */
package com.easy.main.entity;

import com.easy.ad.AdConfigBase;

/**
 * Game相关参数实体
 */
public final class GameEntity extends AdConfigBase {

    public interface Constants {
        int OPTION_A = 0;
        int OPTION_B = 1;
    }

    //游戏名称
    public static String gameName = "";
    //游戏版本名称
    public static String gameVersionName = "";
    //游戏版本号
    public static int gameVersion =  0;
    //游戏屏幕方向
    public static int gameOrientation =  0;
    //当前渠道号
    public static String currentChannel = "";
    //应用Key
    public static String appKey = "";
    //应用秘钥
    public static String appSecret = "";
    //当前城市
    public static volatile String City = "未知的";

    /** 易接Id */
    public static String easyId= "";
    /** 媒体ID */
    public static String mediaId = "";
    /** 友盟秘钥*/
    public static String umengKey = "";
    /** 默认Banner广告栏位高度 */
    public static String bannerHeight = "4.0f";
}

/*
 * Holds start-up defaults as static mutable fields; classPath names the class BasePlatform.onInit
 * builds by reflection.
 */
package com.easy.main.entity;

import com.easy.ad.AdConfigBase;

/**
 * 初始化默认参数
 */
public class InitEntity extends AdConfigBase {
    /** 当前平台classPath路径*/
    public static String classPath = "";
    /** 原生插屏展示模式*/
    public static int adMode = 0;
    public static long nTime = 8000;
    /** 广告开关 */
    public static int isEnableAd = 1;
    public static int fb = 0;
}

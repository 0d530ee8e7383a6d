package com.easy.ad;

/**
 * 各类广告位ID及默认展示参数
 */
public class AdUnitIds extends AdConfigBase{

	/**
	 * Empty until assigned elsewhere. The chambers read these only when their init methods run, so
	 * later changes need another init.
	 */
	public static String bannerFallbackId = "";
	public static String insertFallbackId = "";
	public static String insertVideoId = "";
	public static String insertPrimaryId = "";
	public static String insertSecondaryId = "";
	public static String insertTertiaryId = "";
	
	public static String bannerPrimaryId = "";
	public static String bannerSecondaryId = "";
	public static String bannerTertiaryId = "";
	public static String floatNativeId = "";
	
	public static String splashId = "";
	public static String videoAdId = "";
	
	/**
	 * Screen position passed to both showBannerAd and showNativeAd for every banner.
	 */
	public static int defaultPosition = 0;
	public static int showBannerOnInit = 1;
}

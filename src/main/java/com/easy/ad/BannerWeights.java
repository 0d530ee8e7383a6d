package com.easy.ad;

public class BannerWeights {
	
	// 四级权重值
	public static volatile int firstWeight = 50;
	public static volatile int secondWeight = 20;
	public static volatile int thirdWeight = 10;
	public static volatile int fourthWeight = 20;

	// 二级权重
	public static int firstCumulative;
	public static int secondCumulative;
	public static int totalCumulative;
	
	/**
	 * Rerun after changing any weight, because nextBanner reads only these sums. The defaults give
	 * 70, 80 and 100.
	 */
	public static void computeCumulative() {
		firstCumulative = firstWeight + secondWeight;
		secondCumulative = firstCumulative + thirdWeight;
		totalCumulative = secondCumulative + fourthWeight;
	}
}

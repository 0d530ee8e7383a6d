package com.easy.ad;

/**
 * adType picks the show call: 0 for a plain banner, 1 for a plain interstitial, others native.
 */
public class AdEntry {

	public String unitId = "";
	public int adType = 0;

	public AdEntry(String unitId, int adType) {
		this.unitId = unitId;
		this.adType = adType;
	}
}

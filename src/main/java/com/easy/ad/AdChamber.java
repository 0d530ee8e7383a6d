package com.easy.ad;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Picks banner and interstitial unit ids by weighted chance from maps keyed by adType. Subclasses
 * change the odds or use queues.
 */
public class AdChamber {

	public Map<Integer, AdEntry> insertAds = null;

	public Map<Integer, AdEntry> bannerAds = null;

	public AdChamber() {
		insertAds = new HashMap<Integer, AdEntry>();
		bannerAds = new HashMap<Integer, AdEntry>();
	}
	
	// 随机banner, type 0代表兜底
	public AdEntry nextBanner() {
		// Maps are null only after clearAds. A new chamber holds empty maps, so every lookup
		// returns null until an init method runs.
		if (bannerAds == null) {
			initBannerAds();
		}

		// rand is 0..99 and 0 fails every range, so it lands on the fallback. After
		// computeCumulative with the defaults, 1-50 gives key 20, 51-70 key 21, 71-80 key 22, and
		// the rest key 0.
		int rand = new Random().nextInt(100);
		AdEntry entry;
		if (rand > 0 && rand <= BannerWeights.firstWeight) {
			entry = bannerAds.get(20);

		} else if (rand > BannerWeights.firstWeight && rand <= BannerWeights.firstCumulative) {
			entry = bannerAds.get(21);

		} else if (rand > BannerWeights.firstCumulative && rand <= BannerWeights.secondCumulative) {
			entry = bannerAds.get(22);

		} else {
			entry = bannerAds.get(0);
		}
		return entry;
	}

	// 随机插屏，type 1代表兜底
	public AdEntry nextInsert() {
		if (insertAds == null) {
			initInsertAds();
		}

		int rand = new Random().nextInt(100);
		AdEntry entry;
		if (rand > 0 && rand <= InsertWeights.firstWeight) {
			entry = insertAds.get(20);

		} else if (rand > InsertWeights.firstWeight && rand <= InsertWeights.firstCumulative) {
			entry = insertAds.get(21);

		} else if (rand > InsertWeights.firstCumulative && rand <= InsertWeights.secondCumulative) {
			entry = insertAds.get(22);

		} else {
			entry = insertAds.get(1);
		}
		return entry;
	}

	public AdEntry bannerFallback() {
		return new AdEntry(AdUnitIds.bannerFallbackId, 0);
	}

	public AdEntry insertFallback() {
		return new AdEntry(AdUnitIds.insertFallbackId, 1);
	}

	public int randomFlag() {
		int rand = new Random().nextInt(100);
		int flag;
		// Only 1..40 gives 1, so 40 of 100 draws return 1.
		if (rand > 0 && rand <= 40) {
			flag = 1;
		} else {
			flag = 0;
		}
		return flag;
	}
	
	// 清空所有数据：及时释放不需要的广告数据
	public void clearAds() {
		if (bannerAds != null) {
			bannerAds.clear();
			bannerAds = null;
		}

		if (insertAds != null) {
			insertAds.clear();
			insertAds = null;
		}
	}

	public void initBannerAds() {
		if (bannerAds == null) {
			bannerAds = new HashMap<Integer, AdEntry>();
		}
		bannerAds.clear();
		
		// Keys equal adType, so the lookups of 20, 21, 22 and 0 in nextBanner must match these
		// keys.
		bannerAds.put(20, new AdEntry(AdUnitIds.bannerPrimaryId, 20));
		bannerAds.put(21, new AdEntry(AdUnitIds.bannerSecondaryId, 21));
		bannerAds.put(22, new AdEntry(AdUnitIds.bannerTertiaryId, 22));
		bannerAds.put(0, new AdEntry(AdUnitIds.bannerFallbackId, 0));
	}

	public void initInsertAds() {
		if (insertAds == null) {
			insertAds = new HashMap<Integer, AdEntry>();
		}
		insertAds.clear();
		
		insertAds.put(20, new AdEntry(AdUnitIds.insertPrimaryId, 20));
		insertAds.put(21, new AdEntry(AdUnitIds.insertSecondaryId, 21));
		insertAds.put(22, new AdEntry(AdUnitIds.insertTertiaryId, 22));
		insertAds.put(1, new AdEntry(AdUnitIds.insertFallbackId, 1));
	}

}

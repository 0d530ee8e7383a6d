package com.easy.ad;

import java.util.HashMap;
import java.util.Random;

public class AltAdChamber extends AdChamber {

	@Override
	public AdEntry nextInsert() {
		if (insertAds == null) {
			initInsertAds();
		}

		// Ignores InsertWeights. 1-50 gives fallback key 1, 51-80 key 20, 81-90 key 21, and 0 or
		// 91-99 key 22: 50/30/10/10 percent.
		int rand = new Random().nextInt(100);
		AdEntry entry;
		if (rand > 0 && rand <= 50) {
			entry = insertAds.get(1);

		} else if (rand > 50 && rand <= 80) {
			entry = insertAds.get(20);

		} else if (rand > 80 && rand <= 90) {
			entry = insertAds.get(21);

		} else {
			entry = insertAds.get(22);
		}
		return entry;
	}

	@Override
	public AdEntry insertFallback() {
		// The backup is the primary id, yet showBackupInsertAd still shows it through
		// showInsertAd.
		return new AdEntry(AdUnitIds.insertPrimaryId, 20);
	}

	@Override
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

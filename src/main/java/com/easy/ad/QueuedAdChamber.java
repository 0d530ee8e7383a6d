package com.easy.ad;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 按固定顺序从队列中依次取出广告，取完为止
 */
public class QueuedAdChamber extends AdChamber {

	public ConcurrentLinkedQueue<AdEntry> bannerQueue = null;

	public ConcurrentLinkedQueue<AdEntry> insertQueue = null;

	public QueuedAdChamber() {
		bannerQueue = new ConcurrentLinkedQueue<AdEntry>();
		insertQueue = new ConcurrentLinkedQueue<AdEntry>();
	}

	@Override
	public AdEntry nextBanner() {
		// poll returns null once drained. DefaultAdMode then shows nothing until initBannerAds
		// refills the queue.
		return bannerQueue.poll();
	}

	@Override
	public AdEntry nextInsert() {
		return insertQueue.poll();
	}

	@Override
	public AdEntry insertFallback() {
		return new AdEntry(AdUnitIds.insertFallbackId, 1);
	}

	@Override
	public void initBannerAds() {
		// Cleared so a re-init restarts the sequence rather than appending a second round.
		if (!bannerQueue.isEmpty()) {
			bannerQueue.clear();
		}

		// Each entry is served once, in this order: primary, secondary, fallback, tertiary.
		bannerQueue.offer(new AdEntry(AdUnitIds.bannerPrimaryId, 20));
		bannerQueue.offer(new AdEntry(AdUnitIds.bannerSecondaryId, 21));
		bannerQueue.offer(new AdEntry(AdUnitIds.bannerFallbackId, 0));
		bannerQueue.offer(new AdEntry(AdUnitIds.bannerTertiaryId, 22));
	}

	@Override
	public void initInsertAds() {
		if (!insertQueue.isEmpty()) {
			insertQueue.clear();
		}

		insertQueue.offer(new AdEntry(AdUnitIds.insertPrimaryId, 20));
		insertQueue.offer(new AdEntry(AdUnitIds.insertSecondaryId, 21));
		insertQueue.offer(new AdEntry(AdUnitIds.insertFallbackId, 1));
		insertQueue.offer(new AdEntry(AdUnitIds.insertTertiaryId, 22));
	}

}

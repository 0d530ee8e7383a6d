package com.easy.ad;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.easy.mi.BannerAd;
import com.easy.sdk.mi.MiSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

import org.junit.Test;

/** The chambers' draws and fallbacks, and BaseOverlayAd's size rules (plain JUnit: no Android needed). */
public class ChamberTest {

    static void weights(int... w) {
        BannerWeights.firstWeight = InsertWeights.firstWeight = w[0];
        BannerWeights.secondWeight = InsertWeights.secondWeight = w[1];
        BannerWeights.thirdWeight = InsertWeights.thirdWeight = w[2];
        BannerWeights.fourthWeight = InsertWeights.fourthWeight = w[3];
        BannerWeights.computeCumulative();
        InsertWeights.computeCumulative();
    }

    static Set<Integer> draws(Supplier<AdEntry> draw) {
        Set<Integer> types = new TreeSet<>();
        for (int i = 0; i < 5_000; i++) types.add(draw.get().adType);
        return types;
    }

    /** AdChamber: each weight band draws its own entry (a draw of 0 falls to the fallback), all four with the default
     *  weights; the fallbacks take the ids of the moment; after clearAds a draw fills the maps again, with those ids. */
    @Test
    public void adChamberDrawsByWeight() {
        AdChamber c = new AdChamber();
        c.initBannerAds();
        c.initInsertAds();
        weights(50, 20, 10, 20);
        assertEquals(new TreeSet<>(asList(0, 20, 21, 22)), draws(c::nextBanner));
        assertEquals(new TreeSet<>(asList(1, 20, 21, 22)), draws(c::nextInsert));
        weights(0, 0, 0, 100);
        assertEquals(Set.of(0), draws(c::nextBanner));
        assertEquals(Set.of(1), draws(c::nextInsert));
        for (int band = 0; band < 3; band++) {
            int[] w = new int[4];
            w[band] = 100;
            weights(w);
            assertEquals(new TreeSet<>(asList(0, 20 + band)), draws(c::nextBanner));
            assertEquals(new TreeSet<>(asList(1, 20 + band)), draws(c::nextInsert));
        }
        AdUnitIds.bannerFallbackId = "b-now";
        AdUnitIds.insertFallbackId = "i-now";
        assertEquals("b-now", c.bannerFallback().unitId);
        assertEquals("i-now", c.insertFallback().unitId);
        assertEquals(1, c.insertFallback().adType);
        c.clearAds();
        weights(0, 0, 0, 100);
        assertEquals("i-now", c.nextInsert().unitId);
    }

    /** AltAdChamber: fixed odds 50/30/10/10 for the fallback and the three natives, whatever InsertWeights say; its
     *  fallback is the primary native id. */
    @Test
    public void altChamberHasFixedOdds() {
        weights(0, 0, 0, 100);
        AdUnitIds.insertPrimaryId = "primary";
        AltAdChamber c = new AltAdChamber();
        c.initInsertAds();
        int[] n = new int[23];
        for (int i = 0; i < 100_000; i++) n[c.nextInsert().adType]++;
        assertEquals(50_000, n[1], 2_000);
        assertEquals(30_000, n[20], 2_000);
        assertEquals(10_000, n[21], 2_000);
        assertEquals(10_000, n[22], 2_000);
        assertEquals("primary", c.insertFallback().unitId);
    }

    /** QueuedAdChamber: each entry once in its fixed order, then nothing; initialising again restarts the order. */
    @Test
    public void queuedChamberServesItsOrderOnce() {
        QueuedAdChamber c = new QueuedAdChamber();
        c.initBannerAds();
        c.nextBanner();
        c.initBannerAds();
        c.initInsertAds();
        List<Integer> banners = new ArrayList<>(), inserts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            AdEntry b = c.nextBanner(), n = c.nextInsert();
            banners.add(b == null ? null : b.adType);
            inserts.add(n == null ? null : n.adType);
        }
        assertEquals(asList(20, 21, 0, 22, null), banners);
        assertEquals(asList(20, 21, 1, 22, null), inserts);
    }

    /** BaseOverlayAd: as wide as the short side; high short side / 6.2 in landscape or mode 0, else width / bannerHeight. */
    @Test
    public void overlaySizeRules() {
        GameEntity.bannerHeight = "8";
        int[][] cases = {{2340, 1080, 1, 1080, 174}, {1080, 2340, 0, 1080, 174}, {1080, 2340, 1, 1080, 135}};
        for (int[] k : cases) {
            MiSDK.screenWidth = k[0];
            MiSDK.screenHeight = k[1];
            InitEntity.adMode = k[2];
            BannerAd ad = new BannerAd("x", true);
            assertEquals(k[3], ad.adWidth);
            assertEquals(k[4], ad.adHeight);
        }
    }
}

package com.easy.ad;

import static com.easy.ad.AdKit.*;
import static com.easy.main.SdkTestSupport.idle;
import static com.easy.main.SdkTestSupport.initPending;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easy.main.EasySDK;
import com.easy.main.iActionInsert;
import com.easy.mi.RewardVideoAd;
import com.easy.sdk.mi.MiSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** Back-end mode 0 (DefaultAdMode); weights that draw the plain banner and the plain interstitial. */
@RunWith(RobolectricTestRunner.class)
public class DefaultAdModeTest {
    static final String M0 = "{\"adEnable\":1,\"mode\":0,\"nTime\":3600000,\"bra\":{\"b_nl\":0,\"b_ns\":0,\"b_nm\":0},"
            + "\"ira\":{\"i_nl\":0,\"i_ns\":0,\"i_nm\":0}}";
    final iActionInsert invalid = () -> ev.add("invalid");

    static int gravity(String title) {
        return ((FrameLayout.LayoutParams) ((View) find(title).getParent().getParent()).getLayoutParams()).gravity;
    }

    /** The first banner 15 s after showBannerAd, at the bottom (isTop 0); after a close the next 30 s later, at
     *  the top once isTop is 1. */
    @Test
    public void bannerComes15sAfterShowBannerAdAndAgain30sAfterItsClose() throws Exception {
        game(M0);
        EasySDK.showBannerAd(a);
        idleFor(14_900);
        assertNull(find("Ad "));
        idleFor(200);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravity("Ad banner-fallback"));
        click("Ad banner-fallback");
        click("关闭");
        assertNull(find("Ad "));
        assertEquals(asList("onBannerShow", "onBannerClicked", "onBannerCloseed"), ev);
        assertTrue(reported(0, 1) && reported(0, 2));
        AdUnitIds.defaultPosition = 1;
        idleFor(29_900);
        assertNull(find("Ad "));
        idleFor(200);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravity("Ad banner-fallback"));
    }

    /** Banner rules: a native error shows the fallback banner; a banner error draws again only 30 s later; a native
     *  entry shows MiNativeFeedAd's feed view in the banner slot (screen width x width / 6.2); the retry after a close
     *  waits while a video plays. */
    @Test
    public void bannerErrorsFallBackOrWaitAndTheRetryWaitsForTheVideo() throws Exception {
        game(M0);
        AdUnitIds.bannerPrimaryId = "";
        EasySDK.mBaseMode.setGunChamber(new QueuedAdChamber()); // "" (fails), banner-small, banner-fallback
        AdUnitIds.bannerFallbackId = ""; // the fallback banner fails too
        EasySDK.showBannerAd(a);
        idleFor(15_100);
        assertEquals(asList("onNativeError", "onBannerError"), ev);
        idleFor(29_800);
        assertNull(find("Ad banner"));
        idleFor(300);
        View feed = (View) find("Ad banner-small").getParent().getParent();
        assertEquals(asList("onNativeError", "onBannerError", "onNativeShow"), ev);
        assertEquals(MiSDK.screenWidth, feed.getLayoutParams().width);
        assertEquals(Math.round(MiSDK.screenWidth / 6.2f), feed.getLayoutParams().height);
        assertTrue(reported(20, 1));
        click("关闭");
        EasySDK.showVideoAd(a);
        idleFor(45_000);
        assertNull(find("Ad banner"));
        click("关闭");
        idleFor(14_900);
        assertNull(find("Ad banner"));
        idleFor(200);
        assertNotNull(find("Ad banner-fallback"));
    }

    /** Mode 0: a plain interstitial shows and reports; another within 30 s is refused through onInvalid;
     *  showInsertAdNoArraign and onResume do nothing. */
    @Test
    public void interstitialShowsAndAnotherWithin30sIsRefused() throws Exception {
        game(M0);
        EasySDK.showInsertAd(a, invalid);
        idle();
        click("Ad insert-fallback");
        EasySDK.showInsertAd(a, invalid);
        EasySDK.showInsertAdNoArraign(a, invalid);
        EasySDK.onResume(a);
        idle();
        click("关闭");
        assertNull(dialog());
        assertEquals(asList("onInsertShow", "onInsertClicked", "invalid", "onInsertCloseed"), ev);
        assertTrue(reported(1, 1) && reported(1, 2));
    }

    /** DefaultAdMode: the cooldown refuses at 28 s and allows at 30 s; a load error shows the fallback; ground ads are
     *  refused through onInvalid. */
    @Test
    public void cooldownBoundsLoadErrorFallbackAndNoGroundAd() throws Exception {
        game(M0);
        AdUnitIds.insertFallbackId = "";
        EasySDK.mBaseMode.setGunChamber(new AdChamber());
        AdUnitIds.insertFallbackId = "insert-fallback";
        DefaultAdMode.lastInsertTime = System.currentTimeMillis() - 28_000;
        EasySDK.showInsertAd(a, invalid);
        EasySDK.showNativeGround(a, invalid);
        DefaultAdMode.lastInsertTime = System.currentTimeMillis() - 30_000;
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertNotNull(find("Ad insert-fallback"));
        assertEquals(asList("invalid", "invalid", "onInsertError", "onInsertShow"), ev);
    }

    /** A QueuedAdChamber serves its inserts in their fixed order, then nothing; a native one shows
     *  MiNativeInsertAd in the dialog, its close control appearing after a short delay. */
    @Test
    public void queuedChamberServesItsOrderThenNothing() throws Exception {
        game(M0);
        EasySDK.mBaseMode.setGunChamber(new QueuedAdChamber());
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertNotNull(find("Ad insert-large"));
        assertNull(find("关闭"));
        idleFor(2_600);
        click("关闭");
        assertEquals(asList("onNativeInsertShow", "onNativeInsertCloseed"), ev);
        String shown = "";
        for (int i = 0; i < 4; i++) {
            DefaultAdMode.lastInsertTime = 0;
            EasySDK.showInsertAd(a, invalid);
            idleFor(2_600);
            View title = find("Ad insert");
            shown += title == null ? "-" : ((TextView) title).getText() + ",";
            if (title != null) click("关闭");
        }
        assertEquals("Ad insert-small,Ad insert-fallback,Ad insert-multi,-", shown);
    }

    /** The first showVideoAd (nothing loaded yet) loads and tells the game the load failed; once loaded it
     *  shows; show, click, completion and close reach the game; after the close the next one loads. */
    @Test
    public void rewardedVideoLoadsShowsAndLoadsTheNext() throws Exception {
        start(M0);
        initPending(a);
        EasySDK.showVideoAd(a);
        assertEquals(asList("onVideoLoadFail"), ev);
        idle();
        EasySDK.showVideoAd(a);
        idle();
        RewardVideoAd video = ((MiSDK) EasySDK.mBasePlatform.mPlatform).mVideoAd;
        Object shown = video.rewardVideoData;
        click("Ad reward-video");
        click("关闭");
        assertEquals(asList("onVideoLoadFail", "onVideoShow", "onVideoClicked", "onVideoComplate", "onVideoCloseed"), ev);
        assertTrue(reported(4, 1) && reported(4, 2));
        assertNotNull(video.rewardVideoData);
        assertNotSame(shown, video.rewardVideoData);
    }

    /** showSplashAd shows SplashNativeView in the dialog; it closes when its countdown ends, or at once on a click. */
    @Test
    public void splashClosesWhenItsCountdownEndsOrAtOnceOnAClick() throws Exception {
        game(M0);
        EasySDK.showSplashAd(a);
        idle();
        assertNotNull(find("Ad splash"));
        assertNotNull(find("5秒"));
        idleFor(4_500);
        assertNotNull(dialog());
        idleFor(1_000);
        assertNull(dialog());
        EasySDK.showSplashAd(a);
        idle();
        click("Ad splash");
        assertNull(dialog());
    }

    /** onExitGame asks through the game center; only confirming ends the process. */
    @Test
    public void exitGameEndsTheProcessOnlyWhenConfirmed() throws Exception {
        game(M0);
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(ShadowProcess.wasKilled(Process.myPid()));
            EasySDK.onExitGame(a);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** onDestory closes the banner and the interstitial; later calls, and the retry the banner's close set up,
     *  do nothing. */
    @Test
    public void destroyClosesTheAdsAndLaterCallsDoNothing() throws Exception {
        game(M0);
        EasySDK.showBannerAd(a);
        idleFor(15_100);
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertNotNull(find("Ad insert-fallback"));
        EasySDK.onDestory(a);
        idle();
        assertNull(find("Ad "));
        DefaultAdMode.lastInsertTime = 0;
        EasySDK.showInsertAd(a, invalid);
        EasySDK.showBannerAd(a);
        EasySDK.showVideoAd(a);
        idleFor(31_000);
        assertNull(find("Ad "));
        assertEquals(asList("onBannerShow", "onInsertShow", "onBannerCloseed"), ev);
    }
}

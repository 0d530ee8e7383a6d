package com.easy.ad;

import static com.easy.ad.AdKit.*;
import static com.easy.main.SdkTestSupport.idle;
import static com.easy.main.SdkTestSupport.initPending;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;

import com.easy.main.EasySDK;
import com.easy.main.SdkTestSupport;
import com.easy.main.iActionInsert;
import com.easy.main.iAdActionListener;
import com.easy.mi.LargeImageAdView;
import com.easy.mi.LargeImageView;
import com.easy.mi.MiNativeFeedAd;
import com.easy.mi.VideoInterstitialAd;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Back-end mode 1 (AdMode), its banner loop asleep for the hour; weights that draw the plain interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdModeTest {
    static final String M1 = "{\"adEnable\":1,\"mode\":1,\"nTime\":3600000,\"ira\":{\"i_nl\":0,\"i_ns\":0,\"i_nm\":0}}";
    final iActionInsert invalid = () -> ev.add("invalid");

    static MiSDK sdk() {
        return (MiSDK) EasySDK.mBasePlatform.mPlatform;
    }

    /** AdMode: a plain interstitial shows; another is refused through onInvalid while it is counted; after its
     *  close showInsertAdNoArraign shows one. */
    @Test
    public void interstitialIsRefusedWhileAnotherIsUp() throws Exception {
        game(M1);
        EasySDK.showInsertAd(a, invalid);
        idle();
        click("Ad insert-fallback");
        EasySDK.showInsertAd(a, invalid);
        click("关闭");
        EasySDK.showInsertAdNoArraign(a, invalid);
        idle();
        assertNotNull(find("Ad insert-fallback"));
        assertEquals(asList("onInsertShow", "onInsertClicked", "invalid", "onInsertCloseed", "onInsertShow"), ev);
        assertTrue(reported(1, 1) && reported(1, 2));
    }

    /** AdMode: a load error reports and shows the fallback as a native insert, which stays counted until it closes. */
    @Test
    public void loadErrorShowsTheNativeFallbackCountedTillItCloses() throws Exception {
        game(M1);
        AdUnitIds.insertFallbackId = "";
        EasySDK.mBaseMode.setGunChamber(new AdChamber());
        AdUnitIds.insertFallbackId = "insert-fallback";
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertNotNull(find("Open insert-fallback"));
        assertTrue(reported(1, 4));
        EasySDK.showInsertAd(a, invalid);
        idleFor(2_600);
        click("关闭");
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertEquals(asList("onInsertError", "onNativeInsertShow", "invalid", "onNativeInsertCloseed", "onInsertError",
                "onNativeInsertShow"), ev);
    }

    /** Insert video: before the insert video has loaded a ground ad stands in and it loads again; once loaded it shows;
     *  its close brings an interstitial and loads the next. */
    @Test
    public void insertVideoShowsOnceLoadedAndItsCloseBringsAnInterstitial() throws Exception {
        start(M1);
        initPending(a);
        EasySDK.showInsertVideoAd(a);
        idle();
        click("关闭");
        assertNotNull(find("Ad insert-large"));
        click("关闭");
        EasySDK.showInsertVideoAd(a);
        idle();
        VideoInterstitialAd video = sdk().mInsertVideoAd;
        Object shown = video.interstitialData;
        click("Ad insert-video");
        click("关闭");
        assertNotNull(find("Ad insert-fallback"));
        assertTrue(reported(6, 1) && reported(6, 2));
        assertNotNull(video.interstitialData);
        assertNotSame(shown, video.interstitialData);
        assertEquals(asList("onNativeGroundShow", "onInsertShow", "onInsertCloseed", "onNativeInsertCloseed", "onInsertShow"), ev);
    }

    /** showNativeGround shows MiNativeGroundAd over the content (an interstitial comes with it); another is
     *  refused while it is up; a click reports and closes it. */
    @Test
    public void groundAdShowsOverTheContentAndClosesOnAClick() throws Exception {
        game(M1);
        EasySDK.showNativeGround(a, invalid);
        idle();
        click("关闭");
        EasySDK.showNativeGround(a, invalid);
        click("Ad insert-large");
        assertNull(find("Ad "));
        assertEquals(asList("onNativeGroundShow", "onInsertShow", "onInsertCloseed", "invalid", "onNativeGroundClicked",
                "onNativeInsertCloseed"), ev);
        assertTrue(reported(5, 1) && reported(5, 2));
    }

    /** The first onResume shows an interstitial, a later one a splash, which reports. */
    @Test
    public void firstResumeShowsAnInterstitialALaterOneASplash() throws Exception {
        game(M1);
        EasySDK.onResume(a);
        idle();
        assertNotNull(find("Ad insert-fallback"));
        click("关闭");
        EasySDK.onResume(a);
        idle();
        assertNotNull(find("Ad splash"));
        assertTrue(reported(7, 1));
    }

    /** AdMode's splash is counted while up (an interstitial is refused), closes at once on a click, and comes at most
     *  every 75 s. */
    @Test
    public void splashIsCountedAndSpaced75sApart() throws Exception {
        game(M1);
        EasySDK.mBaseMode.showSplashAd(a);
        idle();
        EasySDK.showInsertAd(a, invalid);
        click("Ad splash");
        assertNull(dialog());
        assertTrue(reported(7, 2));
        AdMode.lastSplashTime = System.currentTimeMillis() - 73_000;
        EasySDK.mBaseMode.showSplashAd(a);
        idle();
        assertNull(dialog());
        AdMode.lastSplashTime -= 2_000;
        EasySDK.mBaseMode.showSplashAd(a);
        idle();
        assertNotNull(find("Ad splash"));
        assertEquals(asList("invalid"), ev);
    }

    /** A splash ad that SplashNativeView can't show (pattern type 2) is reported as a splash error and frees the count. */
    @Test
    public void splashOfAnotherPatternTypeReportsAnErrorAndFreesTheCount() throws Exception {
        game(M1);
        MMFeedAd.patternType = 2;
        EasySDK.mBaseMode.showSplashAd(a);
        idle();
        assertTrue(reported(7, 4));
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertNotNull(find("Ad insert-fallback"));
    }

    /** Native ads whose load ends after the platform's destroy can't be shown: feed, insert and ground ad each report
     *  an error to their listener. */
    @Test
    public void nativeAdsThatCantBeShownReportAnError() throws Exception {
        game(M1);
        List<String> got = SdkTestSupport.events();
        iAdActionListener l = SdkTestSupport.recorder(got);
        sdk().showNativeAd(a, "n1", 0, l);
        sdk().showNativeInsertAd(a, "n2", 1, l);
        sdk().showNativeGroundAd(a, "n3", l);
        sdk().onDestroy(a);
        idle();
        assertEquals(asList("onNativeError", "onNativeInsertError", "onNativeInsertError"), got);
    }

    /** An activity whose window manager refuses overlay windows, as without the overlay permission. */
    public static class NoOverlayActivity extends Activity {
        @Override
        public Object getSystemService(String name) {
            Object service = super.getSystemService(name);
            if (!WINDOW_SERVICE.equals(name)) return service;
            return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class}, (p, m, args) -> {
                if (m.getName().equals("addView")) throw new WindowManager.BadTokenException("permission denied for window type");
                try {
                    return m.invoke(service, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            });
        }
    }

    /** An overlay window the system refuses is not removed from the window manager when the ad closes. */
    @Test
    public void refusedOverlayWindowClosesWithoutRemovingIt() throws Exception {
        game(M1);
        Activity noOverlay = Robolectric.buildActivity(NoOverlayActivity.class).setup().get();
        MiNativeFeedAd ad = new MiNativeFeedAd("n1", true);
        ad.attachWindowView(noOverlay);
        ad.close(noOverlay);
        assertNull(ad.container);
    }

    /** showNoPauseNativeInsertAd shows through MiSDK.showNoPauseNativeInsertAd; once it closes, interstitials
     *  still show. */
    @Test
    public void noPauseNativeInsertShowsAndLeavesInterstitialsFree() throws Exception {
        game(M1);
        EasySDK.mBaseMode.setGunChamber(new QueuedAdChamber());
        EasySDK.mBaseMode.showNoPauseNativeInsertAd(a);
        idle();
        assertNotNull(find("Ad insert-large"));
        assertNotNull(sdk().mNoPauseNativeInsertAd);
        idleFor(2_600);
        click("关闭");
        EasySDK.showInsertAd(a, invalid);
        idle();
        assertNotNull(find("Ad insert-small"));
        assertEquals(asList("onNativeInsertShow", "onNativeInsertCloseed", "onNativeInsertShow"), ev);
    }

    /** MiSDK closes the other two interstitial kinds (plain P, native N, no-pause native Q) before it shows one. */
    @Test
    public void miSdkClosesTheOtherInterstitialKindsFirst() throws Exception {
        game(M1);
        MiSDK sdk = sdk();
        String kinds = "NPQNQPN";
        for (int i = 0; i < kinds.length(); i++) {
            char k = kinds.charAt(i);
            if (k == 'P') sdk.showInsertAd(a, "u" + i, null);
            else if (k == 'N') sdk.showNativeInsertAd(a, "u" + i, 1, null);
            else sdk.showNoPauseNativeInsertAd(a, "u" + i, 1, null);
            idle();
            List<Dialog> up = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).collect(Collectors.toList());
            assertEquals(1, up.size());
            assertNotNull(find(up.get(0).getWindow().getDecorView(), "Ad u" + i));
            assertEquals(1, Stream.of(sdk.mInsertAd, sdk.mNativeInsertAd, sdk.mNoPauseNativeInsertAd).filter(Objects::nonNull).count());
        }
    }

    /** MiNativeFeedAd in mode != 0: the first native banner takes the full-screen style over the content, the next the
     *  feed view in the banner slot, sized screen width x width / bannerHeight (4.0). */
    @Test
    public void nativeBannerIsFullScreenFirstThenInTheSlot() throws Exception {
        game(M1);
        EasySDK.mBasePlatform.showNativeAd(a, "n1", 0, EasySDK.mBaseMode.miAdActionListener);
        idle();
        assertTrue(sdk().mNativeAd.adView instanceof LargeImageAdView);
        assertSame(a.findViewById(android.R.id.content), sdk().mNativeAd.adView.getRootView().getParent());
        EasySDK.mBasePlatform.showNativeAd(a, "n2", 0, EasySDK.mBaseMode.miAdActionListener);
        idle();
        assertTrue(sdk().mNativeAd.adView instanceof LargeImageView);
        View slot = sdk().mNativeAd.adView.getRootView();
        assertEquals(MiSDK.screenWidth, slot.getLayoutParams().width);
        assertEquals(MiSDK.screenWidth / 4, slot.getLayoutParams().height);
        assertEquals(asList("onNativeShow", "onNativeShow"), ev);
    }
}

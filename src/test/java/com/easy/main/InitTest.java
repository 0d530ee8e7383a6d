/*
 * Runs initEasySDK end to end. With the back end answering, init stores the settings in InitEntity
 * and in the weight classes, derives the device id and easy id, initialises Umeng, starts
 * DefaultAdMode, opens the health notice and later loads a banner. In the failure path, no ad call
 * may have any effect. The weights helper flattens BannerWeights or InsertWeights into one array,
 * so this test and InitRulesTest each compare them in a single assertion.
 */
package com.easy.main;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.ad.BannerWeights;
import com.easy.ad.DefaultAdMode;
import com.easy.ad.InsertWeights;
import com.easy.id.EasyID;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.easy.sdk.mi.MiSDK;
import com.umeng.commonsdk.UMConfigure;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** initEasySDK against the back-end stand-in, and its failure path. */
@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @After
    public void stop() {
        stopBackend();
    }

    /**
     * Order: the four weights, then firstCumulative, secondCumulative and totalCumulative.
     */
    static int[] weights(boolean banner) {
        return banner ? new int[]{BannerWeights.firstWeight, BannerWeights.secondWeight, BannerWeights.thirdWeight,
                BannerWeights.fourthWeight, BannerWeights.firstCumulative, BannerWeights.secondCumulative, BannerWeights.totalCumulative}
                : new int[]{InsertWeights.firstWeight, InsertWeights.secondWeight, InsertWeights.thirdWeight,
                InsertWeights.fourthWeight, InsertWeights.firstCumulative, InsertWeights.secondCumulative, InsertWeights.totalCumulative};
    }

    @Test
    public void initFetchesTheSettingsAndStartsTheDefaultMode() throws Exception {
        startBackend("{\"adEnable\":0,\"mode\":0,\"nTime\":9000,\"fb\":1,\"bra\":{\"b_nl\":0,\"b_ns\":0,\"b_nm\":0,\"b_nb\":100},"
                + "\"ira\":{\"i_nl\":10,\"i_ns\":20,\"i_nm\":30,\"i_ni\":40}}");
        Activity a = startGame();
        // The IMEI is set before init, so it, rather than ANDROID_ID, becomes OnlyEasyID.
        shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setImei("867000");
        // Umeng is not yet initialised here, so the later isInit check shows that init did it.
        assertFalse(UMConfigure.isInit);
        initSdk(a);
        assertTrue(EasySDK.isInit);
        assertTrue(EasySDK.mBaseMode instanceof DefaultAdMode);
        assertEquals("867000", EasySDK.OnlyEasyID);
        assertFalse(GameEntity.easyId.isEmpty());
        assertEquals(EasyID.readEasyID(a), GameEntity.easyId);
        assertArrayEquals(new long[]{0, 0, 9000, 1}, new long[]{InitEntity.isEnableAd, InitEntity.adMode, InitEntity.nTime, InitEntity.fb});
        assertArrayEquals(new int[]{0, 0, 0, 100, 0, 0, 100}, weights(true));
        // Insert weights 10, 20, 30 and 40 give cumulative sums of 30, 60 and 100; banner weights
        // 0, 0, 0 and 100 give 0, 0 and 100.
        assertArrayEquals(new int[]{10, 20, 30, 40, 30, 60, 100}, weights(false));
        assertTrue(UMConfigure.isInit);
        assertEquals(GameEntity.umengKey, UMConfigure.sAppkey);

        // The health notice is the first activity that init starts.
        Intent health = shadowOf(a).getNextStartedActivity();
        assertEquals(HealthNoticeActivity.class.getName(), health.getComponent().getClassName());
        MiSDK mi = (MiSDK) EasySDK.mBasePlatform.mPlatform;
        // After 14 seconds of looper time there is still no banner, and one more second loads it,
        // which places the first banner between 14 and 15 seconds after init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertNull(mi.mBannerAd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(mi.mBannerAd);

        // The notice screen shows the health_notice string as the first child of its content; it
        // is not finishing at first but is finishing after 3 seconds of looper time.
        Activity h = Robolectric.buildActivity(HealthNoticeActivity.class, health).setup().get();
        TextView notice = (TextView) ((ViewGroup) h.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(h.getString(h.getResources().getIdentifier("health_notice", "string", PACKAGE)), notice.getText().toString());
        assertFalse(h.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(h.isFinishing());
    }

    @Test
    public void withTheBackendDownOrThePackageUnknownNoAdCallDoesAnything() throws Exception {
        List<String> events = events();
        // A one-element array lets the lambdas below count callback runs, since a lambda can only
        // capture effectively final locals.
        int[] invalid = {0};
        for (int i = 0; i < 2; i++) {
            // Round one passes null to startBackend and round two stops the back end; in both,
            // init must leave isInit false and mBaseMode null.
            if (i == 0) startBackend(null); else stopBackend();
            Activity a = startGame();
            EasySDK.setAdActionListener(recorder(events));
            initSdk(a);
            assertFalse(EasySDK.isInit);
            assertNull(EasySDK.mBaseMode);
            EasySDK.showBannerAd(a);
            EasySDK.showInsertAd(a, () -> invalid[0]++);
            EasySDK.showInsertAdNoArraign(a, () -> invalid[0]++);
            EasySDK.showInsertVideoAd(a);
            EasySDK.showNativeGround(a, () -> invalid[0]++);
            EasySDK.showVideoAd(a);
            // onResume is called twice, so a repeated resume must do nothing without a mode
            // either.
            EasySDK.onResume(a);
            EasySDK.onResume(a);
            EasySDK.onExitGame(a);
            // Forty seconds of looper time gives any delayed banner or retry time to fire before
            // the test checks that every ad slot on the platform is still null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            MiSDK mi = (MiSDK) EasySDK.mBasePlatform.mPlatform;
            assertTrue(mi.mBannerAd == null && mi.mNativeAd == null && mi.mInsertAd == null && mi.mVideoAd == null
                    && mi.mSplashAd == null && mi.mNativeGroundAd == null && mi.mNativeInsertAd == null);
        }
        // Across both rounds, no callback ran, the listener recorded no event and no dialog
        // appeared.
        assertEquals(0, invalid[0]);
        assertTrue(events.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }
}

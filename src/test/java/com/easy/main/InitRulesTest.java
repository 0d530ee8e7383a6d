/*
 * Checks the rules initEasySDK applies to its inputs: how keys absent from the back end's JSON
 * answer are filled, which device id becomes OnlyEasyID, whether the easy id survives a second
 * start, and how login keeps retrying until the game center is initialised with a valid key. Each
 * test opens a fresh game activity, and the back end is stopped after each test.
 */
package com.easy.main;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.easy.ad.DefaultAdMode;
import com.easy.main.entity.GameEntity;
import com.easy.main.entity.InitEntity;
import com.easy.sdk.mi.MiSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The rules the SDK's start rests on: the back end's answer and its defaults, the device ids, the login retries. */
@RunWith(RobolectricTestRunner.class)
public class InitRulesTest {

    @After
    public void stop() {
        stopBackend();
    }

    @Test
    public void missingAnswerKeysGiveDefaultsOrKeepTheCurrentValues() throws Exception {
        startBackend("{\"bra\":{\"b_ns\":0}}");
        Activity a = startGame();
        // Values are seeded for keys the answer lacks; the assertion shows that adEnable falls
        // back to 1 and mode to 0, while nTime and fb keep 1234 and 5.
        InitEntity.isEnableAd = 0;
        InitEntity.adMode = 3;
        InitEntity.nTime = 1234;
        InitEntity.fb = 5;
        initSdk(a);
        assertTrue(EasySDK.mBaseMode instanceof DefaultAdMode);
        assertArrayEquals(new long[]{1, 0, 1234, 5}, new long[]{InitEntity.isEnableAd, InitEntity.adMode, InitEntity.nTime, InitEntity.fb});
        // The cumulative fields are the sums of the first two, first three and all four weights:
        // banner 50+0=50, +10=60, +20=80, and insert 50+20=70, +10=80, +20=100.
        assertArrayEquals(new int[]{50, 0, 10, 20, 50, 60, 80}, InitTest.weights(true));
        assertArrayEquals(new int[]{50, 20, 10, 20, 70, 80, 100}, InitTest.weights(false));
    }

    @Test
    public void withoutImeiTheOaidIsUsedAndTheEasyIdIsKeptAcrossStarts() throws Exception {
        startBackend(null);
        Activity a = startGame();
        // No IMEI is set here, so the ANDROID_ID written to secure settings is what ends up in
        // OnlyEasyID.
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, "oaid-42");
        initSdk(a);
        assertEquals("oaid-42", EasySDK.OnlyEasyID);
        String id = GameEntity.easyId;
        assertFalse(id.isEmpty());
        // A second start on a new activity must read back the same easy id instead of producing
        // another.
        initSdk(startGame());
        assertEquals(id, GameEntity.easyId);
    }

    @Test
    public void aFailedLoginLogsInAgainUntilTheGameCenterAccepts() {
        Activity a = startGame();
        String key = GameEntity.appKey;
        // With an empty app key the login is not accepted, so each task run on the main looper
        // leaves another attempt queued and the looper never goes idle.
        GameEntity.appKey = "";
        MiSDK.initMiCommplatSDK(a.getApplication());
        idle();
        EasySDK.onLoginGame(a);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5; i++) {
            main.runOneTask();
            assertFalse(main.isIdle());
        }
        // Restoring the key and initialising again lets a later attempt succeed; up to 20 tasks
        // are run until no retry is queued.
        GameEntity.appKey = key;
        MiSDK.initMiCommplatSDK(a.getApplication());
        for (int i = 0; i < 20 && !main.isIdle(); i++) main.runOneTask();
        assertTrue(main.isIdle());
    }
}

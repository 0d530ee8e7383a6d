/*
 * Checks that a back-end answer with mode 2 makes init choose AdMode instead of the default mode,
 * and that a banner failure then reaches both the game's listener and the report endpoint. The
 * test starts the back end, opens the game, empties the fallback banner id, installs a recording
 * listener and then runs init.
 */
package com.easy.main;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.easy.ad.AdMode;
import com.easy.ad.AdUnitIds;
import com.easy.main.entity.GameEntity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The other mode: a non-zero mode starts AdMode, whose errors are reported and forwarded.
 *  Alone in its class: AdMode's banner loop never ends. */
@RunWith(RobolectricTestRunner.class)
public class AdModeStartTest {

    @After
    public void stop() {
        stopBackend();
    }

    @Test
    public void aNonZeroModeStartsAdModeWhichReportsAndForwardsABannerError() throws Exception {
        startBackend("{\"mode\":2,\"nTime\":50,\"bra\":{\"b_nl\":0,\"b_ns\":0,\"b_nm\":0,\"b_nb\":100}}");
        Activity a = startGame();
        AdUnitIds.bannerFallbackId = "";
        List<String> events = events();
        EasySDK.setAdActionListener(recorder(events));
        initSdk(a);
        assertTrue(EasySDK.mBaseMode instanceof AdMode);
        // Polls for up to 250 rounds of idle plus a 20 ms sleep, at least five seconds, and stops
        // as soon as onBannerError is recorded, because the looper cannot be run until it is idle
        // here.
        for (int i = 0; i < 250 && !events.contains("onBannerError"); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(events.contains("onBannerError"));
        // The same error must also be reported to /report.php with the package name and the easy
        // id that init stored in GameEntity.
        assertNotNull(awaitLog("/report.php ", "adType=0", "adAction=4", "pName=" + PACKAGE, "easyID=" + GameEntity.easyId));
    }
}

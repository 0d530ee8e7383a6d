/*
 * Checks what mode 0 sends out once init has run: banner show and click reports to /report.php, ad
 * info posted to /ad.php, and insert-ad events reaching the listener the game set. awaitLog is
 * given the path and the fields each request must carry, including the easy id that init stored.
 */
package com.easy.main;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.easy.main.entity.GameEntity;
import com.easy.sdk.mi.MiSDK;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The default mode (mode 0): the game's listener, and the reports to the back end. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void stop() {
        stopBackend();
    }

    @Test
    public void bannerShowAndClickReachReportPhpAndAdInfoReachesAdPhp() throws Exception {
        startBackend("{\"mode\":0,\"bra\":{\"b_nl\":0,\"b_ns\":0,\"b_nm\":0,\"b_nb\":100}}");
        Activity a = startGame();
        initSdk(a);
        // Fifteen seconds of looper time covers the first banner, which InitTest places between 14
        // and 15 seconds after init.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        String id = "easyID=" + GameEntity.easyId;
        String shown = awaitLog("/report.php ", "adType=0", "adAction=1", "pName=" + PACKAGE, id, "msg=", "title=", "pkg=");
        // The timestamp must begin with a non-zero digit, so a missing or zero time fails.
        assertTrue(shown, shown.matches(".*timeStamp=[1-9].*"));
        // Clicking the first view in the banner's container is the click that must be reported
        // with adAction=2.
        ViewGroup banner = ((MiSDK) EasySDK.mBasePlatform.mPlatform).mBannerAd.container;
        banner.getChildAt(0).performClick();
        assertNotNull(awaitLog("/report.php ", "adType=0", "adAction=2", id));
        // The three arguments of postAdInfo become the adType, adTitle and adpkg fields of the
        // /ad.php request.
        EasyHttpApi.postAdInfo(3, "shown", "com.game");
        assertNotNull(awaitLog("/ad.php ", "adType=3", "adTitle=shown", "adpkg=com.game", id));
    }

    @Test
    public void theGamesListenerGetsTheModeEventsAndNullKeepsIt() throws Exception {
        startBackend("{\"mode\":0,\"ira\":{\"i_nl\":0,\"i_ns\":0,\"i_nm\":0,\"i_ni\":100}}");
        Activity a = startGame();
        List<String> events = events();
        EasySDK.setAdActionListener(recorder(events));
        // Passing null after the recorder must leave the recorder in place, so it still receives
        // every event.
        EasySDK.setAdActionListener(null);
        initSdk(a);
        EasySDK.showInsertAd(a, null);
        idle();
        // The insert ad is the first child of the dialog content; its first child is clicked as
        // the ad and its second child closes it.
        ViewGroup ad = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ad.getChildAt(0).performClick();
        ad.getChildAt(1).performClick();
        idle();
        // The listener must see the show, click and close events in that order.
        assertEquals(Arrays.asList("onInsertShow", "onInsertClicked", "onInsertCloseed"), events);
    }
}

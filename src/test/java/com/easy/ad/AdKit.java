package com.easy.ad;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.main.EasySDK;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** A started game with the SDK up, the game's listener recording into ev, and ways to find what shows. */
public class AdKit {
    public static List<String> ev;
    public static Activity a;

    /** Back end with these settings, the game started with its listener; no banner of the SDK's own at start. */
    public static Activity start(String settings) throws Exception {
        startBackend(settings);
        a = startGame();
        EasySDK.setAdActionListener(recorder(ev = events()));
        AdUnitIds.showBannerOnInit = 0;
        return a;
    }

    /** start, then initEasySDK with the back end's answer handled. */
    public static Activity game(String settings) throws Exception {
        initSdk(start(settings));
        return a;
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (at most 20 s of real time). */
    public static void until(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 2000 && !c.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    /** The dialog on top, when one is showing. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The shown view whose text starts with this text, in the top dialog or else in the game's window. */
    public static View find(String text) {
        View v = dialog() == null ? null : find(dialog().getWindow().getDecorView(), text);
        return v != null ? v : find(a.getWindow().getDecorView(), text);
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    public static void click(String text) {
        assertTrue(text, find(text).performClick());
        idle();
    }

    public static long count(String event) {
        return ev.stream().filter(event::equals).count();
    }

    /** Whether the back end got a report of this ad type and action. */
    public static boolean reported(int type, int action) throws Exception {
        return awaitLog("/report.php", "adType=" + type + "&", "adAction=" + action + "&") != null;
    }
}

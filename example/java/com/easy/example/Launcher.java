/*
 * Command-line driver that runs the example game inside a Robolectric JUnit test, so the ad flows
 * can be clicked through without a device. main starts the local back end, passes its port, log
 * path and taps to the test through system properties, and exits with the JUnit result. The single
 * test builds GameActivity, then for each tap acts on the top window and calls settle. settle
 * advances the main looper, follows activities the game started and prints the screen, any open
 * permission request and new back-end log lines. The fields carry state between taps: the opened
 * activity, how many log lines were printed and the last answered request.
 */
package com.easy.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.backend.BackendServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Plays the phone for the example game under Robolectric: the back-end stand-in on 127.0.0.1, the
 * game's Application and Activity, then the taps from the command line (a button's text, a view's id
 * name, "grant"/"deny" to answer the permission request, or "back" to finish an activity the game
 * started), printing the screen, the listener's events and the back end's log lines after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class Launcher {

    public static void main(String[] args) throws Exception {
        // Passed to the back end and, through the example.log property, to settle, which prints
        // only the lines added since its last read.
        File log = File.createTempFile("backend", ".log");
        BackendServer backend = BackendServer.start(0, new File("example/settings.json"), log);
        System.setProperty("easy.server", "http://127.0.0.1:" + backend.getPort());
        System.setProperty("example.log", log.getPath());
        // System properties carry the inputs because JUnitCore constructs Launcher itself and main
        // can't pass arguments to it; taps are joined with commas and play splits them back, so a
        // single tap can't contain a comma.
        System.setProperty("example.taps", String.join(",", args));
        // Runs the test in this JVM, so the properties set above are visible to it.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private Activity activity;
    /** The activity the game started (the SDK's screens), while it is open. */
    private ActivityController<? extends Activity> opened;
    /**
     * Count of back-end log lines already printed; settle prints only the lines past it.
     */
    private int logLines;
    /**
     * The shadow's last request is compared by identity with this, so each request is offered and
     * answered once.
     */
    private PermissionsRequest answered;

    @Test
    public void play() throws Exception {
        System.out.println("== start");
        // setup() drives create, start, resume and visible, so EasySDK.onInit, onResume and the
        // privacy prompt have run before the first settle.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        activity = game.get();
        settle();
        for (String tap : System.getProperty("example.taps", "").split(",")) {
            // Empty entries, from a trailing comma or from no taps at all, are skipped.
            if (tap.trim().isEmpty()) continue;
            System.out.println("== tap " + tap.trim());
            tap(tap.trim());
            settle();
            // Stops once the SDK killed the process or the game finished, e.g. after the exit tap;
            // the game is torn down only in the finish case.
            if (ShadowProcess.wasKilled(Process.myPid())) { System.out.println("== the process was killed"); return; }
            if (activity.isFinishing()) {
                System.out.println("== the activity finished");
                game.pause().stop().destroy();
                return;
            }
        }
    }

    private void tap(String tap) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (tap.equals("back")) {
            // back only goes back from an activity the game started; the game activity itself is
            // never backed out of.
            if (opened == null) System.out.println("no activity to go back from");
            else opened.get().onBackPressed();
            return;
        }
        if (tap.equals("grant") || tap.equals("deny")) {
            if (request == null || request == answered) { System.out.println("no permission request"); return; }
            answered = request;
            boolean grant = tap.equals("grant");
            // The shadow application is updated first so later permission checks agree, then the
            // result is delivered to the activity as the system would, with the same result for
            // every requested permission.
            if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            else shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
            // e.g. two requested permissions and deny give {PERMISSION_DENIED, PERMISSION_DENIED}.
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            return;
        }
        // Other taps search only the top window, so buttons under a dialog or an opened activity
        // can't be reached.
        View view = find(topWindow(), tap);
        if (view == null) System.out.println("nothing to tap: " + tap);
        else view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first visible view whose text matches
     * ignoring case or whose resource entry name matches exactly; an invisible or gone view hides
     * its whole subtree.
     */
    private static View find(View v, String tap) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if ((v instanceof TextView && tap.equalsIgnoreCase(((TextView) v).getText().toString()))
                || tap.equals(idName(v))) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), tap);
            if (found != null) return found;
        }
        return null;
    }

    /** The activity the game started while it is open, else the latest dialog still showing, else the game. */
    private View topWindow() {
        if (opened != null) return opened.get().getWindow().getDecorView();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searched from the newest, skipping dialogs the list still holds after they were
        // dismissed.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    /** Runs the main looper for 3 s, in its own time and in real time for the SDK's threads. */
    private void settle() throws Exception {
        // idleFor advances the paused main looper's clock so postDelayed work such as the health
        // notice timer, the close delay and the countdown fires, while the sleep gives other
        // threads real time; followActivities runs each round so a started activity is built
        // before the clock moves on.
        for (int i = 0; i < 30; i++) {
            followActivities();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        followActivities();
        System.out.println("screen:");
        print(topWindow());
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Printed while it is unanswered, so the user knows grant or deny is expected.
        if (request != null && request != answered)
            System.out.println("permission request (grant/deny): " + String.join(", ", request.requestedPermissions));
        List<String> lines = Files.readAllLines(new File(System.getProperty("example.log")).toPath(), StandardCharsets.UTF_8);
        // The whole file is reread each time and only the lines past logLines are printed.
        for (String line : lines.subList(logLines, lines.size())) System.out.println("back end: " + line);
        logLines = lines.size();
    }

    /** Starts the activity the game started, as the phone would, and prints it (it may finish before the screen
     *  print); closes it once it finished. */
    private void followActivities() throws Exception {
        // A finished opened activity is torn down before a new one is looked for, so opened holds
        // at most one activity.
        if (opened != null && opened.get().isFinishing()) {
            System.out.println("== finished " + opened.get().getClass().getName());
            opened.pause().stop().destroy();
            opened = null;
        }
        // getNextStartedActivity consumes the intent, so each start is followed once; an intent
        // without a component is dropped.
        Intent started = shadowOf(activity).getNextStartedActivity();
        if (started == null || started.getComponent() == null) return;
        // Built with the game's intent so its extras reach it; setup runs its onCreate, e.g.
        // HealthNoticeActivity posts its finish timer here.
        opened = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup();
        System.out.println("== activity " + started.getComponent().getClassName());
        print(topWindow());
    }

    /** Texts as they are, buttons (clickable views) as [text] with #id name. */
    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        String id = idName(v);
        // Clickable leaf views print as buttons; clickable groups print nothing themselves, only
        // their children.
        if (v.isClickable() && !(v instanceof ViewGroup)) {
            System.out.println("  [" + text + "]" + (id == null ? "" : " #" + id));
        } else if (!text.isEmpty()) {
            System.out.println("  " + text);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i));
        }
    }

    private static String idName(View v) {
        try {
            // Ids of 0 or below have no entry name, and an id missing from the resources throws
            // Resources.NotFoundException, which is caught as no name.
            return v.getId() <= 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }
}

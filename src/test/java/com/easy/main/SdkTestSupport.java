package com.easy.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.easy.ad.AdMode;
import com.easy.ad.BannerWeights;
import com.easy.ad.DefaultAdMode;
import com.easy.ad.InsertWeights;
import com.easy.ad.PrivacyManager;
import com.easy.backend.BackendServer;
import com.easy.main.entity.InitEntity;
import com.easy.sdk.mi.MiSDK;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: the back-end stand-in on a free port, a fresh SDK state, a started game activity,
 * and a listener that records the events it gets.
 */
public class SdkTestSupport {
    public static final String PACKAGE = "com.easy.ad";
    public static BackendServer backend;
    public static File log;

    /** Starts the back end with the settings for this package (null: none) and points the SDK at it. */
    public static void startBackend(String settingsForPackage) throws Exception {
        stopBackend();
        File settings = File.createTempFile("settings", ".json");
        log = File.createTempFile("backend", ".log");
        String json = settingsForPackage == null ? "{}" : "{\"" + PACKAGE + "\":" + settingsForPackage + "}";
        Files.write(settings.toPath(), json.getBytes(StandardCharsets.UTF_8));
        backend = BackendServer.start(0, settings, log);
        System.setProperty("easy.server", "http://127.0.0.1:" + backend.getPort());
    }

    public static void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Resets the static state the SDK keeps between starts of a process. */
    public static void reset() {
        EasySDK.mBasePlatform = null;
        EasySDK.mBaseMode = null;
        EasySDK.isInit = false;
        EasySDK.isFirstRunResume = true;
        EasySDK.OnlyEasyID = "";
        EasySDK.adActionListeners = null;
        EasyPreferences.preferences = null;
        PrivacyManager.instance = null;
        InitEntity.adMode = 0;
        InitEntity.nTime = 8000;
        InitEntity.isEnableAd = 1;
        InitEntity.fb = 0;
        BannerWeights.firstWeight = 50;
        BannerWeights.secondWeight = 20;
        BannerWeights.thirdWeight = 10;
        BannerWeights.fourthWeight = 20;
        BannerWeights.computeCumulative();
        InsertWeights.firstWeight = 50;
        InsertWeights.secondWeight = 20;
        InsertWeights.thirdWeight = 10;
        InsertWeights.fourthWeight = 20;
        InsertWeights.computeCumulative();
        DefaultAdMode.lastInsertTime = 0;
        DefaultAdMode.videoPlaying = false;
        AdMode.lastSplashTime = 0;
        AdMode.lastInsertVideoTime = 0;
        MiSDK.mCurrentActivity = null;
        MiSDK.isChangeInsertStyleShow = false;
        MiSDK.miAdActionListener = null;
        MMFeedAd.patternType = 1;
    }

    /** EasySDK.onInit from the Application, then the game's activity, as a game starts. */
    public static Activity startGame() {
        reset();
        EasySDK.onInit(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Grants the permissions, runs initEasySDK and waits for the back end's answer. */
    public static void initSdk(Activity activity) throws Exception {
        initPending(activity);
        idle();
    }

    /** initSdk, leaving what it posted to the main looper unrun. */
    public static void initPending(Activity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(EasySDK.permissions);
        joinStarted(() -> EasySDK.initEasySDK(activity));
    }

    /** Runs action, which reaches initEasySDK, waits for the back end's answer, then runs the main looper. */
    public static void started(Runnable action) throws Exception {
        joinStarted(action);
        idle();
    }

    /** Runs action, then waits (at most 10 s) while a thread it started has yet to run or runs EasyHttpApi's code. */
    private static void joinStarted(Runnable action) throws Exception {
        Set<Thread> old = Thread.getAllStackTraces().keySet();
        action.run();
        long end = System.currentTimeMillis() + 10000;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            while (!old.contains(t) && t.isAlive() && System.currentTimeMillis() < end && runsInit(t.getStackTrace())) {
                Thread.sleep(10);
            }
        }
    }

    private static boolean runsInit(StackTraceElement[] stack) {
        for (StackTraceElement e : stack) {
            if (e.getClassName().startsWith(EasyHttpApi.class.getName() + "$")) return true;
        }
        return stack.length == 0;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for a back-end log line that contains every part. */
    public static String awaitLog(String... parts) throws Exception {
        for (int i = 0; i < 250; i++) {
            for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                boolean all = true;
                for (String part : parts) all &= line.contains(part);
                if (all) return line;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** A listener that records the name of each event it gets. */
    public static iAdActionListener recorder(final List<String> events) {
        final List<String> list = Collections.synchronizedList(events);
        return (iAdActionListener) Proxy.newProxyInstance(iAdActionListener.class.getClassLoader(),
                new Class<?>[]{iAdActionListener.class}, (proxy, method, args) -> {
                    list.add(method.getName());
                    return null;
                });
    }

    public static List<String> events() {
        return Collections.synchronizedList(new ArrayList<String>());
    }
}

/*
 * Drives EasySDK.onRequestPermissionsResult with granted and refused answers. A grant for
 * PERMISSIONCODE runs init and starts DefaultAdMode, and an answer with another request code is
 * ignored. A refusal shows a dialog whose positive button opens the app's settings page and
 * finishes the game, while its negative button kills the process.
 */
package com.easy.main;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Process;
import android.provider.Settings;

import com.easy.ad.DefaultAdMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

/** The permission answer starts the SDK, or leads to the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * Two results equal to PackageManager.PERMISSION_GRANTED, which is 0.
     */
    static final int[] GRANTED = {0, 0};

    @After
    public void stop() {
        stopBackend();
    }

    @Test
    public void grantedPermissionsStartTheSdk() throws Exception {
        startBackend("{\"mode\":0}");
        Activity a = startGame();
        shadowOf(a.getApplication()).grantPermissions(EasySDK.permissions);
        started(() -> EasySDK.onRequestPermissionsResult(a, EasySDK.PERMISSIONCODE, EasySDK.permissions, GRANTED));
        assertTrue(EasySDK.isInit);
        assertTrue(EasySDK.mBaseMode instanceof DefaultAdMode);
    }

    @Test
    public void refusedPermissionsLeadToSettingsOrTheEndOfTheProcess() throws Exception {
        startBackend("{\"mode\":0}");
        Activity a = startGame();
        // Request code 7 is not PERMISSIONCODE, so the answer is ignored and no dialog appears.
        EasySDK.onRequestPermissionsResult(a, 7, EasySDK.permissions, GRANTED);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // -1 is PERMISSION_DENIED; a refusal must not run init and must not start any activity
        // before the user answers the dialog.
        started(() -> EasySDK.onRequestPermissionsResult(a, EasySDK.PERMISSIONCODE, EasySDK.permissions, new int[]{-1, -1}));
        assertFalse(EasySDK.isInit);
        assertNull(shadowOf(a).getNextStartedActivity());

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + PACKAGE, settings.intent.getDataString());
        assertTrue(a.isFinishing());
        // Going to the settings page finishes the activity but leaves the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // showPermissionDialog on a fresh game shows the same dialog directly, and its negative
        // button kills the process.
        EasySDK.showPermissionDialog(startGame());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

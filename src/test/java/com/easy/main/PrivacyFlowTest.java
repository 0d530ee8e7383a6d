/*
 * Covers the privacy consent flow driven by EasySDK.showPrivacy and PrivacyManager. Entering from
 * the first-launch dialog stores consent, marks the game center user as agreed, requests the
 * permissions and runs the entry callback. The tests also cover the exit path, the agreement and
 * policy links, the draggable floating button that reopens the dialog in read-only form, and the
 * exit confirmation. The helpers find dialog views and strings by resource name, and consent
 * checks both stores.
 */
package com.easy.main;

import static com.easy.main.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easy.ad.PrivacyManager;
import com.example.mylibrary.DragFloatActionButton;
import com.example.mylibrary.PrivacyPolicyActivity;
import com.example.mylibrary.SPUtil;
import com.example.mylibrary.UserInfoActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The privacy dialog at first launch, its links, the read-only review and the exit question. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyFlowTest {
    /**
     * The game activity of the current test; view and str resolve resources through it.
     */
    Activity a;
    /**
     * Counts runs of the callback passed to showPrivacy, which must run once after consent and
     * never after exit.
     */
    int entered;

    @After
    public void stop() {
        stopBackend();
    }

    /**
     * Resolves the id by name in the app package and searches only the dialog shown last.
     */
    View view(String id) {
        return ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    String str(String name) {
        return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
    }

    /**
     * True if either SPUtil's sp_privacy or EasyPreferences' YesPrivacyKey records consent, so an
     * assertion that it is false rules out both.
     */
    boolean consent() {
        return (Boolean) SPUtil.get(a, "sp_privacy", false) || EasyPreferences.getBoolean(a, EasySDK.YesPrivacyKey, false);
    }

    Dialog showPrivacy() {
        a = startGame();
        EasySDK.showPrivacy(a, () -> entered++);
        // Idling runs any posted work before the latest dialog is read.
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAsksConsentThenPermissionsAndTheNextLaunchSkipsTheDialog() throws Exception {
        startBackend("{\"mode\":0}");
        Dialog d = showPrivacy();
        assertTrue(d.isShowing());
        assertEquals(str("privacy_tips"), ((TextView) view("tv_privacy_tips")).getText().toString());
        assertEquals(View.VISIBLE, view("btn_exit").getVisibility());
        view("btn_enter").performClick();
        idle();
        assertFalse(d.isShowing());
        assertTrue((Boolean) SPUtil.get(a, "sp_privacy", false));
        assertTrue(EasySDK.getYesPrivacy(a));
        assertTrue(MiCommplatform.getInstance().userAgreed);
        // Consent leads directly to a permission request with code 1000 for exactly
        // EasySDK.permissions.
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(EasySDK.permissions), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        assertEquals(1, entered);

        // Counting the shown dialogs before the second launch proves that showPrivacy, with
        // consent stored and permissions granted, skips the dialog and goes on to init.
        int dialogs = ShadowDialog.getShownDialogs().size();
        a = startGame();
        shadowOf(a.getApplication()).grantPermissions(EasySDK.permissions);
        started(() -> EasySDK.showPrivacy(a, null));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(EasySDK.isInit);
    }

    @Test
    public void exitFinishesTheGameAndStoresNoConsent() {
        showPrivacy();
        view("btn_exit").performClick();
        assertTrue(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(consent());
        assertEquals(0, entered);
        // Exit must end the game with no callback run and no permission request made.
        assertNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void linksOpenTheAgreementAndPolicyScreens() {
        showPrivacy();
        view("tv_user_info").performClick();
        assertEquals(str("privacy_user_info_text"), screenText(UserInfoActivity.class));
        view("tv_privacy_info").performClick();
        assertEquals(str("privacy_policy_text"), screenText(PrivacyPolicyActivity.class));
    }

    /**
     * Checks the class of the next started activity, builds that activity and returns the text of
     * the first TextView inside the first layout of its content.
     */
    String screenText(Class<? extends Activity> type) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        Activity s = Robolectric.buildActivity(type, i).setup().get();
        ViewGroup content = s.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void floatingButtonDragsAndATapOpensTheDialogReadOnly() {
        a = startGame();
        // checkPrivacy with false adds the floating button as the last child of the content view.
        PrivacyManager.getInstance().checkPrivacy(a, false, null);
        ViewGroup content = a.findViewById(android.R.id.content);
        View b = content.getChildAt(content.getChildCount() - 1);
        assertTrue(b instanceof DragFloatActionButton);
        float x = b.getX(), y = b.getY();
        // A drag from (10,10) to (110,210) must move the button by 100 and 200 pixels and must not
        // count as a tap, so no dialog opens.
        touch(b, MotionEvent.ACTION_DOWN, 10, 10);
        touch(b, MotionEvent.ACTION_MOVE, 110, 210);
        touch(b, MotionEvent.ACTION_UP, 110, 210);
        assertEquals(x + 100, b.getX(), 0.5);
        assertEquals(y + 200, b.getY(), 0.5);
        assertNull(ShadowDialog.getLatestDialog());

        // A down and an up at the same point make a tap, which opens the dialog in read-only form:
        // there is no exit button and the enter button is labelled privacy_read.
        touch(b, MotionEvent.ACTION_DOWN, 10, 10);
        touch(b, MotionEvent.ACTION_UP, 10, 10);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(View.GONE, view("btn_exit").getVisibility());
        assertEquals(str("privacy_read"), ((TextView) view("btn_enter")).getText().toString());
        // In read-only form the enter button only closes the dialog; it stores no consent and
        // leaves the game running.
        view("btn_enter").performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        assertFalse(consent());
    }

    /**
     * Dispatches one event straight to the view with both timestamps set to now and coordinates
     * local to the view, then recycles the event.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void exitDialogFinishesOnlyWhenConfirmed() {
        Dialog privacy = showPrivacy();
        PrivacyManager.getInstance().showExitDialog();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The negative answer must leave both the game and the privacy dialog as they were.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.isFinishing());
        assertTrue(privacy.isShowing());

        PrivacyManager.getInstance().showExitDialog();
        // The positive answer finishes the game and closes the privacy dialog, and still no
        // consent is stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        assertFalse(privacy.isShowing());
        assertFalse(consent());
    }
}

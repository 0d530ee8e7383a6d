/*
 * Process-wide singleton that keeps at most one dialog: show dismisses the previous dialog,
 * detaches the view from any old parent and shows it in a new non-cancelable, full-screen
 * translucent dialog, and dismiss closes the dialog and forgets it.
 */
package com.easy.mi;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the one full-screen, untitled, transparent dialog that full-screen native ads are shown in.
 */
public class LoadingDialogManager {
    private static LoadingDialogManager instance = null;
    private Dialog dialog = null;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void show(Activity activity, View view) {
        dismiss(activity);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Back doesn't close it, so the ad's own close has to call dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void dismiss(Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

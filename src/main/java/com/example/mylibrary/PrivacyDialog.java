/*
 * Title-less dialog showing the dialog_privacy layout, found by name at runtime; back and outside
 * touches don't dismiss it, so closing is up to the caller.
 */
package com.example.mylibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Consent dialog; the caller wires its views (layout dialog_privacy).
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Must precede setContentView, or the window feature can no longer be requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(context.getResources().getIdentifier("dialog_privacy", "layout", context.getPackageName()));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}

// Stand-in for the Xiaomi ad SDK (not available here): the plain full-screen dialog that interstitials and reward
// videos show.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FullScreenAdDialog {

    /** Shows the title (a tap runs onClick) and a "关闭" button (dismisses the dialog, then runs onClose). */
    public static Dialog show(Activity activity, String title, final Runnable onClick, final Runnable onClose) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.DKGRAY);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(24);
        titleView.setOnClickListener(v -> onClick.run());
        layout.addView(titleView);

        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        Button closeButton = new Button(activity);
        closeButton.setText("关闭");
        closeButton.setOnClickListener(v -> {
            dialog.dismiss();
            onClose.run();
        });
        layout.addView(closeButton);

        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }
}

/*
 * Full-screen black notice with centred white text from the health_notice string resource, which
 * finishes itself SHOW_TIME_MS after it is created.
 */
package com.easy.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 健康游戏忠告: shown over the game for a few seconds, then it finishes itself.
 */
public class HealthNoticeActivity extends Activity {
    public static final long SHOW_TIME_MS = 3000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(this);
        // Resolved by name in the app's package at run time, so the host app must define the
        // health_notice string.
        notice.setText(getResources().getIdentifier("health_notice", "string", getPackageName()));
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.WHITE);
        notice.setBackgroundColor(Color.BLACK);
        setContentView(notice);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SHOW_TIME_MS);
    }
}

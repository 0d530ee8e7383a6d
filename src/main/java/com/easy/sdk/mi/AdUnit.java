/*
 * Each ad placement loads and shows with a listener and closes against an Activity.
 */
package com.easy.sdk.mi;

import android.app.Activity;

import com.easy.main.iAdActionListener;

public interface AdUnit {
    void load(Activity activity, iAdActionListener adActionListener);

    void close(Activity activity);

    void show(Activity activity, iAdActionListener miAdActionListener);

}

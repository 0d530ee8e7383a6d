/*
 * Contract with five hooks; onInit receives the Application, and the other four receive an
 * Activity.
 */
package com.easy.main;

import android.app.Activity;
import android.app.Application;

public interface SdkLifecycleCallback {
    void onInit(Application context);
    void onLoginGame(Activity activity);
    void onAgreedPrivicy(Activity activity);
    void onDestroy(Activity activity);
    void onExitGame(Activity activity);
}

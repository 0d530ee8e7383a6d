package com.easy.example;

import android.app.Application;

import com.easy.main.EasySDK;

/** The example game's Application: starts the SDK. */
public class ExampleApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        EasySDK.onInit(this);
    }
}

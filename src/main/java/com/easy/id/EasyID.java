/*
 * Creates a random UUID device id on the first init and stores it under easyID in EasyPreferences;
 * later inits keep the stored value, and readEasyID returns it.
 */
package com.easy.id;

import android.content.Context;
import android.text.TextUtils;

import com.easy.main.EasyPreferences;

import java.util.UUID;

/**
 * Device id made once and kept in EasyPreferences.
 */
public class EasyID {
    public static final String EASY_ID_KEY = "easyID";

    public static void onInit(Context context) {
        if (TextUtils.isEmpty(readEasyID(context))) {
            EasyPreferences.putString(context, EASY_ID_KEY, UUID.randomUUID().toString());
        }
    }

    public static String readEasyID(Context context) {
        return EasyPreferences.getString(context, EASY_ID_KEY);
    }
}

/*
 * Wraps one SharedPreferences file, named after the app package plus a fixed suffix, for reading
 * and writing ints, strings and booleans. Every accessor goes through getPreferences, which opens
 * the file once and reuses it afterwards.
 */
package com.easy.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class EasyPreferences {
    /**
     * Stays null until the first accessor call; once set, later contexts no longer affect which
     * file is used.
     */
    public static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context){
        if(preferences == null){
            preferences = context.getSharedPreferences(context.getPackageName()+"_easysdk_preferences", Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public static int getInt(Context context, String key, int defaultValue){
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static String getString(Context context, String key){
        // A missing key yields an empty string, which is the same result as a stored empty value.
        return getPreferences(context).getString(key, "");
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue){
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void putString(Context context, String key, String value){
        // An empty key or value is silently dropped, so putString can never store or overwrite
        // with "".
        if(TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) return;
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the calling thread until the data is persisted.
        editor.commit();
    }

    public static void putInt(Context context, String key, int value){
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value){
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}

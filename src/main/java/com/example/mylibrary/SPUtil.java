/*
 * Reads and writes single values in a private preferences file named after the package plus
 * _privacy; get and put both pick the typed SharedPreferences call from the runtime class of the
 * default or value.
 */
package com.example.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed get/put on the privacy module's own SharedPreferences file.
 */
public class SPUtil {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_privacy", Context.MODE_PRIVATE);
    }

    /**
     * The default's type picks the getter, e.g. get(ctx, k, false) reads a boolean; a null default
     * or one of another type is returned unchanged without reading.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return defaultValue;
    }

    /**
     * A value of an unhandled type, or null, writes nothing, yet commit still runs.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        // commit writes synchronously and blocks the caller until the file is saved.
        editor.commit();
    }
}

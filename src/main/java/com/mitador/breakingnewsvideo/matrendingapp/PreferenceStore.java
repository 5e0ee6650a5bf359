/*
 * Thin wrapper over the app's default SharedPreferences for reading and writing int and string
 * values by key.
 */
package com.mitador.breakingnewsvideo.matrendingapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() writes to disk in the background, and the new value is visible to readers at
        // once.
        prefs.edit().putInt(key, value).apply();

    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();

    }

    public String getString(String key) {
        // A missing key gives an empty string rather than null.
        String value = prefs.getString(key, "");
        return value;

    }
}

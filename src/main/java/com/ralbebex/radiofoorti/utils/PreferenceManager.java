package com.ralbebex.radiofoorti.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the default SharedPreferences, the same store that the
 * adapters and activities read directly.
 */
public class PreferenceManager {
    private final SharedPreferences preferences;

    public PreferenceManager(Context context) {
        preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Removes every stored value, the logged-in user's among them.
     */
    public void ClearPre() {
        preferences.edit().clear().apply();
    }
}

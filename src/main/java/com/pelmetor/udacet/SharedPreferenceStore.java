/*
 * Implements PreferenceStore over one SharedPreferences file named app_preferences, fetched
 * through ViewUtils from the application on first use and then cached. The one-argument getters
 * fall back to null, 0 or false. Each write opens its own editor and commits it synchronously, so
 * the value is on disk before the call returns.
 */
package com.pelmetor.udacet;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pelmetor.udacet.util.ViewUtils;

public class SharedPreferenceStore implements PreferenceStore {
    
    private SharedPreferences preferences;
    
    protected SharedPreferences getPreferences() {
        // Created lazily rather than at construction, so BaseApplication.getInstance() only has to
        // be ready by the first read or write.
        if (preferences == null) {
            preferences = ViewUtils.getSharedPreferences(BaseApplication.getInstance(),
                    "app_preferences");
        }
        return preferences;
    }
    
    @Override
    public void clear() {
        SharedPreferences prefs = getPreferences();
        // clear and commit run on the same editor, so the removal is written synchronously like
        // the put methods.
        prefs.edit().clear().commit();
    }

    @Override
    public String getString(String key) {
        // Passes null, so a missing key reads as null; the two-argument overload is not part of
        // PreferenceStore.
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getString(key, defValue);
    }

    @Override
    public int getInt(String key) {
        // A missing key reads as 0, which cannot be told apart from a stored 0 through this
        // method.
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getInt(key, defValue);
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = getPreferences();
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public void putString(String key, String value) {
        SharedPreferences prefs = getPreferences();
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void putInt(String key, int value) {
        SharedPreferences prefs = getPreferences();
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    @Override
    public void putBoolean(String key, boolean value) {
        SharedPreferences prefs = getPreferences();
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void putLong(String key, long value) {
        SharedPreferences prefs = getPreferences();
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

}

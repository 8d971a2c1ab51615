/*
 * Key-value settings contract: put methods for string, int, boolean and long, read methods for
 * string, int and boolean, and clear; SharedPreferenceStore implements it.
 */
package com.pelmetor.udacet;

public interface PreferenceStore {

    void putLong(String key, long value);

    boolean getBoolean(String key, boolean defValue);

    int getInt(String key);

    void clear();

    void putInt(String key, int value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    String getString(String key);

    boolean getBoolean(String key);

}

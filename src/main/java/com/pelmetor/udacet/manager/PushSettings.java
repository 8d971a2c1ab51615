package com.pelmetor.udacet.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The vocabulary reminders' settings, kept in shared preferences: on or off, the hours between
 * which words are pushed, the interval, and when the last word was pushed.
 */
public class PushSettings {

    private final SharedPreferences preferences;

    private PushSettings(Context context) {
        preferences = context.getSharedPreferences("vocabulary_push", Context.MODE_PRIVATE);
    }

    public static PushSettings get(Context context) {
        // Only the application context is kept, so the preferences never hold an activity.
        return new PushSettings(context.getApplicationContext());
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", true);
    }

    public int getStartHour() {
        // Defaults are 8 to 22, every two hours (7,200,000 ms), and enabled.
        return preferences.getInt("start_hour", 8);
    }

    public int getEndHour() {
        return preferences.getInt("end_hour", 22);
    }

    public long getIntervalMillis() {
        return preferences.getLong("interval", 2 * 60 * 60 * 1000L);
    }

    public long getLastPushTime() {
        // 0 means no word has been pushed yet.
        return preferences.getLong("last_push_time", 0);
    }

    public void setLastPushTime(long time) {
        // apply writes to disk asynchronously, but the new value reads back at once.
        preferences.edit().putLong("last_push_time", time).apply();
    }
}

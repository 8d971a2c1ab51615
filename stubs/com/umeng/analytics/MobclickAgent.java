package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Stand-in for the Umeng analytics SDK: every call is a no-op. */
public class MobclickAgent {
    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}

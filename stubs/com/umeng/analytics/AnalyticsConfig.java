package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the Umeng analytics SDK's config: keeps the values, sends nothing. */
public class AnalyticsConfig {
    static String appkey;
    static String channel;

    public static void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}

/*
 * init does nothing and tags stay local, unlike JPush, whose init starts its push service.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Stand-in for the JPush SDK: no push service; it only keeps the values the app sets. */
public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static boolean statisticsEnabled = true;
    static String alias;
    static Set<String> tags;

    public static void init(Context context) {
    }

    public static void setStatisticsEnable(boolean enable) {
        statisticsEnabled = enable;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
    }
}

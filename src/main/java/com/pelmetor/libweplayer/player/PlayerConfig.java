/*
 * Keeps process-wide player settings in static fields and passes their current values to each new
 * PlayerController through create. Changing a setting later affects only controllers created after
 * the change.
 */
package com.pelmetor.libweplayer.player;

import android.content.Context;

/**
 * 播放器的全局设置；create 创建的播放器取创建时的设置
 */
public class PlayerConfig {
    static boolean debugEnabled;
    static boolean loopEnabled;
    /**
     * Auto play, titles and the tap gesture start on; debug logging and looping start off.
     */
    static boolean autoPlay = true;
    static boolean showTitle = true;
    static boolean gestureEnabled = true;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    public static void setAutoPlay(boolean enabled) {
        autoPlay = enabled;
    }

    public static void setShowTitle(boolean enabled) {
        showTitle = enabled;
    }

    public static void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    public static PlayerController create(Context context) {
        return new PlayerController(context, debugEnabled, loopEnabled, autoPlay, showTitle, gestureEnabled);
    }
}

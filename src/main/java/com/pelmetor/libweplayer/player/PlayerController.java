/*
 * Drives one MediaPlayer. setDataSource resets the player and prepares the source in the
 * background, and onPrepared marks it ready and either starts it or reports it paused. start,
 * pause and toggle act only once the source is prepared. Every state change goes through setState,
 * which informs the control panel and then the callback. The bound view's surface is handed to the
 * player in surfaceCreated and taken back in surfaceDestroyed.
 */
package com.pelmetor.libweplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.libweplayer.ui.MediaController;
import com.pelmetor.libweplayer.ui.WePlayerView;

/**
 * 播放器控制器：用 MediaPlayer 播放，画面显示在 WePlayerView 上，状态报告给 PlayerCallback 和控制面板
 */
public class PlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private static final String TAG = "WePlayer";
    public static final int STATE_IDLE = 0;
    public static final int STATE_PAUSED = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_ERROR = -1;

    private final Context context;
    private final boolean debug, loop, autoPlay, showTitle, gesture;
    private final MediaPlayer player = new MediaPlayer();
    private WePlayerView display;
    private MediaController controller;
    private PlayerCallback callback;
    /**
     * True from onPrepared until the next setDataSource, error or release; start and pause do
     * nothing while it is false.
     */
    private boolean prepared;
    /**
     * The last value passed to setState; toggle decides between pause and start from it.
     */
    private int state = STATE_IDLE;

    PlayerController(Context context, boolean debug, boolean loop, boolean autoPlay, boolean showTitle,
            boolean gesture) {
        this.context = context;
        this.debug = debug;
        this.loop = loop;
        this.autoPlay = autoPlay;
        this.showTitle = showTitle;
        this.gesture = gesture;
        // All player events are routed to this object, which turns them into state changes.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnVideoSizeChangedListener(this);
    }

    /**
     * 画面显示在 view 上；控制面板若还不在界面中，则盖在 view 之上
     */
    public void setDisplay(WePlayerView view, MediaController controller) {
        this.display = view;
        this.controller = controller;
        controller.setPlayer(this);
        view.getHolder().addCallback(this);
        // The panel is added only if it is a View with no parent yet and the display sits in a
        // ViewGroup. It goes right after the display with the same layout params, so it is drawn
        // over the same area.
        if (controller instanceof View && ((View) controller).getParent() == null
                && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.addView((View) controller, parent.indexOfChild(view) + 1, view.getLayoutParams());
        }
        // With gestures on, tapping the display toggles between play and pause.
        if (gesture) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setDataSource(String uri, String title) {
        // A title is shown only if setDisplay has already supplied a panel and showTitle is on.
        if (controller != null && showTitle) {
            controller.setTitle(title);
        }
        try {
            // prepared is cleared before reset, so start and pause ignore the player until the new
            // source is ready.
            prepared = false;
            player.reset();
            player.setDataSource(context, Uri.parse(uri));
            player.setLooping(loop);
            if (callback != null) {
                callback.onLoadingStart();
            }
            // Preparation runs in the background and ends in onPrepared or onError.
            player.prepareAsync();
        } catch (Exception e) {
            // A failure while setting the source is reported as an unknown media error, through
            // the same path as errors from the player.
            if (debug) {
                Log.w(TAG, "setDataSource " + uri, e);
            }
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void start() {
        // A start call made before preparation is dropped, not queued; autoPlay is what starts
        // playback once the source is ready.
        if (prepared) {
            player.start();
            if (callback != null) {
                callback.onStart();
            }
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        // Pausing only while actually playing keeps a stopped or completed player from being
        // reported as paused.
        if (prepared && player.isPlaying()) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    /** 播放中则暂停，否则播放 */
    public void toggle() {
        // Any state other than playing, including completed and error, goes to start, which still
        // requires prepared.
        if (state == STATE_PLAYING) {
            pause();
        } else {
            start();
        }
    }

    public int getState() {
        return state;
    }

    public void release() {
        // The surface callback is removed before the player is released, so later surface events
        // do not reach the released player.
        prepared = false;
        if (display != null) {
            display.getHolder().removeCallback(this);
        }
        player.release();
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        if (debug) {
            Log.d(TAG, "state " + state);
        }
        // The panel hears each change before the callback does.
        if (controller != null) {
            controller.onStateChanged(state);
        }
        if (callback != null) {
            callback.onStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (callback != null) {
            callback.onLoadingEnd();
        }
        if (autoPlay) {
            start();
        } else {
            // Without auto play, the ready source is reported as paused, so a toggle will start
            // it.
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        setState(STATE_ERROR);
        if (callback != null) {
            callback.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Sizes of 0, which MediaPlayer reports when there is no video or the size is unknown, are
        // ignored.
        if (display != null && width > 0 && height > 0) {
            display.setFixedVideoSize(width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaching on destroy keeps the player from drawing to a surface that no longer exists.
        player.setDisplay(null);
    }
}

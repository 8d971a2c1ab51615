/*
 * Drives the PlayerController that WePlayerView returns against Robolectric's shadow MediaPlayer,
 * recording the PlayerCallback events in the order they arrive. Before the player opens a source,
 * the shadow is given either media info or an exception for it. The main looper is then idled so
 * that posted and delayed player work runs. One test plays a registered clip to completion, and
 * the other opens a source that throws when opened.
 */
package com.pelmetor.libweplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.pelmetor.libweplayer.player.PlayerCallback;
import com.pelmetor.libweplayer.player.PlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player view plays a local file to its end and tells its callback each step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WePlayerViewTest {
    /**
     * Event names in arrival order. State changes are not recorded, so the lists asserted below
     * hold only loading, start, completion and error steps.
     */
    private final List<String> events = new ArrayList<>();
    private final PlayerCallback recorder = new PlayerCallback() {
        public void onStart() { events.add("start"); }
        public void onLoadingStart() { events.add("loading"); }
        public void onLoadingEnd() { events.add("loaded"); }
        public void onComplete() { events.add("complete"); }
        public void onStateChanged(int state) { }
        public void onError(int what, int extra) { events.add("error " + what); }
    };

    @Test
    public void playsALocalFileToTheEnd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        WePlayerView view = new WePlayerView(activity);
        root.addView(view);
        activity.setContentView(root);
        // The file is empty. Its contents do not matter because the shadow answers from the media
        // info registered for its URI.
        File clip = File.createTempFile("clip", ".mp3");
        clip.deleteOnExit();
        String uri = Uri.fromFile(clip).toString();
        // Robolectric's MediaPlayer stands for the device: a 1.5 s clip, ready after 100 ms
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(uri)),
                new ShadowMediaPlayer.MediaInfo(1500, 100));

        // Passing null for the layout is the case in which the default panel is added, which the
        // child count checks.
        PlayerController player = view.attachPlayer(null, recorder);
        player.setDataSource(uri, "Listening 1");
        // Two seconds of looper time covers the 100 ms preparation plus the 1.5 s clip, so
        // playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(List.of("loading", "loaded", "start", "complete"), events);
        assertEquals(PlayerController.STATE_COMPLETED, player.getState());
        // the default control panel went over the view
        assertEquals(2, root.getChildCount());
        player.release();
    }

    @Test
    public void aSourceThatCannotBeOpenedIsReportedAsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WePlayerView view = new WePlayerView(activity);
        activity.setContentView(view);
        // The key must be the same data source that the player hands to its MediaPlayer, so that
        // opening this URI throws the IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("file:///sdcard/missing.mp4"), new IOException("no file"));
        PlayerController player = view.attachPlayer(new PlayerLayout(activity), recorder);
        player.setDataSource("file:///sdcard/missing.mp4", "Missing");
        // idle runs the posted work without moving the clock. The single-entry list shows that the
        // failure arrives with no loading event before it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("error " + MediaPlayer.MEDIA_ERROR_UNKNOWN), events);
        assertEquals(PlayerController.STATE_ERROR, player.getState());
    }
}

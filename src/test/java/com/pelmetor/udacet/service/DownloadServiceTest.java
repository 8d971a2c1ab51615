/*
 * Runs DownloadService in Robolectric with a listener that records start, pause, cancel, complete,
 * error and network events as strings. The tests poll that list to follow downloads that run in
 * the background. setUp logs in, starts the service with a pending-intent target and JSON args,
 * and then adds the listener, so every test sees events from its first request on. The first test
 * stores a lesson video and follows the finished notification back into MainActivity. The second
 * keeps a connection open on a local socket and drops the network to force a pause.
 */
package com.pelmetor.udacet.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.download.DownloadManager;
import com.pelmetor.udacet.manager.request.DownloadRequest;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.download.CourseDownloadActivity;
import com.pelmetor.udacet.util.UrlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Downloads through the service: a lesson video is stored, and a lost network pauses a download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends StandInSession {
    private DownloadService service;
    /**
     * Progress callbacks are not recorded, so only state changes appear here for await to match.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        logIn(app);
        Intent start = new Intent(app, DownloadService.class)
                .putExtra("arg_pending_intent", new Intent(app, CourseDownloadActivity.class).toUri(Intent.URI_INTENT_SCHEME))
                .putExtra("arg_pending_args", "{\"course_id\":1}");
        // create and startCommand bring the service up with the start intent before any download
        // is requested.
        service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
        service.addListener(new DownloadCallback() {
            public void onStart(String id) { events.add("start " + id); }
            public void onPause(String id) { events.add("pause " + id); }
            public void onProgress(String id, long downloaded, long total) { }
            public void onCancel(String id) { events.add("cancel " + id); }
            public void onComplete(String id) { events.add("complete " + id); }
            public void onError(String id, Exception error) { events.add("error " + id); }
            public void onNetworkState(String id, int state) { events.add("network " + id + " " + state); }
        });
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification the service posts under id 256. Calling this again after a state
        // change returns the updated notification.
        return shadowOf(nm).getNotification(256);
    }

    @Test
    public void aLessonVideoIsStoredAndTheFinishedNotificationOpensTheMainScreen() throws Exception {
        service.download(new DownloadRequest("1/2", UrlUtils.toResourceUrl("videos/1.mp4"), "lesson_1_2.mp4"));
        // The download completes asynchronously, so the test polls for the complete event before
        // touching the file.
        await(() -> events.contains("complete 1/2"));
        File file = DownloadManager.getInstance(app).getFile("lesson_1_2.mp4");
        // 32 + 48 * 1024 = 49184 bytes are expected in the stored file.
        assertEquals(32 + 48 * 1024, file.length());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(file)) {
            in.read(head);
        }
        // Bytes 4 to 7 of an MP4 file hold the ftyp box type, so the stored file starts like a
        // video.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        // A finished task is no longer reported as running.
        assertFalse(service.isTaskRunning("1/2"));
        assertEquals("下载完成", shadowOf(notification()).getContentTitle().toString());
        assertEquals("完成1个下载", shadowOf(notification()).getContentText().toString());

        // tapped while the app is in the background: the main screen opens with the "Download" target
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Marking the app's process as cached makes the app look backgrounded when the
        // notification is tapped.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        notification().contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap's effect is read as the next started activity, and its intenter extra holds the
        // target and the nested args string.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        JSONObject intenter = new JSONObject(main.getStringExtra("intenter"));
        assertEquals("Download", intenter.getString("target"));
        assertEquals(1, new JSONObject(intenter.getString("args")).getInt("course_id"));
        // Building MainActivity from that intent must not finish it immediately.
        assertFalse(Robolectric.buildActivity(MainActivity.class, main).setup().get().isFinishing());
    }

    @Test
    public void aLostNetworkPausesTheDownloadAndNoNewOneStarts() throws Exception {
        // a server that takes the connection and never answers keeps the download running
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Port 0 lets the system pick a free port. The socket never accepts, so the client's
            // connection is queued but never answered.
            String url = "http://127.0.0.1:" + stalled.getLocalPort() + "/videos/9.mp4";
            service.download(new DownloadRequest("9", url, "stalled.mp4"));
            await(() -> events.contains("start 9"));
            assertTrue(service.isTaskRunning("9"));

            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null active network followed by the connectivity broadcast is how the service
            // learns the network is gone.
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> events.contains("pause 9"));
            // A paused download leaves no file under its target name.
            assertFalse(DownloadManager.getInstance(app).getFile("stalled.mp4").exists());
            // The same notification id now carries a different title and text from the finished
            // case.
            assertEquals("下载取消", shadowOf(notification()).getContentTitle().toString());
            assertEquals("网络连接异常", shadowOf(notification()).getContentText().toString());

            service.download(new DownloadRequest("10", url, "later.mp4"));
            // With no network, a new request gets a network event with state 0 and is never
            // started.
            await(() -> events.contains("network 10 0"));
            assertFalse(service.isTaskRunning("10"));
        }
    }
}

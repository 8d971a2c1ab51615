/*
 * Logs in, creates DownloadService with Robolectric and registers its binder, so the activity's
 * bind reaches that instance. It opens CourseDownloadActivity for course 1 and waits until its
 * list has an adapter. The list must show three lessons, the third locked. Clicking the first must
 * download lesson_1_2.mp4 until its row reads as downloaded. The finished notification's content
 * intent must then reopen the screen for the same course.
 */
package com.pelmetor.udacet.ui.activity.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.download.DownloadManager;
import com.pelmetor.udacet.service.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** The course download screen: its lessons, a lesson's video downloaded, and the notification back to it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadActivityTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    /**
     * Asks the adapter for a fresh row view, so the status follows the adapter's current data
     * rather than a laid-out row.
     */
    private static String status(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_status)).getText().toString();
    }

    /**
     * Builds the activity in full and waits, because the adapter is set some time after setup.
     */
    private ListView open(Intent intent) throws Exception {
        ListView list = (ListView) Robolectric.buildActivity(CourseDownloadActivity.class, intent).setup().get()
                .findViewById(R.id.list);
        await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void theScreenListsTheLessonsAndDownloadsALessonsVideo() throws Exception {
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        // Robolectric does not bind services by itself; this makes binding to DownloadService
        // return the created service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                controller.get().onBind(null));
        ListView list = open(new Intent(app, CourseDownloadActivity.class).putExtra("arg_course_id", 1));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("第1课 听力入门", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("未解锁", status(list, 2));
        // The start request the activity recorded is replayed on the same controller, so
        // onStartCommand runs on the instance that is already bound.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);

        // Passes row 0's view so the item click listener gets a real row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        await(() -> "已下载".equals(status(list, 0)));
        assertTrue(DownloadManager.getInstance(app).getFile("lesson_1_2.mp4").isFile());

        // in the foreground the finished notification opens this screen again, for the same course
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the notification posted under id 256 and sends its content PendingIntent; the
        // resulting start is recorded on the application.
        shadowOf(nm).getNotification(256).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(CourseDownloadActivity.class.getName(), again.getComponent().getClassName());
        // The reopened screen loads the same three lessons, so the course id travelled with the
        // notification.
        assertEquals(3, open(again).getAdapter().getCount());
    }
}

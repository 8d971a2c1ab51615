/*
 * Follows a word reminder end to end. The receiver starts VocabularyPushService, the service
 * schedules an alarm, and the alarm leads to a service run that posts a notification. Tapping that
 * notification routes through MainActivity to the push review screen. Robolectric records started
 * services without running them, so runService pops each recorded start request and builds the
 * service for it. The test calls it after every step that asks for the service, in the order those
 * requests are made.
 */
package com.pelmetor.udacet.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.receiver.VocabularyPushReceiver;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.practice.VocabularySinglePushReviewActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.pelmetor.udacet.ui.activity.practice.VocabularyPracticeTest.next;

/** A word reminder: the alarm fires, the learning word is notified, and tapping it opens its push review. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPushServiceTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
        // reminders all day, so the test does not depend on the clock
        app.getSharedPreferences("vocabulary_push", Context.MODE_PRIVATE).edit()
                .putInt("start_hour", 0).putInt("end_hour", 23).commit();
    }

    /** Runs the service for the start request the receiver made. */
    private void runService() {
        // Pops the next recorded start request. A different class name here means the previous
        // step did not ask for the push service.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(VocabularyPushService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(VocabularyPushService.class, start).create().startCommand(0, 1);
    }

    @Test
    public void theAlarmPushesTheLearningWordAndItsNotificationOpensTheReview() throws Exception {
        VocabularyPushReceiver.startPushService(app);
        runService();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Fires the scheduled alarm by sending its pending intent directly, since no real time
        // passes.
        shadowOf(am).getNextScheduledAlarm().operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fired alarm leads to another start request, which is handled here.
        runService();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification does not appear synchronously, so waitFor polls until one is posted.
        waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The title is the learning word from the session's data.
        assertEquals("abandon", shadowOf(n).getContentTitle().toString());
        // after the push the next one is scheduled
        waitFor(() -> shadowOf(am).peekNextScheduledAlarm() != null);

        // tapped while the app is in the background: the push review opens through the main screen
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // A cached process makes the app look backgrounded when the notification is tapped, which
        // routes the tap through the main screen.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        n.contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tap also asks for the service again, and that request is handled here.
        runService();
        // next comes from VocabularyPracticeTest and yields the started activity intents in order;
        // the first is expected to be MainActivity.
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent review = null;
        // MainActivity may start other activities too, so the intents are drained until the review
        // screen's intent appears or none are left.
        for (Intent i; (i = next()) != null; ) {
            if (i.getComponent().getClassName().equals(VocabularySinglePushReviewActivity.class.getName())) {
                review = i;
                break;
            }
        }
        Activity screen = Robolectric.buildActivity(VocabularySinglePushReviewActivity.class, review).setup().get();
        // waitFor polls until the word appears somewhere in the review screen's views.
        waitFor(() -> shows(screen.getWindow().getDecorView(), "abandon"));
    }
}

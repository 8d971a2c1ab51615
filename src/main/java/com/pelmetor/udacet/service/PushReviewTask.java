/*
 * Runs once per push: it fetches learning words from the main API and shows the first one as a
 * notification. Tapping the notification sends a broadcast with the word's id to
 * VocabularyPushReceiver. Then the task stores the push time and asks the service to schedule the
 * next run.
 */
package com.pelmetor.udacet.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.manager.PushSettings;
import com.pelmetor.udacet.model2.VocabWord;
import com.pelmetor.udacet.receiver.VocabularyPushReceiver;

import java.util.List;

/**
 * Pushes one word that is being learnt as a notification; tapping it opens the word's review.
 * Then the next push is scheduled.
 */
class PushReviewTask implements Runnable {

    private final VocabularyPushService service;
    private final PushSettings settings;

    PushReviewTask(VocabularyPushService service, PushSettings settings) {
        this.service = service;
        this.settings = settings;
    }

    @Override
    public void run() {
        try {
            // Only the first word returned is shown; an empty list shows nothing but still leads
            // to the next push.
            List words = BaseApplication.getInstance().getMainApi().getLearningWords(0, 1);
            if (!words.isEmpty()) {
                notify((VocabWord) words.get(0));
            }
        } catch (Exception e) {
            // A failed fetch is only logged, so the steps below still run and the schedule keeps
            // going.
            Log.w("PushReviewTask", e);
        }
        // The push time is stored before scheduling, so scheduleNextPush can reckon from this run.
        settings.setLastPushTime(System.currentTimeMillis());
        service.scheduleNextPush();
    }

    private void notify(VocabWord word) {
        Intent open = new Intent(service, VocabularyPushReceiver.class);
        open.setAction("com.pelmetor.udacet.action.OPEN_VOCABULARY");
        open.putExtra("arg_id", word.getId());
        // The word's id is the request code, so each word gets its own PendingIntent; the same
        // word again reuses it with its extras updated.
        PendingIntent pi = PendingIntent.getBroadcast(service, word.getId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service)
                .setContentTitle(word.getWord())
                .setContentText(word.getExplanation())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pi)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each push replace the previous notification instead of stacking.
        manager.notify(512, builder.build());
    }
}

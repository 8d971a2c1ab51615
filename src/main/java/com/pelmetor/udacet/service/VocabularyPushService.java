/*
 * Schedules and delivers vocabulary review pushes through AlarmManager. scheduleNextPush sets one
 * alarm that broadcasts PUSH_VOCABULARY to VocabularyPushReceiver, which starts this service again
 * so onStartCommand runs pushVocabulary. That method starts a PushReviewTask within the allowed
 * hours, or records the skip and reschedules. Opening a pushed word travels the same receiver path
 * and then reschedules. On destruction the service broadcasts RESTART_PUSH, which the receiver
 * turns back into a start that reschedules.
 */
package com.pelmetor.udacet.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.manager.PushSettings;
import com.pelmetor.udacet.util.Utils;
import com.pelmetor.udacet.receiver.VocabularyPushReceiver;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.practice.VocabularySingleReviewActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VocabularyPushService extends Service {

    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.US);

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent comes from a sticky restart, so only the alarm is rebuilt.
        if (intent == null) {
            scheduleNextPush();
        } else {
            String action = intent.getAction();
            if ("com.pelmetor.udacet.action.PUSH_VOCABULARY".equals(action)) {
                // This branch does not reschedule by itself; pushVocabulary reschedules only when
                // outside the allowed hours.
                pushVocabulary();
            } else if ("com.pelmetor.udacet.action.OPEN_VOCABULARY".equals(action)) {
                openVocabularyReview(intent);
                scheduleNextPush();
            } else if ("com.pelmetor.udacet.action.RESTART_PUSH".equals(action)) {
                scheduleNextPush();
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends RESTART_PUSH to the receiver so the service is started again and the alarm is
        // rebuilt.
        Intent restart = new Intent(this, VocabularyPushReceiver.class);
        restart.setAction("com.pelmetor.udacet.action.RESTART_PUSH");
        sendBroadcast(restart);
    }

    private JSONObject buildExtraJson(Intent intent) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("target", "VocabularyPushReviewActivity");
            obj.put("id", intent.getIntExtra("arg_id", 0));
        } catch (JSONException e) {
            // ignore
        }
        return obj;
    }

    /**
     * 安排下一次推送
     */
    final void scheduleNextPush() {
        PushSettings settings = PushSettings.get(this);
        // When pushes are disabled, an existing alarm is neither cancelled nor replaced.
        if (!settings.isEnabled()) {
            return;
        }
        long time;
        // A last push time of 0 means no push has happened yet, so the first alarm comes from the
        // start hour instead of the interval.
        if (settings.getLastPushTime() == 0) {
            time = computeStartTime(settings);
        } else {
            time = computeIntervalTime(settings);
        }
        Intent intent = new Intent(this, VocabularyPushReceiver.class);
        intent.setAction("com.pelmetor.udacet.action.PUSH_VOCABULARY");
        // The same request code and intent return the same PendingIntent, so cancel followed by
        // set leaves a single pending alarm.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
        am.cancel(pi);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
    }

    /**
     * 启动时计算推送时间
     *
     * @param settings 推送设置
     * @return 推送时间
     */
    private long computeStartTime(PushSettings settings) {
        long time;
        int start = settings.getStartHour();
        Calendar cal = Calendar.getInstance();
        int current = cal.get(Calendar.HOUR_OF_DAY);
        int hour;
        // Up to the start hour, the alarm is set at the start hour with the current minute plus
        // five, so 06:30 with start 8 gives 08:35 today. Later in the day the alarm is five
        // minutes from now. The lenient Calendar rolls a minute of 63 into the next hour, so 14:58
        // gives 15:03.
        if (current <= start) {
            hour = start;
        } else {
            hour = current;
        }
        int minute = cal.get(Calendar.MINUTE);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute + 5);
        time = cal.getTimeInMillis();
        return time;
    }

    /**
     * 根据间隔时间计算推送时间
     *
     * @param settings 推送设置
     * @return 推送时间
     */
    private long computeIntervalTime(PushSettings settings) {
        // If the last push was long ago, this time is already in the past, and AlarmManager fires
        // such an alarm right away.
        return settings.getLastPushTime() + settings.getIntervalMillis();
    }

    /**
     * 打开单词复习界面，应用未在前台时先经由MainActivity打开
     */
    private void openVocabularyReview(Intent source) {
        // In the foreground the review screen opens directly with the id. Otherwise MainActivity
        // starts with a JSON payload under "intenter" naming the target and the id.
        if (Utils.isAppForeground(this)) {
            int id = source.getIntExtra("arg_id", 0);
            Intent intent = new Intent(this, VocabularySingleReviewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("arg_id", id);
            startActivity(intent);
        } else {
            Intent main = new Intent(this, MainActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            JSONObject extra = buildExtraJson(source);
            if (extra != null) {
                main.putExtra("intenter", extra.toString());
            }
            startActivity(main);
        }
    }

    /**
     * 推送单词
     */
    private void pushVocabulary() {
        PushSettings settings = PushSettings.get(this);
        if (!settings.isEnabled()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int current = calendar.get(Calendar.HOUR_OF_DAY);
        int start = settings.getStartHour();
        int end = settings.getEndHour();

        // 如果当前时间早于开始时间, 或者晚于结束时间,直接跳过
        if (current < start || current > end) {
            // Hours are compared inclusively, so with start 8 and end 22 a time of 22:40 still
            // counts as inside. Recording now as the last push makes the next alarm fire one
            // interval from now.
            settings.setLastPushTime(System.currentTimeMillis());
            scheduleNextPush();
        } else {
            // The push runs on the application's task executor, and this branch schedules nothing
            // itself.
            BaseApplication.getInstance().getTaskExecutor().execute(new PushReviewTask(this, settings));
        }
    }
}

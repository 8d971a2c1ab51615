/*
 * checkIn does nothing when storage already records a check-in for today. Otherwise it stores the
 * caller's context and source, replaces any earlier load's Future and starts a CheckinLoadTask.
 * When the task reports a status with something available but no question available, onStatus
 * records today in storage and shows a CheckinDialog, which reads the stored context and source
 * back.
 */
package com.pelmetor.udacet.ui;

import android.content.Context;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.checkin.HomeStatus;
import com.pelmetor.udacet.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Future;

/**
 * Loads the {@link HomeStatus} in the background and shows the {@link CheckinDialog} when due,
 * at most once per calendar day.
 */
public class CheckinManager {

    Context context;
    String source;
    /**
     * Future of the latest CheckinLoadTask; null until the first checkIn that is not skipped.
     */
    private Future loadTask;
    /**
     * Locale.US keeps the formatted date in ASCII digits whatever the device locale, so the string
     * stored on one day compares equal later that day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.US);

    /**
     * Start background loading, show the dialog if due
     * @param source where the check-in comes from
     */
    public void checkIn(Context context, String source) {
        if (!isCheckedToday()) {
            this.context = context;
            this.source  = source;
            // The previous Future, null on the first call, goes to cancelFuture before a new task
            // replaces it.
            AppUtils.cancelFuture(loadTask, true);

            BackgroundTask task = new CheckinLoadTask(this);
            loadTask = task.executeOn(BaseApplication.getInstance().getCachedImageExecutor());
        }
    }

    public void cancelLoad() {
        AppUtils.cancelFuture(loadTask, true);
    }

    private boolean isCheckedToday() {
        String today = BaseApplication.getInstance().getStorage().getString("checkin_check_date");
        boolean checked = BaseApplication.getInstance().getStorage().getBoolean("checkin_checked");
        // True only when both stored values agree: the saved date equals today's formatted date
        // and the flag is true; a date saved on an earlier day makes it false.
        return dateFormat.format(Calendar.getInstance().getTime()).equals(
                today)
                && checked;
    }

    private void markCheckedToday() {
        String date = dateFormat.format(Calendar.getInstance().getTime());
        BaseApplication.getInstance().getStorage().putString("checkin_check_date",
                date);
        BaseApplication.getInstance().getStorage().putBoolean("checkin_checked",
                true);
    }

    final void onStatus(HomeStatus status) {
        // Show check in screen
        if (status.hasAnyAvailable()
                && !status.isQuestionAvailable()) {
            // The day is marked only when the dialog is actually shown, so a status that does not
            // qualify lets a later checkIn the same day load again.
            markCheckedToday();
            CheckinDialog dialog = new CheckinDialog(this, this.context);
            dialog.show();
        }
    }

}

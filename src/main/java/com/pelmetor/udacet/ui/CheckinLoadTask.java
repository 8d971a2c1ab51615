/*
 * Background job for CheckinManager. onLoadData asks the main API for the HomeStatus as of the
 * current moment, and onUpdateUI hands the result to the manager's onStatus.
 */
package com.pelmetor.udacet.ui;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.checkin.HomeStatus;

import java.util.Calendar;

class CheckinLoadTask extends BackgroundTask {

    final CheckinManager manager;

    CheckinLoadTask(CheckinManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onPrepare() {
    }

    @Override
    protected Object onLoadData() throws NetworkException, NetworkException2 {
        return loadStatus();
    }

    protected HomeStatus loadStatus() throws NetworkException, NetworkException2 {
        // The date passed is the device's current date and time at the moment the task runs, not
        // when checkIn was called.
        return BaseApplication.getInstance()
                .getMainApi().getHomeStatus(Calendar.getInstance().getTime());
    }

    protected void applyStatus(HomeStatus status) {
        manager.onStatus(status);
    }

    @Override
    protected void onUpdateUI(Object data) {
        // The cast relies on data being the HomeStatus returned by onLoadData.
        applyStatus((HomeStatus) data);
    }
}

/*
 * Fetches practice stats for HomeTopicFragment from the main API in runInBackground and hands the
 * resulting Practice to the fragment's bindStats; load errors go to the fragment's handleError.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.model.Practice;

class TopicLoadTask extends BackgroundTask {

    final HomeTopicFragment fragment;

    TopicLoadTask(HomeTopicFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected void onResult(Object result) {
        // The cast holds because runInBackground returns the Practice from loadStats.
        onStatsLoaded((Practice) result);
    }

    @Override
    protected Object runInBackground() throws NetworkException, ServiceException {
        return loadStats();
    }

    protected Practice loadStats() throws NetworkException, ServiceException {
        return fragment.getApp().getMainApi().getPractice();
    }

    protected void onStatsLoaded(Practice stats) {
        fragment.bindStats(stats);
    }

    @Override
    protected void onLoadError(Exception e) {
        fragment.handleError(e);
    }
}

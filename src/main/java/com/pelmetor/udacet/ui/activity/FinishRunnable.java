package com.pelmetor.udacet.ui.activity;

import android.app.Activity;

/**
 * Finishes the activity when run (posted with a delay).
 */
class FinishRunnable implements Runnable {

    final Activity activity;

    FinishRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

/*
 * Finishes the given activity on any click.
 */
package com.pelmetor.udacet.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Closes the scan screen.
 */
class ScanCloseListener implements View.OnClickListener {

    /**
     * The activity closed by each click.
     */
    final Activity activity;

    ScanCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Finishes the given activity on any click of the view it is set on.
 */
package com.pelmetor.udacet.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * Goes back from the result screen.
 */
class BackClickListener implements View.OnClickListener {

    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

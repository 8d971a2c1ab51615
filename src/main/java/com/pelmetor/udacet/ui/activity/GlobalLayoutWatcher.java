/*
 * Layout listener that polls the activity on every global layout pass until isLayoutReady returns
 * true, then runs the activity's one-time setup and dialog check.
 */
package com.pelmetor.udacet.ui.activity;

import android.view.ViewTreeObserver;

import com.pelmetor.udacet.util.ViewUtils;

class GlobalLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    final BaseDialogActivity activity;

    GlobalLayoutWatcher(BaseDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.isLayoutReady()) {
            // Removed before the callbacks so that layout passes they trigger cannot run
            // onLayoutReady or showDialogIfNeeded a second time.
            ViewUtils.removeGlobalLayoutListener(activity.decorView, this);
            activity.onLayoutReady();
            activity.showDialogIfNeeded();
        }
    }
    
}

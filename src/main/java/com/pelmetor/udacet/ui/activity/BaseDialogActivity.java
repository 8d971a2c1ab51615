/*
 * Shows a one-time option popup the first time each subclass screen is laid out. onCreate checks a
 * stored flag keyed by the subclass's simple name and, when it is set, registers a
 * GlobalLayoutWatcher on the decor view. The watcher waits for isLayoutReady, then calls
 * onLayoutReady and showDialogIfNeeded, which clears the flag and shows the popup. Dismissing the
 * popup reaches onDialogDismissed through DialogDismissHandler.
 */
package com.pelmetor.udacet.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.OptionPopup;

public abstract class BaseDialogActivity extends FragmentActivity {

    /**
     * Assigned only when the flag is set, which is also the only case where the watcher that reads
     * it gets registered.
     */
    View decorView;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new GlobalLayoutWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getClass().getSimpleName();

        BaseApplication app = BaseApplication.getInstance();

        // Defaults to true, so a screen whose key was never written shows the dialog on its first
        // launch.
        boolean showDialog = app.getStorage().getBoolean(key, true);
        if (showDialog) {
            decorView = getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    protected boolean isLayoutReady() {
        return true;
    }

    protected int[] getDialogLayoutIds() {
        return null;
    }

    protected void showDialogIfNeeded() {
        int[] layoutIds = getDialogLayoutIds();

        if (layoutIds != null) {
            String key = getClass().getSimpleName();

            BaseApplication app = BaseApplication.getInstance();
            // The flag is cleared only when there are layouts to show, so a subclass returning
            // null is checked again on every creation.
            app.getStorage().putBoolean(key, false);

            Dialog dialog = new OptionPopup(this, layoutIds);
            dialog.setOnDismissListener(new DialogDismissHandler(this));
            dialog.show();
        }
    }

    protected void onLayoutReady() {
    }

    protected void onDialogDismissed() {
    }
}

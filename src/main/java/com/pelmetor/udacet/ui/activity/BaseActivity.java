package com.pelmetor.udacet.ui.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.ActivityHandler;
import com.pelmetor.udacet.ui.MessageDialog;

/**
 * Base of the app's screens. Before its content it runs the screen handlers that the application
 * registers (UdaCET.createScreens) under the names {@link #getScreenNames()} lists; the content
 * hooks get true when one of them took over (redirected and finished) this screen. A screen with
 * an overlay guide shows it once, when first laid out (BaseDialogActivity).
 */
public class BaseActivity extends BaseDialogActivity {

    private Handler handler;

    private MessageDialog loadingDialog;

    /**
     * Set by enableListening: the screen reports its own page start and end to the event tracker.
     */
    private boolean listening;

    public BaseApplication getApp() {
        return (BaseApplication) getApplication();
    }

    public Handler getHandler() {
        if (handler == null) {
            handler = new Handler();
        }
        return handler;
    }

    /**
     * Names of the screen handlers run on create, in order; the login guard by default.
     */
    protected String[] getScreenNames() {
        return new String[]{"account_bind"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // screens have their own title bars; setupActionBar shows the action bar where wanted
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        boolean handled = runScreens();
        onSetup(savedInstanceState, handled);
        initContent(savedInstanceState, handled);
        onCreateContent(savedInstanceState, handled);
    }

    private boolean runScreens() {
        for (String name : getScreenNames()) {
            ActivityHandler screen = getApp().getScreen(name);
            // a handler that redirected this screen may still answer false
            if (screen != null && screen.handle(this) || isFinishing()) {
                return true;
            }
        }
        return false;
    }

    protected boolean isOverlayEnabled() {
        return false;
    }

    /**
     * The overlay guide's items, six ints each: x, y, width, height, gravity, drawable.
     */
    protected int[] getOverlayBounds() {
        return null;
    }

    @Override
    protected int[] getDialogLayoutIds() {
        return isOverlayEnabled() ? getOverlayBounds() : null;
    }

    protected void onSetup(Bundle savedInstanceState, boolean handled) {
    }

    protected void initContent(Bundle savedInstanceState, boolean handled) {
    }

    protected void onCreateContent(Bundle savedInstanceState, boolean handled) {
    }

    public void enableListening() {
        listening = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listening) {
            getApp().getCourseHolder().trackPageStart(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (listening) {
            getApp().getCourseHolder().trackPageEnd(this, this);
        }
    }

    public void setupActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
        loadingDialog.showMessage(message);
    }

    public void showLoadingDefault() {
        showLoading(getString(R.string.loading));
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void handleError(Exception e) {
        getApp().handleError(this, e);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}

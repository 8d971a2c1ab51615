package com.pelmetor.udacet.ui.login;

import android.support.v4.app.FragmentActivity;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.ui.activity.BaseActivity;

/**
 * Base of the app's fragments: the app object, the host's loading dialog, error handling, the page
 * name reported to the event tracker while the fragment is resumed, and a one-time highlight guide
 * (LayoutAwareFragment) with a menu shown beside it.
 */
public class BaseFragment extends LayoutAwareFragment {

    /**
     * Filled lazily, so getApp works before initFragment and while detached.
     */
    private BaseApplication app;

    public BaseApplication getApp() {
        if (app == null) {
            app = BaseApplication.getInstance();
        }
        return app;
    }

    public BaseApplication getAppContext() {
        return getApp();
    }

    /**
     * Base-class setup on create, before any view exists: binds the host's application.
     */
    protected void initFragment() {
        // Needs an attached activity; while detached, getActivity is null and this throws.
        app = (BaseApplication) getActivity().getApplication();
    }

    protected void prepare() {
        initFragment();
    }

    protected void setupFragment() {
        initFragment();
    }

    /**
     * The name the event tracker reports; subclasses give it under any of these five names.
     */
    public String getPageName() {
        // Each default defers to the next, ending at the simple class name. Overriding one name
        // sets it for all those above it in this chain.
        return fragmentName();
    }

    public String fragmentName() {
        return getFragmentName();
    }

    public String getFragmentName() {
        return getScreenName();
    }

    public String getScreenName() {
        return getFragmentTag();
    }

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /**
     * The highlight guide's items, six ints each: x, y, width, height, gravity, drawable.
     */
    protected int[] getHighlightBounds() {
        return null;
    }

    @Override
    protected int[] getDialogLayoutIds() {
        // Null means no highlight guide is shown.
        return getHighlightBounds();
    }

    @Override
    protected void onLayoutReady() {
        // The menu is shown once the guide's layout is ready and hidden when the guide is
        // dismissed.
        showMenu();
    }

    @Override
    protected void onDialogDismissed() {
        hideMenu();
    }

    protected void showMenu() {
    }

    protected void hideMenu() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause always come in pairs, with this fragment
        // as the page.
        getApp().getCourseHolder().trackPageStart(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getApp().getCourseHolder().trackPageEnd(getActivity(), this);
    }

    public void showLoadingDefault() {
        FragmentActivity activity = getActivity();
        // Only BaseActivity hosts have the loading dialog; with other hosts nothing happens.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoadingDefault();
        }
    }

    public void showLoading() {
        showLoadingDefault();
    }

    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    public void showProgress() {
        showLoadingDefault();
    }

    public void hideProgress() {
        hideLoading();
    }

    public void handleError(Exception e) {
        // Errors that arrive after the fragment is detached are dropped.
        if (getActivity() != null) {
            getApp().handleError(getActivity(), e);
        }
    }

    public void showError(Exception e) {
        handleError(e);
    }
}

/*
 * Background task that fetches the payment category list from the main API for a
 * ProductListFragment, showing the fragment's loading view before the request and hiding it
 * afterwards. A fetched list is handed to the fragment to render, while a network error goes
 * through the base handling and then to the fragment's error display.
 */
package com.pelmetor.udacet.ui.login.payment;

import android.view.View;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

import java.util.List;

class CourseListTask extends BackgroundTask {
    final ProductListFragment fragment;

    CourseListTask(ProductListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onResult(Object result) {
        // The result is the raw list returned by getPayments, passed on without element checks.
        onCategoriesLoaded((List) result);
    }

    @Override
    protected Object doInBackground() throws NetworkException, NetworkException2 {
        return fetchCategories();
    }

    protected List fetchCategories() throws NetworkException, NetworkException2 {
        return fragment.getApp().getMainApi().getPayments();
    }

    @Override
    protected void onPrepare() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    protected void onCategoriesLoaded(List result) {
        fragment.onCategoriesLoaded(result);
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
        fragment.showError(e);
    }

    @Override
    protected void onFinished() {
        fragment.loadingView.setVisibility(View.GONE);
    }
}

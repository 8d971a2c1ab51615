/*
 * Loads one page of regions in the background and hands the list to the fragment's RegionAdapter,
 * replacing its items. Errors go to the fragment's handler.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;

import java.util.List;

class LoadRegionsTask extends BackgroundTask {
    final AreaSelectFragment fragment;
    private int page;

    public LoadRegionsTask(AreaSelectFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public List loadItems() throws NetworkException, ServiceException {
        return fragment.getApp().getMainApi().getAreas(page);
    }

    public void deliver(List records) {
        // With no adapter on the fragment at delivery time, the result is dropped.
        if (fragment.areaAdapter != null) {
            fragment.areaAdapter.setItems(records);
        }
    }

    @Override
    public void onError(Exception error) {
        fragment.handleError(error);
    }

    @Override
    public void onResult(Object results) {
        deliver((List) results);
    }

    @Override
    public Object runInBackground() throws NetworkException, ServiceException {
        return loadItems();
    }
}

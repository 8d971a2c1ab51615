/*
 * Fetches the current user's coin balance from the main API in the background and, on success,
 * passes it to the fragment's showWealth; errors go to the fragment's handleError.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.model2.UcoinBalance;

class WealthLoadTask extends BackgroundTask {
    final MyWealthFragment fragment;
    WealthLoadTask(MyWealthFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public Object doInBackground() throws NetworkException, ApiException {
        return fetchWealth();
    }

    @Override
    public void onSuccess(Object result) {
        showWealth((UcoinBalance) result);
    }

    @Override
    public void onError(Exception ex) {
        fragment.handleError(ex);
    }

    public UcoinBalance fetchWealth() throws NetworkException, ApiException {
        // Looks up the balance by the id of the app's current user.
        return this.fragment.getApp().getMainApi().getUcoinBalance(this.fragment.getApp().getCurrentUser().getId());
    }

    public void showWealth(UcoinBalance wealth) {
        fragment.showWealth(wealth);
    }
}

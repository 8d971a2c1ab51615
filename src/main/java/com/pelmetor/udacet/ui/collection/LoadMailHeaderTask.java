/*
 * Fetches the first mail from the main API in the background and, on success, stores it on the
 * fragment and binds it into the fragment's header view.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.model2.MailListItem;

class LoadMailHeaderTask extends BackgroundTask {
    final MsgCenterFragment fragment;
    LoadMailHeaderTask(MsgCenterFragment fragment) {
        this.fragment = fragment;
    }

    public MailListItem fetchMailHeader() throws NetworkException, ApiException {
        return fragment.getApp().getMainApi().getFirstMail();
    }

    public void setMailHeader(MailListItem account) {
        fragment.mailHeader = account;
        // bindView is called through the stored field, so mailHeader has to be assigned first.
        fragment.mailHeader.bindView(fragment.headerView);
    }

    @Override
    public void onSuccess(Object account) {
        // Casts back to the MailListItem type that fetchMailHeader returns.
        setMailHeader((MailListItem) account);
    }

    @Override
    public Object doInBackground() throws NetworkException, ApiException {
        return fetchMailHeader();
    }
}

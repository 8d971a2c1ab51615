package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.model2.MailListItem;

/**
 * Fetches the mail summary and binds it into the fragment's header view on success.
 */
class LoadAccountTask extends BackgroundTask {
    final MsgCenterFragment fragment;
    LoadAccountTask(MsgCenterFragment fragment) {
        this.fragment = fragment;
    }

    public MailListItem fetchAccount() throws NetworkException, ApiException {
        MailListItem account = fragment.getApp().getMainApi().getFirstMail();
        return account;
    }

    public void setAccount(MailListItem account) {
        // The fetched item replaces the fragment's header holder before binding, so later binds
        // use the latest summary.
        fragment.headerHelper = account;
        fragment.headerHelper.bindView(fragment.headerView);
    }

    @Override
    public void onSuccess(Object account) {
        setAccount((MailListItem) account);
    }

    @Override
    public Object doInBackground() throws NetworkException, ApiException {
        return fetchAccount();
    }
}

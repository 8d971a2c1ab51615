/*
 * Background task that loads the profile of the user whose id is in the owning fragment's userId
 * field and shows it there. doInBackground fetches it through the app's main API, and onResult
 * casts the result to UserInfo and passes it to the fragment's showProfile.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.ApiException;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.model2.UserInfo;

class AccountInfoTask extends BackgroundTask {
    final OthersProfileFragment fragment;

    AccountInfoTask(OthersProfileFragment othersprofilefragment) {
        super();
        fragment = othersprofilefragment;
    }

    @Override
    protected void onResult(Object obj) {
        applyAccount((UserInfo) obj);
    }

    @Override
    protected Object doInBackground()
            throws NetworkException, ApiException {
        return loadAccount();
    }

    protected UserInfo loadAccount()
            throws NetworkException, ApiException {
        return fragment.getApp().getMainApi().getUserInfo(fragment.userId);
    }

    protected void applyAccount(UserInfo account) {
        fragment.showProfile(account);
    }
}

/*
 * Callback for a profile save. It shows the loading indicator when the task starts and hides it
 * when the task finishes, reports errors through the owner's handleError, and calls the owner's
 * onClose on success.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.EmptyTaskCallback;

class ProfileSaveCallback extends EmptyTaskCallback<UserInfo> {

	final BaseProfileEditActivity owner;

	ProfileSaveCallback(BaseProfileEditActivity context) {
		owner = context;
	}

	@Override
	public void onStart() {
		owner.showLoadingDefault();
	}

	@Override
	public void onSuccess(UserInfo result) {
		owner.onClose();
	}

	@Override
	public void onError(Exception e) {
		owner.handleError(e);
	}

	@Override
	public void onFinish() {
		owner.hideLoading();
	}

}

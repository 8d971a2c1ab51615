/*
 * Callback for an avatar upload started by BaseProfileEditActivity. Success calls the owner's
 * onClose, an error goes to its handleError, and finishing hides the loading indicator that
 * uploadAvatar showed before starting the task.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.task.EmptyTaskCallback;

class AvatarUploadCallback extends EmptyTaskCallback<UserInfo> {

	final BaseProfileEditActivity owner;

	AvatarUploadCallback(BaseProfileEditActivity context) {
		owner = context;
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

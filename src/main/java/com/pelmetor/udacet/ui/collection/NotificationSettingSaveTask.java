/*
 * Sends a new notification switch value to the server and updates the settings checkbox once the
 * save goes through. The checkbox is disabled in onPreExecute and enabled again in onComplete, so
 * it cannot be tapped while a save is pending.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

class NotificationSettingSaveTask extends BackgroundTask {
	final SystemSettingFragment fragment;
	private boolean notificationEnabled;

	@Override
	public Object doInBackground() throws NetworkException, NetworkException2 {
		return this.saveNotificationSetting();
	}

	public NotificationSettingSaveTask(final SystemSettingFragment systemSettingFragment, final boolean enabled) {
		super();
		this.fragment = systemSettingFragment;
		this.notificationEnabled = enabled;
	}

	@Override
	public void onPreExecute() {
		fragment.notificationCheck.setEnabled(false);
	}

	public Void saveNotificationSetting() throws NetworkException, NetworkException2 {
		fragment.getApp().getPaymentApi().setNotificationEnabled(this.notificationEnabled);
		return null;
	}

	@Override
	public void onSuccess(final Object result) {
		this.onNotificationSaved((Void)result);
	}

	public void onNotificationSaved(final Void result) {
		// The checkbox is set only here, because the click in SystemSettingFragment does not
		// toggle it, so after an error it keeps its old state.
		this.fragment.notificationCheck.setChecked(notificationEnabled);
	}

	@Override
	public void onError(final Exception exception) {
		fragment.handleError(exception);
	}

	@Override
	public void onComplete() {
		this.fragment.notificationCheck.setEnabled(true);
	}
}

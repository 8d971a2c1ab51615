/*
 * Fetches the notification switch from the server through the payment API and mirrors it on the
 * settings screen's checkbox.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;

class NotificationSettingLoadTask extends BackgroundTask {
	final SystemSettingFragment fragment;

	@Override
	public Object doInBackground() throws NetworkException, NetworkException2 {
		return this.loadNotificationSetting();
	}

	NotificationSettingLoadTask(final SystemSettingFragment paramUserCenterFragment) {
		super();
		this.fragment = paramUserCenterFragment;
	}

	@Override
	public void onSuccess(final Object object) {
		this.showNotificationSetting((Boolean)object);
	}

	public Boolean loadNotificationSetting() throws NetworkException, NetworkException2 {
		return this.fragment.getApp().getPaymentApi().isNotificationEnabled();
	}

	public void showNotificationSetting(final Boolean aBoolean) {
		this.fragment.notificationCheck.setChecked(aBoolean);
	}

	@Override
	public void onError(final Exception exception) {
		// When the load fails, the checkbox falls back to checked before the error goes to the
		// fragment's shared error handling, so the screen shows notifications as on while the real
		// state is unknown.
		this.fragment.notificationCheck.setChecked(true);
		this.fragment.handleError(exception);
	}
}

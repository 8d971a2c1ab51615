/*
 * Empties the app's image disk cache and question cache off the UI thread for the settings screen,
 * then sets the shown cache size to 0, disables the clear row and shows a success toast. The
 * fragment's progress indicator is shown in onPreExecute and hidden in onComplete, so these two
 * calls wrap each run.
 */
package com.pelmetor.udacet.ui.collection;

import android.widget.Toast;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.StorageException;

class CacheClearTask extends BackgroundTask {
	final SystemSettingFragment fragment;

	@Override
	public Object doInBackground() throws StorageException {
		return this.clearCache();
	}

	@Override
	public void onSuccess(final Object result) {
		this.onCacheCleared((Void)result);
	}

	CacheClearTask(final SystemSettingFragment systemSettingFragment) {
		super();
		this.fragment = systemSettingFragment;
	}

	@Override
	public void onPreExecute() {
		this.fragment.showProgress();
	}

	public Void clearCache() throws StorageException {
		this.fragment.getApp().getImageLoader().getDiskCache().clear();
		// The disk cache is cleared first; if it throws, the question cache is left as it was.
		this.fragment.getApp().getQuestionCache().clear();
		return null;
	}

	public void onCacheCleared(final Void result) {
		// The label is set to 0 without measuring the folder again, and the disabled row then
		// takes no more clicks on this screen.
		this.fragment.cacheSizeText.setText("0");
		fragment.clearCacheLayout.setEnabled(false);
		Toast.makeText(fragment.getActivity(), "操作成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete() {
		this.fragment.hideProgress();
	}
}

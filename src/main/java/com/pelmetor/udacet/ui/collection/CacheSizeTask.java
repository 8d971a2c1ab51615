/*
 * Measures the app's cache folder in the background and writes the size, formatted with the unit
 * names passed in, into the settings screen's cache-size label.
 */
package com.pelmetor.udacet.ui.collection;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.IoUtils;

class CacheSizeTask extends BackgroundTask {
	final SystemSettingFragment fragment;
	private String[] sizeUnits;

	@Override
	public Object doInBackground() {
		return this.loadCacheSize();
	}

	@Override
	public void onSuccess(final Object result) {
		this.showCacheSize((Integer)result);
	}

	public CacheSizeTask(final SystemSettingFragment paramUserCenterFragment, String[] paramArrayOfString) {
		super();
		this.fragment = paramUserCenterFragment;
		this.sizeUnits = paramArrayOfString;
	}

	public Integer loadCacheSize() {
		return (int)IoUtils.getFolderSize(this.fragment.getApp().getStorageDir().getCacheDir());
	}

	public void showCacheSize(final Integer cacheSize) {
		this.fragment.cacheSizeText.setText(AppUtils.formatFileSize(cacheSize.intValue(), this.sizeUnits));
        // A size of zero also disables the clear row, since there is nothing to remove; onError
        // only resets the label and leaves the row enabled.
        if (cacheSize.intValue() == 0)
            this.fragment.clearCacheLayout.setEnabled(false);
	}

	@Override
	public void onError(final Exception exception) {
		this.fragment.cacheSizeText.setText("0");
	}
}

/*
 * Runs one page load for a PagedAdapter: runInBackground calls the adapter's fetchPage, and
 * onResult or onError reports back. Both report paths call onLoadFinished first, which clears the
 * adapter's in-flight page key. They then either apply the page or pass the exception to
 * onLoadError. The refresh flag marks a first-page load that replaces the existing items.
 */
package com.pelmetor.udacet.component.storage;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;

import java.util.List;

class PageLoadTask extends BackgroundTask {	
	
	final PagedAdapter owner;
	
	private boolean refresh = false;
	private int pageStart;
	private int pageSize;
	
	@Override
	public void onResult(Object obj) {
		owner.onLoadFinished(refresh);
		applyPage((List) obj);
	}
	
	@Override
	public Object runInBackground() throws NetworkException, ServerException {
		return loadPage();
	}
	
	public PageLoadTask(PagedAdapter entity, int pageStart, int pageSize) {
		this.owner = entity;
		this.refresh = false;
		this.pageStart = pageStart;
		this.pageSize = pageSize;
	}
	
	public PageLoadTask(PagedAdapter entity, boolean refresh, int pageStart, int pageSize) {
		this(entity, pageStart, pageSize);
		this.refresh = refresh;
	}
	
	public List loadPage() throws NetworkException, ServerException {
		return owner.fetchPage(pageStart, pageSize);
	}
	
	public void applyPage(List data) {
		owner.onPageLoaded(refresh, data, pageStart, pageSize);
	}

	@Override
	public void onError(Exception e) {
		owner.onLoadFinished(refresh);
		owner.onLoadError(e);
	}
}

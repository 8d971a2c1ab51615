/*
 * Tracks loading with counters. nextStart is where the next page begins, and totalCount stays at
 * Integer.MAX_VALUE until a short or null page reveals the end. lastKey holds the key of the page
 * being loaded, so repeated getView calls do not start that page twice. Each load runs as a
 * PageLoadTask on the subclass's executor.
 */
package com.pelmetor.udacet.component.storage;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServerException;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * List adapter that loads its items page by page; the row after the
 * loaded items shows a loading view and triggers the next page.
 */

public abstract class PagedAdapter extends BaseAdapter {
	private List items = new LinkedList();
	
	private int pageSize;
	private int loadedCount = 0;
	private int nextStart = 0;
	private int totalCount = Integer.MAX_VALUE;
	private int itemCount = 0;
	private Future loadTask;
	private String lastKey;
	private PageLoadListener listener;
	
	public PagedAdapter(int pageSize) {
		this.pageSize = pageSize;
	}
	
	protected void setPageSize(int ps) {
		this.pageSize = ps;
	}
	
	protected final int getLoadedSize() {
		return items.size();
	}
	
	protected abstract Executor getExecutor();
	protected abstract View getLoadingView(int position, View convertView, ViewGroup parent);
	protected abstract View getItemView(int position, View convertView, ViewGroup parent);
	protected abstract void onLoadError(Exception e);
	protected abstract List fetchPage(int pageStart, int pageSize) throws NetworkException, ServerException;

	protected int getItemType(int position) {
		return 1;
	}
	
	protected int getBaseViewTypeCount() {
		return 1;
	}

	@Override
	public final int getCount() {
		// While the end is unknown, one extra row is reported for the loading view. With pageSize
		// 20, a full first page gives a count of 21. If the next page holds 5 items, totalCount
		// becomes 25 and the extra row disappears.
		return isTotalKnown() ? totalCount : itemCount + 1;
	}
	
	@Override
	public final int getItemViewType(int position) {
		// 最后一条count如果小于totalCount，position >= loadedSize时为Loading item
		return position >= loadedCount ? 0 : getItemType(position) ;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Adds one extra type, type 0, for the loading row.
		return getBaseViewTypeCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return getLoadedItem(position);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rendering a row past the loaded items triggers the next page request.
		if(position >= loadedCount) {
			loadNextPage();
		}
		return getItemViewType(position) == 0 ? getLoadingView(position, convertView, parent): getItemView(position, convertView, parent);
	}
	
	protected void cancelLoad() {
		if(loadTask != null) {
			// A finished task is left in place here; onLoadFinished clears the field for it.
			if(!loadTask.isDone()) {
				loadTask.cancel(true);
				loadTask = null;
			}
		}
	}
	
	public Object getLoadedItem(int position) {
		return position < loadedCount ? items.get(position) : null;
	}
	
	public List getItems() {
		return items;
	}

	public boolean isTotalKnown() {
		return totalCount < Integer.MAX_VALUE;
	}
	
	public void reload() {
		load(null);
	}
	
	/**
	 * 开始加载第一页
	 */
	public void load(PageLoadListener listener) {
		// The listener is replaced even when a first-page load with the same key is already
		// running and no new task starts.
		this.listener = listener;
		String key = buildPageKey(0, pageSize);
		if(!key.equals(lastKey)) {
			cancelLoad();
			lastKey = key;
			loadTask = new PageLoadTask(this, true, 0, pageSize).executeOn(getExecutor());
		}
	}
	
	public void removeItemAt(int index) {
		getItems().remove(index);
		loadedCount--;
		// Once everything is loaded, the known total shrinks along with the list; while the total
		// is unknown, only the counters drop.
		if(totalCount == itemCount) {
			totalCount--;
		}
		itemCount--;
		notifyDataSetChanged();
	}
	
	protected void loadNextPage() {
		int st = this.nextStart;
		if(st < 0) {
			st = 0;
		}
		if(st < nextStart) {
			return;
		}
		String key = buildPageKey(st, pageSize);
		// A matching key means this page is already loading. onLoadFinished clears the key, so the
		// same page can be requested again once that load ends.
		if(key.equals(lastKey)) {
			return;
		}
		
		cancelLoad();
		lastKey = key;
		
		// 加载下一页
		loadTask = new PageLoadTask(this, st, pageSize).executeOn(getExecutor());
	}
	
	protected String buildPageKey(int pageStart, int pageSize) {
		return String.format("%d,%d", pageStart, pageSize);
	}
	
	protected void clearItems() {
		items.clear();
		loadedCount = nextStart = 0;
		totalCount = Integer.MAX_VALUE;
		itemCount = 0;
	}
	
	protected void onPageLoaded(boolean refresh, List pageItems, int pageStart,
			int pageSize) {
		if(refresh) {
			// A refresh discards all items and resets the counters, so the first page starts the
			// list over.
			clearItems();
		}
		// pages starting before the next expected position are ignored
		if(pageStart >= nextStart) {
			if(pageItems != null) {
				for(Object item : pageItems) {
					addItem(item);
				}
			}
			// A null page, or one shorter than pageSize, marks the end; size counts null entries
			// even though addItem drops them.
			if(pageItems == null || pageItems.size() < pageSize) {
				totalCount = itemCount;
			}
		}
		notifyDataSetChanged();
	}
	
	protected void addItem(Object item) {
		// Null entries are dropped without advancing any counter.
		if(item == null) {
			return;
		} 
		items.add(item);
		loadedCount++;
		nextStart++;
		itemCount++;
	}

	protected void onLoadFinished(boolean refresh) {
		lastKey = null;
		loadTask = null;
		
		if(!refresh || listener == null) {
			return;
		}
		
		listener.onFinished();
	}
	
	public void clearAll() {
		cancelLoad();
		items.clear();
		loadedCount = 0;
		nextStart = 0;
		totalCount = Integer.MAX_VALUE;
		itemCount = 0;
	}
}

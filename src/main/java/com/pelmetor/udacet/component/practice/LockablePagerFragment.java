/*
 * A swipeable pager screen whose swiping can be switched off through a constructor flag.
 * createView inflates the layout, wires the back and star buttons, applies the flag and starts an
 * asynchronous load of path "/0". When onPageLoaded arrives with the page count, it builds a
 * caching adapter of that size and attaches the pager. Each newly visible page then updates the
 * star button from its content. onDestroy cancels the pending load.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.BasePage;
import com.pelmetor.udacet.component.pager.BoundedPageAdapter;
import com.pelmetor.udacet.component.pager.CachedPageAdapter;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.ui.view.HackyViewPager;

import java.util.concurrent.Future;

public class LockablePagerFragment extends BasePage implements View.OnClickListener,
		PageResultListener {

	/**
	 * Defaults to true for the two-argument constructor; it is only read in createView, so it must
	 * be set before the view is inflated.
	 */
	private boolean scrollEnabled = true;
	
	private HackyViewPager pager;
	private BoundedPageAdapter adapter;
	
	private Future loadTask;
	private View starButton;
	
	public LockablePagerFragment(Context context, int itemSubtype) {
		super(context, itemSubtype, 0, null);
	}
	
	public LockablePagerFragment(Context context, int itemSubtype,
			boolean enableScroll) {
		super(context, itemSubtype, 0, null);
		this.scrollEnabled = enableScroll;
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			int imgCache) {
		View o = inflater.inflate(R.layout.fragment_pager3, container, false);
		o.findViewById(R.id.btn_back).setOnClickListener(this);
		starButton = o.findViewById(R.id.btn_star);
		starButton.setOnClickListener(this);
		pager = (HackyViewPager) o.findViewById(R.id.pager2);
		// The flag is applied once at inflate time, and nothing here changes it afterwards.
		pager.setEnableScroll(scrollEnabled);
		// The Future is kept so onDestroy can cancel the load. The page count needed for the
		// adapter comes back through onPageLoaded.
		loadTask = getCallback().load("/0", this);
		return o;
	}
	
	@Override
	public void onPageLoaded(Object result, String path, int size) {
		// The adapter is created only here, so the pager has no adapter until the first load
		// result arrives.
		adapter = new CachedPageAdapter(LayoutInflater.from(getContext()), this, this, size, true, false);
		pager.setAdapter(adapter);
		attachPager(pager);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppUtils.cancelFuture(loadTask, true);
		loadTask = null;
	}

	@Override
	public void refresh() {

	}
	
	/**
	 * Finishes the host activity and reports true, which assumes the context is an Activity. The
	 * back button routes through this method.
	 */
	@Override
	public boolean isActive() {
		((Activity) getContext()).finish();
		return true;
	}
	
	@Override
	public void onTick(long milliseconds) {
		
	}
	
	@Override
	public void onItemStopped(String taskId, int position) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			isActive();
			break;
		case R.id.btn_star:
			onToggleClicked(v);
			break;
		}
	}
	
	@Override
	public void onChildVisibilityChanged(PageNode node, boolean visible) {
		super.onChildVisibilityChanged(node, visible);
		// Only a page becoming visible updates the star, so a page being hidden leaves it as it
		// was.
		if (visible) {
			ViewFactory item = ((ContentPage) node).getContent();
			// The star is selected only for Favoritable content that is collected. A null item
			// fails instanceof, so the button is also made invisible.
			starButton.setSelected(item != null && item instanceof Favoritable
					&& ((Favoritable) item).isCollected());
			starButton.setVisibility(item instanceof Favoritable ? View.VISIBLE
					: View.INVISIBLE);
		}
	}
}

/*
 * A pager screen with back, star and menu buttons. It loads path "/0" asynchronously and builds a
 * caching adapter once the page count is known. Each page that becomes visible sets the star from
 * its Favoritable state. It also sets the popup's panel visibility from whether a Question has a
 * stem translation. The popup is created on the first menu tap and reused afterwards, and
 * onDestroy cancels the pending load.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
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
import com.pelmetor.udacet.component.pager.TimerController;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.ui.PopupActionListener;
import com.pelmetor.udacet.ui.SimplePopupWindow;
import com.pelmetor.udacet.question.Question;

import java.util.concurrent.Future;

public class PagerFragment extends BasePage implements View.OnClickListener,
		PageResultListener, ItemHost, PopupActionListener {

	/**
	 * Visible to subclasses. The adapter stays null until onPageLoaded runs.
	 */
	protected ViewPager pager;
	protected BoundedPageAdapter adapter;
	
	private View starButton;
	private Future loadTask;
	/**
	 * Stays null until the first menu tap, which is why the visibility callback checks it before
	 * use.
	 */
	private SimplePopupWindow popupMenu;
	private View menuButton;
	
	public PagerFragment(Context context, int type, int subtype, String title) {
		super(context, type, subtype, title);
	}
	
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			int imgCache) {
		View o = inflater.inflate(R.layout.fragment_pager2, container, false);
		o.findViewById(R.id.btn_back).setOnClickListener(this);
		menuButton = o.findViewById(R.id.btn_menu);
		menuButton.setOnClickListener(this);
		starButton = o.findViewById(R.id.btn_star);
		starButton.setOnClickListener(this);
		pager = (ViewPager) o.findViewById(R.id.pager2);
		loadTask = getCallback().load("/0", this);
		return o;
	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	public void onTick(long milliseconds) {
		
	}

	@Override
	public void onItemStopped(String taskId, int position) {
		
	}
	
	@Override
	public void onPageLoaded(Object result, String path, int size) {
		// The adapter is built only once the size is known, so pager holds no adapter before the
		// first result.
		adapter = new CachedPageAdapter(LayoutInflater.from(getContext()), this, this, size, true, false);
		pager.setAdapter(adapter);
		// attachPager runs after setAdapter, so the pager it receives already has its pages.
		attachPager(pager);
	}

	@Override
	public void onChildVisibilityChanged(PageNode node, boolean visible) {
		super.onChildVisibilityChanged(node, visible);
		// The content is read on both show and hide events, which assumes every child node is a
		// ContentPage. It is only used when the page becomes visible.
		ViewFactory item = ((ContentPage) node).getContent();
		if (visible) {
			starButton.setSelected(item != null && item instanceof Favoritable
					&& ((Favoritable) item).isCollected());
			starButton.setVisibility(item instanceof Favoritable ? View.VISIBLE
					: View.INVISIBLE);
			// Before the first menu tap there is no popup to update. After that, the panel shows
			// only for a Question that has a stem translation, and is hidden for other content,
			// including null.
			if (popupMenu != null) {
				popupMenu.setPanelVisible(item != null && item instanceof Question &&
						((Question) item).hasStemTranslation());
			}
		}
	}
	
	@Override
	public TimerController getController() {
		// No timer controller is supplied, so callers always get null from this page.
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// The load is cancelled before the base teardown runs.
		AppUtils.cancelFuture(loadTask, true);
		loadTask = null;
		super.onDestroy();
	}
	
	@Override
	public boolean isActive() {
		((Activity) getContext()).finish();
		return true;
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
		case R.id.btn_menu:
			showMenu();
			break;
		}
	}
	
	/**
	 * The popup is created once and keeps this fragment as its listener. If the current item is a
	 * Question, its panel visibility is refreshed; for other items the last setting stays. It is
	 * only shown when not already showing, so repeated taps don't reopen it.
	 */
	private void showMenu() {
		if (popupMenu == null) {
			popupMenu = new SimplePopupWindow(getContext());
			popupMenu.setListener(this);
		}
		ViewFactory item = currentItem();
		if (item != null && item instanceof Question) {
			popupMenu.setPanelVisible(((Question) item).hasStemTranslation());
		}
		if (!popupMenu.isShowing()) {
			popupMenu.showAsDropDown(menuButton);
		}
	}
}

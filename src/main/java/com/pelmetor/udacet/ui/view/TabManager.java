/*
 * Switches fragments in one container as tab views are clicked or tabs are selected by tag. addTab
 * wires each tab view to this manager and stores its TabInfo as the view's tag; onClick and
 * selectTab both end in setCurrentTab, which swaps the fragment in one transaction, moves the
 * selected state between tab views and then tells the listener. currentTab is the state all of
 * these share.
 */
package com.pelmetor.udacet.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabManager implements View.OnClickListener {
	private FragmentManager fragmentManager;
	private int containerId = android.R.id.tabcontent;
	private List tabs;
	private TabChangeListener listener;
	private TabInfo currentTab;
	private int enterAnimation;
	private int exitAnimation;
	private Context context;
	public TabManager(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
	}
	public void setContainerId(int containerId) {
		this.containerId = containerId;
	}
	public TabInfo createTab(String tag, Class clazz,Bundle args, View tabView){
		return createTab(tag, false, clazz, args, tabView);
	}
	public TabInfo createTab(String tag, boolean visible,Class clazz,Bundle args, View tabView){
		return new TabInfo(this, tag, visible, clazz, args, tabView);
	}
	public void addTab(TabInfo tabInfo){
		if (tabs == null){
			tabs = new ArrayList();
		}
		// The tab's view must not be null; its tag is how onClick recovers the tab.
		tabInfo.getView().setOnClickListener(this);
		tabInfo.getView().setTag(tabInfo);
		tabs.add(tabInfo);
	}
	public void setListener(TabChangeListener listener) {
		this.listener = listener;
	}
	public void selectTab(String tabId){
		if(tabs == null){
			return;
		}
		// Re-selecting the current tag does nothing, and an unknown tag leaves the current tab in
		// place.
		if (currentTab == null || !currentTab.getTag().equals(tabId)){
			Iterator i = tabs.iterator();
			while(i.hasNext()){
				TabInfo tab = (TabInfo)i.next();
				if (tab.getTag().equals(tabId)){
					setCurrentTab(tab);
					break;
				}
			}			
		}
	}
	public String getCurrentTag(){
		return currentTab == null ? null : currentTab.getTag();
	}
	/**
	 * The fragment swap and the selection update run first because both read currentTab as the tab
	 * being left; the old tag is also read before the field changes.
	 */
	protected void setCurrentTab(TabInfo tab){
		attachTabFragment(tab);
		updateTabSelection(tab);
		String oldTag = this.currentTab == null?null:this.currentTab.getTag();
		this.currentTab = tab;
		String newTag = tab == null?null:tab.getTag();
		if (listener != null){
			listener.onTabChanged(oldTag, newTag);
		}
	}
	protected void attachTabFragment(TabInfo tab) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (enterAnimation > 0 || exitAnimation > 0){
			ft.setCustomAnimations(enterAnimation, exitAnimation);
		}
		if (currentTab != null) {
			Fragment currentFragment = fragmentManager.findFragmentByTag(currentTab.getTag());
			if (currentFragment != null) {
				// A tab created as shown keeps its fragment and only hides it; any other tab has
				// its fragment removed.
				if (currentTab.isShown()){
					ft.hide(currentFragment);
				}else{
					ft.remove(currentFragment);
				}
			}
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tab.getTag());
		// A fragment on its way out or detached is not reused; a new one is built from the tab's
		// class and arguments.
		if (fragment == null || fragment.isRemoving() || fragment.isDetached()){
	    	fragment = Fragment.instantiate(context, tab.getClazz().getName(), tab.getArgs());
		}
    	// An added fragment is shown only when the tab is marked shown; otherwise the fragment is
    	// added under the tab's tag so later lookups find it.
    	if (fragment.isAdded()){
    		if (tab.isShown()){
    			ft.show(fragment);
    		}
    	}else{
    		ft.add(containerId, fragment, tab.getTag());  		 
    	}
        
        ft.commit();
	}
	protected void updateTabSelection(TabInfo tab) {
		if (currentTab != null){
			currentTab.setSelected(false);
		}
		if (tab != null){
			tab.setSelected(true);
		}
	}
	@Override
	public void onClick(View v) {
		Object obj = v.getTag();
		// The listener hears every click, even on the current tab, but the fragment is switched
		// only for a different tab.
		if (obj != null && obj instanceof TabInfo){
			if (listener != null){
				listener.onTabClicked(v);
			}
			TabInfo tab = (TabInfo)obj;
			if (!tab.equals(currentTab)){
				setCurrentTab(tab);
			}
		}
	}
}

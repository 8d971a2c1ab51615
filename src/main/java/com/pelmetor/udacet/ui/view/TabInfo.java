/*
 * Holds one tab's settings for a TabManager: the fragment class and arguments to build, whether
 * its fragment is hidden rather than removed when another tab is chosen, and the view that acts as
 * its tab button. Equality and hash code use only the owner and the tag, so the tag identifies the
 * tab within its manager.
 */
package com.pelmetor.udacet.ui.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public class TabInfo{
	final TabManager owner;
	private String tag;
	private Class clazz;
	private Bundle args;
	private boolean shown;
	private View view;	
	public TabInfo(TabManager owner,String tag, boolean shown,Class clazz,Bundle args, View view) {
		super();
		this.owner = owner;
		this.tag = tag;
		this.clazz = clazz;
		this.args = args;
		this.view = view;
		this.shown = shown;
	}
	public Bundle getArgs() {
		return args;
	}
	public Class getClazz() {
		return clazz;
	}
	public View getView() {
		return view;
	}
	public String getTag() {
		return tag;
	}
	public boolean isShown() {
		return shown;
	}
	private TabManager getOwner() {
		return owner;
	}
	/**
	 * Marks the tab view's leaf views selected or not, so state-dependent drawables in them
	 * update; with no view it does nothing.
	 */
	public void setSelected(boolean selected){
		if (view != null){
			setViewSelected(view, selected);
		}
	}
	private void setViewSelected(View view, boolean selected){
		if (view != null){
			// Recurses through groups and sets the flag only on leaves; the group views themselves
			// keep their own selected state.
			if (view instanceof ViewGroup){
				ViewGroup container = (ViewGroup)view;
				int childCount = container.getChildCount();
				for(int i = 0; i < childCount; i ++){
					setViewSelected(container.getChildAt(i), selected);
				}
			}else{
				view.setSelected(selected);
			}
		}
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + getOwner().hashCode();
		result = prime * result + ((tag == null) ? 0 : tag.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TabInfo other = (TabInfo) obj;
		if (!getOwner().equals(other.getOwner()))
			return false;
		if (tag == null) {
			if (other.tag != null)
				return false;
		} else if (!tag.equals(other.tag))
			return false;
		return true;
	}
}

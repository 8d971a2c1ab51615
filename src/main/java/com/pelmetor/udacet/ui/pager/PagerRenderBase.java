/*
 * Holds the ContentPage a renderer is bound to and derives the host, content and model from it,
 * each returning null once no page is set. scheduleRefresh posts the RenderRefreshTask with a 300
 * ms delay, and destroy removes pending posts and unbinds the page.
 */
package com.pelmetor.udacet.ui.pager;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageCallback;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.component.pager.PageRequester;
import com.pelmetor.udacet.component.pager.PageViewFactory;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.practice.ViewFactory;

public abstract class PagerRenderBase implements PageViewFactory
{
	private static String TAG = "PagerRenderBase";
	ContentPage renderContext;
	private RenderRefreshTask refreshTask;

	public void initRefreshTask()
	{
		// Creates the task that scheduleRefresh posts and destroy removes.
		this.refreshTask = new RenderRefreshTask(this);
	}

	/**
	 * 显示时回调
	 */
	public void onShow()
	{
	}

	/**
	 * 隐藏时回调
	 */
	public void onHide()
	{
	}

	public void onChildVisibilityChanged(PageNode child, boolean visible)
	{
	}

	public void destroy()
	{
		BaseApplication.getInstance().getMainHandler().removeCallbacks(this.refreshTask);
		this.refreshTask = null;
		this.renderContext = null;
	}

	public ContentPage getRenderContext()
	{
		return this.renderContext;
	}

	public void setRenderContext(ContentPage contentPage)
	{
		this.renderContext = contentPage;
	}

	public ItemHost getCourse()
	{
		return this.renderContext != null ? this.renderContext.getHost() : null;
	}

	public ViewFactory getUnit()
	{
		return this.renderContext != null ? this.renderContext.getContent() : null;
	}

	public void scheduleRefresh() {
		BaseApplication.getInstance().getMainHandler().postDelayed(this.refreshTask, 300L);
	}

	/**
	 * @param callback 要执行的回调方法
	 */
	public void runWhenBound(PageCallback callback)
	{
		if (callback != null)
		{
			// The callback runs at once with the content object; then, when a host requester and
			// page exist, it is also handed to the requester with this page's path.
			callback.onResult(getUnit());
			PageRequester requester = getCourse() == null ? null : getCourse().getPageRequester();
			if ((requester != null) && (this.renderContext != null))
			{
				String path = this.renderContext.getPath();
				requester.request(path, callback);
			}
		}
	}

	public Object getModel(Class type)
	{
		if (this.renderContext != null)
		{
			// Class.cast throws ClassCastException when the page data is not of the given type.
			return type.cast(this.renderContext.getData());
		}
		return null;
	}
}

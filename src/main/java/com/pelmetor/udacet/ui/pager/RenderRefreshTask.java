/*
 * Asks the renderer's host to refresh, skipping the call when the renderer has no page or the page
 * has no host.
 */
package com.pelmetor.udacet.ui.pager;

class RenderRefreshTask implements Runnable
{
	final PagerRenderBase pager;

	RenderRefreshTask(PagerRenderBase pager) {
		this.pager = pager;
	}

	@Override
	public void run()
	{
		if (this.pager.renderContext != null && this.pager.renderContext.getHost() != null)
		{
			this.pager.renderContext.getHost().refresh();
		}
	}
}

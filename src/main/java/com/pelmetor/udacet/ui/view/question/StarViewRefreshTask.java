package com.pelmetor.udacet.ui.view.question;

// 重新布局星级视图的Runnable
class StarViewRefreshTask implements Runnable
{
    final StarView starView;

    StarViewRefreshTask(StarView starView)
    {
        this.starView = starView;
    }

    @Override
    public void run()
    {
        // Remeasures so the width follows a changed rating, and redraws, as a layout of the same
        // size draws nothing new.
        starView.requestLayout();
        starView.invalidate();
    }
}

/*
 * Top-level pager page tied to an Android context that owns a TimerController and a PageRequester
 * and reacts to toolbar actions on the currently visible child page. Each action looks up the
 * visible ContentPage and takes its loaded content. Depending on which interface that content
 * implements, it toggles a favorite, opens the share dialog or the erratum action, or shows a
 * translation detail dialog. setTimer keeps listener registration in step with the current timer,
 * and onDestroy resets the timer and cancels outstanding requests before the base teardown.
 */
package com.pelmetor.udacet.component.pager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.model.Progressive;
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.DetailDialog;

public abstract class BasePage extends ContextPage implements TimerTickListener,
        ItemHost {
    private int subType;
    private String title;
    private int type;
    private TimerController timer;
    private PageRequester pageListener;
    private DetailDialog collectDialog;

    public BasePage(Context context, int type, int subType, String title) {
        super(context);
        this.type = type;
        this.subType = subType;
        this.title = title;
    }

    @Override
    public boolean isReady() {
        boolean ready;
        // Only these four type codes report ready; any other value, zero included, is not ready.
        switch (type) {
            case 100001:
            case 100002:
            case 100003:
            case 100004:
                ready = true;
                break;
            default:
                ready = false;
                break;
        }
        return ready;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    @Override
    public TimerController getController() {
        return timer;
    }

    /**
     * Swapping timers detaches this page from the old one and resets it, so the old timer no
     * longer reports to this listener; passing null just detaches.
     */
    public void setTimer(TimerController timer) {
        if (this.timer != null) {
            this.timer.removeListener(this);
            this.timer.reset();
        }
        this.timer = timer;
        if (this.timer != null) {
            this.timer.addListener(this);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setPageListener(PageRequester pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is started when the page enters the state set by onPause and paused again by
        // onStop.
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.pause();
        }
    }

    @Override
    public PageRequester getPageRequester() {
        return pageListener;
    }

    @Override
    public boolean hasNext() {
        // When no later child exists anywhere up the tree the page is refreshed, and false is
        // still returned.
        boolean pResult = super.hasNext();
        if (!pResult) {
            refresh();
        }
        return pResult;
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.reset();
            timer = null;
        }
        if (pageListener != null) {
            pageListener.cancelAll();
            pageListener = null;
        }
        super.onDestroy();
    }

    protected ViewFactory currentItem() {
        // The cast assumes every child of this page is a ContentPage; the result is null when no
        // child is visible or the visible child has not loaded yet, because its isShown requires
        // loaded data.
        final ContentPage node = (ContentPage) findVisibleChild();
        return node != null && node.isShown() ? node.getContent() : null;
    }

    public void onToggleClicked(View root) {
        final ContentPage child = (ContentPage) findVisibleChild();
        if (child != null && child.isShown()) {
            final ViewFactory pageView = child.getContent();
            // CollectListener flips the favorite flag on toggle and, on success, sends the new
            // state through this page's PageRequester for the child's path.
            if (pageView != null && pageView instanceof Favoritable) {
                BaseApplication
                        .getInstance()
                        .createShareHandler()
                        .share(getContext(), (Favoritable) pageView, root,
                                new CollectListener(this, child));
            }
        }
    }

    public void onSecondaryAction() {
        final ViewFactory pageView = currentItem();
        // Only ShareContentProvider content can be shared, and the context must be an Activity for
        // the cast.
        if (pageView != null && pageView instanceof ShareContentProvider) {
            ShareDialog.showDialog((Activity) getContext(),
                    (ShareContentProvider) pageView,
                    ShareDialog.createListener());
        }
    }

    public void onTertiaryAction() {
        final ViewFactory pageView = currentItem();
        // Erratum reporting is offered only for Progressive content.
        if (pageView != null && pageView instanceof Progressive) {
            BaseApplication.getInstance().createErratumAction()
                    .open(getContext(), (Progressive) pageView);
        }
    }

    public void onPrimaryAction() {
        final ViewFactory pageView = currentItem();
        if (pageView != null && pageView instanceof Question) {
            final Question question = (Question) pageView;
            // The dialog opens only for questions that carry a stem translation; other content
            // ignores the action.
            if (question.hasStemTranslation()) {
                showDetailDialog(question);
            }
        }
    }

    private void showDetailDialog(Question question) {
        // One dialog is created lazily and reused, rebound to the current question on each call.
        if (collectDialog == null) {
            collectDialog = new DetailDialog(getContext());
        }
        collectDialog.bindDetail(question);
        collectDialog.show();
    }
}

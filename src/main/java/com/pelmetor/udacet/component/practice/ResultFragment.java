/*
 * Paged review screen for a submitted practice. createView inflates the result layout, wires the
 * close, popup-menu and bookmark clicks and starts loading "/0"; onPageLoaded then builds the
 * adapter for the reported count and attaches the pager. As pages become visible, the bookmark
 * toggle and the popup's translation panel follow the shown item. There is no timer or
 * confirmation: ticks and stopped items are ignored, getController returns null, and close
 * finishes the activity at once.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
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
import com.pelmetor.udacet.practice.ItemHost;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.PopupActionListener;
import com.pelmetor.udacet.ui.SimplePopupWindow;

import java.util.concurrent.Future;

public class ResultFragment extends BasePage implements
  View.OnClickListener, PageResultListener, ItemHost, PopupActionListener {
  protected ViewPager viewPager;
  protected BoundedPageAdapter pagerAdapter;
  private Future timerTask;
  private SimplePopupWindow popupMenu;
  private View anchorView;
  private View bookmarkView;

  public ResultFragment(Context ctx, int type, int subType, String title) {
    super(ctx, type, subType, title);
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, int layoutRes) {
    View content = inflater.inflate(R.layout.practice_result, container, false);
    TextView titleView = (TextView) content.findViewById(R.id.title);
    BaseApplication app = BaseApplication.getInstance();
    // The title always goes to the rich-text view, even when empty, whereas the practice screen
    // hides an empty title.
    app.getRichText().show(titleView, getTitle());
    
    content.findViewById(R.id.close).setOnClickListener(this);
    anchorView = content.findViewById(R.id.popup_menu);
    anchorView.setOnClickListener(this);
    bookmarkView = content.findViewById(R.id.toggle);
    bookmarkView.setOnClickListener(this);
    viewPager = (ViewPager) content.findViewById(R.id.pager);

    // The returned future is kept only so onDestroy can cancel it.
    timerTask = getCallback().load("/0", this);

    return content;
  }

  @Override
  protected void onDestroy() {
    // Cancels the pending load, allowing interruption, before the base teardown runs.
    AppUtils.cancelFuture(timerTask, true);
    timerTask = null;

    super.onDestroy();
  }

  @Override
  public void refresh() { }

  /**
   * Closes without the confirmation dialog used on the practice screen.
   */
  @Override
  public boolean isActive() {
    ((Activity) getContext()).finish();
    return true;
  }
  
  @Override
  public void onTick(long elapsed) { }

  @Override
  public void onItemStopped(String path, int duration) { }
  
  @Override
  public TimerController getController() {
    return null;
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.toggle:
        onToggleClicked(v);
        break;
      case R.id.close:
        isActive();
        break;
      case R.id.popup_menu:
        showPopupMenu();
        break;
    }
  }

  private void showPopupMenu() {
    // The popup is created once and reused; only the translation panel is refreshed for the
    // current item, and the popup is shown only if not already showing.
    if (popupMenu == null) {
      popupMenu = new SimplePopupWindow(getContext());
      popupMenu.setListener(this);
    }

    ViewFactory page = this.currentItem();
    if (page != null && page instanceof Question) {
      popupMenu.setPanelVisible(((Question) page).hasStemTranslation());
    }

    if (!popupMenu.isShowing()) {
      popupMenu.showAsDropDown(anchorView);
    }
  }

  @Override
  public void onPageLoaded(Object result, String path, int count) {
    // Each call replaces the adapter with one built from the reported count.
    pagerAdapter = new CachedPageAdapter(LayoutInflater.from(getContext()), this, this, count, true, false);
    viewPager.setAdapter(pagerAdapter);
    attachPager(viewPager);
  }

  @Override
  public void onChildVisibilityChanged(PageNode child, boolean visible) {
    super.onChildVisibilityChanged(child, visible);
    ViewFactory page = ((ContentPage) child).getContent();
    // Updates run only for the page becoming visible, so hiding a page leaves the bookmark and
    // popup as they were.
    if (visible) {
      bookmarkView.setSelected(page != null && page instanceof Favoritable && ((Favoritable) page).isCollected());
      // INVISIBLE rather than GONE keeps the toggle's space in the layout on pages that cannot be
      // bookmarked.
      bookmarkView.setVisibility(page instanceof Favoritable ? View.VISIBLE : View.INVISIBLE);

      if (popupMenu != null) {
        popupMenu.setPanelVisible(page != null && page instanceof Question && ((Question) page).hasStemTranslation());
      }
    }
  }
}

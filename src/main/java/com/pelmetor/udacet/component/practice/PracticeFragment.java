/*
 * Paged practice session screen. createView inflates the layout, wires the submit, popup-menu and
 * close buttons, hooks a last-page listener onto a HackyViewPager and starts loading "/0";
 * onPageLoaded then builds the adapter for the reported count and attaches the pager. Page
 * visibility drives the "step/count" progress text and the popup state, onTick formats elapsed
 * time, and onItemStopped adds time to an item's answer state. Submitting goes through a
 * SelectionDialog whose onCancel2 starts a PracticeTask, which calls submitAnswers and then
 * setPendingPath to open the result screen and finish this activity.
 */
package com.pelmetor.udacet.component.practice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.NetworkException2;
import com.pelmetor.udacet.component.pager.BasePage;
import com.pelmetor.udacet.component.pager.BoundedPageAdapter;
import com.pelmetor.udacet.component.pager.CachedPageAdapter;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.component.pager.PageRequester;
import com.pelmetor.udacet.component.pager.PageResultListener;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.LastPageListener;
import com.pelmetor.udacet.model.Favoritable;
import com.pelmetor.udacet.practice.ListItem;
import com.pelmetor.udacet.practice.ViewFactory;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.ActionPopupListener;
import com.pelmetor.udacet.ui.ActionPopupWindow;
import com.pelmetor.udacet.ui.DialogBuilder;
import com.pelmetor.udacet.ui.SelectionDialog;
import com.pelmetor.udacet.ui.SelectionListener;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeResultActivity;
import com.pelmetor.udacet.ui.view.HackyViewPager;

import java.util.List;
import java.util.concurrent.Future;

public class PracticeFragment extends BasePage implements DialogInterface.OnCancelListener,
    DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
    View.OnClickListener, PageResultListener, ActionPopupListener, SelectionListener {
  private TextView progressView;
  private TextView timerView;
  private BoundedPageAdapter pagerAdapter;
  private SelectionDialog dialog;
  private ActionPopupWindow popupMenu;
  private View anchorView;
  private ViewPager viewPager;
  private View actionButton;
  private Future timerTask;
  /**
   * Only the five-argument constructor can turn this off, which hides the timer view and makes
   * onTick ignore ticks.
   */
  private boolean showTimer = true;
  
  public PracticeFragment(Context ctx, int type, int subType, String title) {
    super(ctx, type, subType, title);
  }

  public PracticeFragment(Context ctx, int type, int subType, String title, boolean showTimer) {
    super(ctx, type, subType, title);
    this.showTimer = showTimer;
  }

  @Override
  protected View createView(LayoutInflater inflater, ViewGroup container, int layoutRes) {
    View content = inflater.inflate(R.layout.practice, container, false);
    TextView titleView = (TextView) content.findViewById(R.id.title);
    // A null or empty title hides the title view instead of rendering it.
    if (TextUtils.isEmpty(getTitle())) {
      titleView.setVisibility(View.GONE);
    } else {
      BaseApplication.getInstance().getRichText().show(titleView, getTitle());
    }

    progressView = (TextView) content.findViewById(R.id.progress);
    timerView = (TextView) content.findViewById(R.id.timer);
    if (!showTimer) {
      timerView.setVisibility(View.GONE);
    }
    actionButton = content.findViewById(R.id.submit);
    actionButton.setOnClickListener(this);
    anchorView = content.findViewById(R.id.popup_menu);
    anchorView.setOnClickListener(this);
    content.findViewById(R.id.close).setOnClickListener(this);
    
    viewPager = (ViewPager) content.findViewById(R.id.pager);
    
    if (viewPager instanceof HackyViewPager) {
      HackyViewPager pager = (HackyViewPager) viewPager;
      pager.setEnableScroll(true);
      // The listener gets a ShowDialogCallable, whose call runs refresh and so showDialog; a plain
      // ViewPager gets no such hook.
      pager.setOnPageChangeListener(new LastPageListener(pager, new ShowDialogCallable(this)));
    }

    // The load future is kept only so onDestroy can cancel it.
    timerTask = getCallback().load("/0", this);

    return content;
  }

  @Override
  public void onChildVisibilityChanged(PageNode child, boolean visible) {
    super.onChildVisibilityChanged(child, visible);
    // progressView is null until createView runs, so earlier visibility events skip the progress
    // text.
    if (visible && progressView != null) {
      // Assumes every child is a ContentPage holding a Question. For example, seqId 3 with 20
      // pages renders "3" then "/20" as two rich-text runs at size 18 in different colours.
      int step = ((Question) (((ContentPage) child).getContent())).getSeqId();
      BaseApplication.getInstance().getRichText()
        .show(progressView, String.format("[{'type':'text','text':'%d','formats':['color:#3399cc','size:18']},{'type':'text','text':'/%d','formats':['color:#c1c1c1','size:18']}]", step, this.getCount()));
    }
    
    if (popupMenu != null) {
      ViewFactory page = ((ContentPage) child).getContent();
      // Unlike showPopupMenu, this also resets the toggle and the panel to off when the page is
      // hidden or lacks the feature.
      popupMenu.setToggled(visible && page != null &&
              page instanceof Favoritable && ((Favoritable) page).isCollected());
      popupMenu.setPanelVisible(visible && page != null &&
              page instanceof Question && ((Question) page).hasStemTranslation());
    }
  }
  
  @Override
  public void onResult(Object result, String path, int position) {
    super.onResult(result, path, position);
    // Flags the position with true only for a non-null result; this is skipped until onPageLoaded
    // has built the adapter.
    if (pagerAdapter != null) {
      pagerAdapter.setPosition(position, result != null);
    }
  }
  
  @Override
  public void onPageLoaded(Object result, String path, int count) {
    // Each call replaces the adapter with one sized by the reported count.
    pagerAdapter = new CachedPageAdapter(LayoutInflater.from(getContext()), this, this, count, true, false);
    viewPager.setAdapter(pagerAdapter);
    attachPager(viewPager);
  }
  
  @Override
  protected void onDestroy() {
    // Listeners are detached, and the dialog's load and the load future are cancelled, before
    // super.onDestroy tears the page down.
    if (progressView != null) {
      progressView.setOnClickListener(null);
    }
    if (actionButton != null) {
      actionButton.setOnClickListener(null);
    }
    if (dialog != null) {
      dialog.cancelLoad();
    }
    AppUtils.cancelFuture(timerTask, true);
    timerTask = null;
    
    super.onDestroy();
  }

  @Override
  public void onTick(long elapsed) {
    if (showTimer) {
      // Elapsed time is in milliseconds. For example, 125000 gives 125 s, which is 2 minutes and 5
      // seconds, shown as "2:05" with the seconds padded to two digits.
      long sec = elapsed / 1000;
      int seconds = (int)(sec % 60);
      int minutes = (int) (sec / 60);
      if(progressView != null) {
        timerView.setText(String.format("%d:%s", minutes, seconds < 10 ? "0" + seconds : seconds));
      }
    }
  }

  @Override
  public void onItemStopped(String path, int duration) {
    PageRequester pager = getPageRequester();
    if (pager != null) {
      // Requests the item's answer state by path so ScoreUpdater can add this duration to it;
      // without a page requester nothing happens.
      pager.request(path, new ScoreUpdater(this, duration));
    }
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()) {
      case R.id.submit:
        showDialog();
        break;
      case R.id.popup_menu:
        showPopupMenu();
        break;
      case R.id.close:
        // Close does not finish directly; isActive shows the quit confirmation dialog.
        isActive();
        break;
    }
  }
  
  @Override
  public void onItemSelected(ListItem item) {
    navigateTo(item.getTitle());
  }

  @Override
  public void onCancel2() {
    BaseApplication app = BaseApplication.getInstance();
    // Tracks the submission, then starts the PracticeTask on the app's task executor.
    app.getCourseHolder().trackPracticeSubmit(getContext(), getSubType(), getType());
    new PracticeTask(this).executeOn(app.getTaskExecutor());
  }
  
  @Override
  public void refresh() {
    // On this screen refresh opens the submit dialog, which is what ShowDialogCallable relies on.
    showDialog();
  }

  @Override
  public void onShow(DialogInterface dialog) {
    onStop();
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    onPause();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    onPause();
  }

  protected void showDialog() {
    // The dialog and its listeners are created once and reused for every later show.
    if (dialog == null) {
      dialog = new SelectionDialog(getContext(), R.style.Dialog_Light);
      dialog.setListener(this);
      dialog.setOnCancelListener(this);
      dialog.setOnDismissListener(this);
      dialog.setOnShowListener(this);
    }
    dialog.show();
  }

  protected void showPopupMenu() {
    // The popup is created once. Its state is refreshed from the current item only when that item
    // is Favoritable or a Question, and it is shown only if it is not already showing.
    if (popupMenu == null) {
      popupMenu = new ActionPopupWindow(getContext());
      popupMenu.setListener(this);
    }
    ViewFactory page = this.currentItem();
    if (page != null && page instanceof Favoritable) {
      popupMenu.setToggled(((Favoritable) page).isCollected());
    }
    if (page != null && page instanceof Question) {
      popupMenu.setPanelVisible(((Question) page).hasStemTranslation());
    }
    if (!popupMenu.isShowing()) {
      popupMenu.showAsDropDown(anchorView);
    }
  }

  @Override
  public boolean isActive() {
    // The OK button runs FinishClickListener to finish the activity; true is returned as soon as
    // the dialog is shown, before the user chooses.
    new DialogBuilder()
    .setTitle(getContext().getString(R.string.title_quit_practice))
    .setStyle(0)
    .setLeftText(getContext().getString(android.R.string.cancel))
    .setRightText(getContext().getString(android.R.string.ok))
    .setRightListener(new FinishClickListener(this))
    .create(getContext())
    .show();
    return true;
  }

  /**
   * The base version submits with index 0; subclasses override it to pass their own index or to
   * make a chapter call. It is called from PracticeTask.loadAndSubmit.
   */
  protected String submitAnswers(List answers) throws NetworkException, NetworkException2 {
    return BaseApplication.getInstance().getContentApi().submitAnswers(getType(), 0, answers);
  }
  
  protected void setPendingPath(String path) {
    // The path from submitAnswers goes in as "arg_result" along with title, mode and type, then
    // this activity finishes. The context must be an Activity.
    Intent intent = new Intent(getContext(), PracticeResultActivity.class);
    intent.putExtra("arg_result", path);
    intent.putExtra("_practice_title", getTitle());
    intent.putExtra("_practice_mode", getType());
    intent.putExtra("_practice_type", getSubType());
    getContext().startActivity(intent);
    ((Activity) getContext()).finish();
  }
  
  /**
   * Requires the context to be a BaseActivity and leaves handling to its handleError.
   */
  protected void showError(Exception e) {
    ((BaseActivity) getContext()).handleError(e);
  }
}

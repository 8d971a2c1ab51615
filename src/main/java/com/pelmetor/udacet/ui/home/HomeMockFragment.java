/*
 * Mock-exam home screen with a pager of exam schedule groups whose pages list papers with
 * progress, a scrolling row of group-name indicators, a score and countdown header, and up to two
 * video links. Sections load when the activity is created. Clips and a user-info request run on
 * resume whenever needsRefresh is set, which openProducts, openPractice and openMock do before
 * leaving. The first section load builds the pager and indicator wiring; later loads only rebind
 * paper tags and progress on pages already built. onDestroy hands all three futures to
 * AppUtils.cancelFuture.
 */
package com.pelmetor.udacet.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.model.Clip;
import com.pelmetor.udacet.exam.ExamSchedule;
import com.pelmetor.udacet.exam.Paper;
import com.pelmetor.udacet.model2.StudentInfo;
import com.pelmetor.udacet.task.ProgressCallback;
import com.pelmetor.udacet.ui.activity.FamousTeacherVideoActivity;
import com.pelmetor.udacet.ui.activity.VideoDetailActivity;
import com.pelmetor.udacet.ui.activity.mock.MockIndexActivity;
import com.pelmetor.udacet.ui.activity.payment.ProductListActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.widget.ViewportLayout;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Future;

public class HomeMockFragment extends BaseFragment implements View.OnClickListener {

    @Override public String getFragmentName () {
        return "HomeMockFragment";
    }

    ViewPager pager;
    ViewportLayout viewport;

    /**
     * Indicator text colours read by PageViewportListener: highColor goes to even-index
     * indicators, lowColor to odd ones, and the two are blended while scrolling.
     */
    int highColor;
    int lowColor;

    /**
     * ExamSchedule items indexed like the pager pages; null until the first section load.
     */
    List questions;

    /**
     * Video clips; only the first two are shown.
     */
    private List clips;

    private QuestionPagerAdapter pageAdapter;

    private SimpleDateFormat monthFormat;

    /**
     * True until the first onQuestionsLoaded, which builds the pager once; later calls update the
     * existing pages.
     */
    private boolean pagerPending = true;

    /**
     * Starts true so the first onResume loads clips and user info. openProducts, openPractice and
     * openMock set it again so that returning triggers another load.
     */
    private boolean needsRefresh = true;

    private ViewportLayout.ViewportAdapter viewportAdapter = new PageIndicatorAdapter(this);

    private ViewportLayout.OnViewportChangeListener viewportListener = new PageViewportListener(this);

    private ViewPager.SimpleOnPageChangeListener pageSyncListener = new PageSyncListener(this);

    /**
     * Callback for the user-info request started in onResume.
     */
    private ProgressCallback refreshCallback = new RefreshCallback(this);

    private View rootView;

    private Future scoreFuture;

    private Future clipFuture;

    private Future videoFuture;

    /**
     * Buy dialog, built on first use and then reused; DismissDialogListener closes it.
     */
    Dialog dialog;

    @Nullable @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_mock, container, false);
        pager = (ViewPager)view.findViewById(R.id.page_pager);
        viewport = (ViewportLayout)view.findViewById(R.id.page_indicator);

        highColor = getResources().getColor(R.color.goldenrod_500);
        lowColor = getResources().getColor(R.color.indicator_fg);

        monthFormat = new SimpleDateFormat("yy年MM月");

        view.findViewById(R.id.daan_shixun).setOnClickListener(this);
        view.findViewById(R.id.daan_exercise).setOnClickListener(this);
        rootView = view;
        // bindScore reads views through rootView, so rootView must be assigned first.
        bindScore();
        return view;
    }


    @Override public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Section loading runs here rather than in onResume, so it is not repeated each time the
        // screen is resumed.
        scoreFuture = new LoadSectionsTask(this).execute(getApp().getTaskExecutor());
    }

    @Override
    public void onResume () {
        super.onResume();
        // Clearing the flag first stops later resumes from reloading until a navigation sets it
        // again.
        if (needsRefresh) {
            needsRefresh = false;
            clipFuture = new LoadClipsTask(this).execute(getApp().getTaskExecutor());
            videoFuture = getApp().getAsyncApi().getUserInfoByType(0, refreshCallback);
        }
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        AppUtils.cancelFuture(clipFuture, true);
        AppUtils.cancelFuture(scoreFuture, true);
        AppUtils.cancelFuture(videoFuture, true);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {
            case R.id.page_indicator_text:
                switchPage(v);
                break;
            case R.id.btn_produces:
                openProducts();
                break;
            case R.id.btn_web_intro:
                openWebIntro();
                break;
            case R.id.mock_paper:
                openMock(v);
                break;
            case R.id.daan_exercise:
                openPractice();
                break;
            case R.id.daan_shixun:
                openFamousVideos();
                break;
            case R.id.daan_video_left:
                // The left and right video slots map to clips 0 and 1, and the size checks ignore
                // taps when there are not enough clips.
                if (clips != null && clips.size() > 0) {
                    openVideoDetail((Clip)clips.get(0));
                }
                break;
            case R.id.daan_video_right:
                if (clips != null && clips.size() > 1) {
                    openVideoDetail((Clip)clips.get(1));
                }
                break;
        }
    }

    private boolean checkPurchase (Paper paper) {
        // Free or already purchased papers pass. Otherwise the buy dialog is shown and the caller
        // stops.
        if (!paper.isFree() && !paper.isPurchased()) {
            showBuyDialog(paper);
            return false;
        } else {
            return true;
        }
    }

    private void dismissDialog () {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void openProducts () {
        // Marks clips and user info for reload when this screen resumes.
        needsRefresh = true;
        dismissDialog();
        startActivity(new Intent(getActivity(), ProductListActivity.class));
    }

    private void openWebIntro () {
        dismissDialog();
        // The intro URL is the package URL of the first paper in the first schedule group,
        // whichever paper opened the dialog.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url_to_load",
                ((Paper)((ExamSchedule)questions.get(0)).getPapers()
                        .get(0)).getPackageUrl());
        startActivity(intent);
    }

    private void showBuyDialog (Paper paper) {
        // The dialog and its texts, including the price, are set up only on the first call; later
        // calls just show it again.
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.ThemeDialog);
            dialog.setContentView(R.layout.mock_confirm_dialog);
            dialog.findViewById(R.id.choose_mock_txt).setOnClickListener(
                    new DismissDialogListener(this));
            // Both dialog buttons route to this fragment's onClick.
            dialog.findViewById(R.id.btn_produces).setOnClickListener(this);
            TextView btnWebIntro = (TextView)dialog.findViewById(R.id.btn_web_intro);
            btnWebIntro.setText("查看套卷介绍");
            btnWebIntro.setOnClickListener(this);
            ((TextView)dialog.findViewById(R.id.mock_product_name)).setText("打包购买付费套卷");
            TextView price = (TextView)dialog.findViewById(R.id.mock_product_price);
            price.setText("￥" + paper.getPrice());
        }
        dialog.show();
    }

    private void switchPage (View v) {
        // indicator tags: 1 is the previous page, 3 the next one
        Integer dir = (Integer)v.getTag();
        if (dir != null) {
            if (dir == 1) {
                // ViewPager clamps out-of-range indexes, so stepping past either end has no
                // effect.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            } else if (dir == 3) {
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        }
    }

    private void openPractice () {
        needsRefresh = true;
        Intent intent = new Intent(getActivity(), PracticeInitActivity.class);
        intent.putExtra("_practice_mode", 4);
        startActivity(intent);
    }

    private void openFamousVideos () {
        startActivity(new Intent(getActivity(), FamousTeacherVideoActivity.class));
    }

    private void openMock (View v) {
        // Paper views carry their Paper as the tag, which onQuestionsLoaded refreshes on reloads.
        Paper paper = (Paper)v.getTag();
        if (checkPurchase(paper)) {
            needsRefresh = true;
            Intent intent = new Intent(getActivity(), MockIndexActivity.class);
            intent.putExtra("arg_paper_id", paper.getId());
            // The title is the exam date formatted by monthFormat as two-digit year and month,
            // followed by the paper name.
            intent.putExtra("arg_paper_name", monthFormat.format(paper.getExamTime())
                    + " " + paper.getName());
            startActivity(intent);
        }
    }

    private void openVideoDetail (Clip clip) {
        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
        intent.putExtra("v_id", clip.getId());
        startActivity(intent);
    }

    final void resizePager () {
        // The height fits exactly the papers on the current page: for example, 4 papers at a 48 px
        // button height give 192 px.
        ViewGroup.LayoutParams lp = pager.getLayoutParams();
        int i = pager.getCurrentItem();
        lp.height = ((ExamSchedule)questions.get(i)).getPapers().size() *
                getResources().getDimensionPixelSize(R.dimen.daan_button_height);
        pager.setLayoutParams(lp);
    }

    final void bindScore () {
        // Assumes the current user is a StudentInfo with mock exam and exam data present.
        final StudentInfo student = (StudentInfo)getApp().getCurrentUser();
        TextView txt = (TextView)rootView.findViewById(R.id.lm_mock_exam_score);
        txt.setText("上次模考成绩：" + student.getMockExam().getScore() + "分");
        txt = (TextView)rootView.findViewById(R.id.lm_countdown);
        // The middle part is a rich-text JSON spec that draws the day count at 18sp between the
        // exam prefix and the day suffix.
        CharSequence cs = getApp().getRichText().join("距" + student.getExam().getName()
                + "考试还有",
                String.format("{'type':'text','text':'%s','formats':['size:%s']}",
                        student.getDaysCountdown(), "18sp"),
                "天");
        getApp().getRichText().show(txt, cs);
    }

    void fillIndicators (View[] images) {
        // Indicator i shows group pager.getCurrentItem() - 2 + i and gets tag i, so with five
        // indicators the middle one is the current page and tags 1 and 3 are its neighbours. Slots
        // outside 0..size-1 get empty text: for example, current page 0 gives groups -2, -1, 0, 1,
        // 2, with the first two blank.
        int min = pager.getCurrentItem() - 2;
        int max = questions.size();
        for (int i = 0; i < images.length; i++) {
            final int j = min + i;
            TextView textView = (TextView)images[i];
            String name = "";
            if (j >= 0 && j < max) {
                name = ((ExamSchedule)questions.get(j)).getGroupName();
            }
            textView.setText(name);
            textView.setTag(i);
        }
    }

    void onQuestionsLoaded (List items) {
        questions = items;

        // On the first load, swap the loading view for the main content and wire pager, indicators
        // and adapter once.
        if (pagerPending) {
            pagerPending = false;

            rootView.findViewById(R.id.daan_loading).setVisibility(View.GONE);
            rootView.findViewById(R.id.lm_main).setVisibility(View.VISIBLE);

            pager.setOnPageChangeListener(pageSyncListener);
            viewport.setAdapter(viewportAdapter);
            viewport.setOnViewportChangeListener(viewportListener);

            pageAdapter = new QuestionPagerAdapter(this);
            pager.setAdapter(pageAdapter);
        } else {
            // Later loads reuse views the adapter already built, updating each paper view's tag
            // and progress; pages whose views are null are skipped.
            final int length = questions.size();
            for (int i = 0; i < length; i++) {
                List pageViews = pageAdapter.getPageViews(i);
                if (pageViews != null) {
                    List papers = ((ExamSchedule)questions.get(i)).getPapers();
                    int childCount = pageViews.size();
                    // Assumes each built page has no more views than its schedule has papers.
                    for (int j = 0; j < childCount; j++) {
                        View v = (View)pageViews.get(j);
                        v.setTag(papers.get(j));
                        ProgressBar bar = (ProgressBar)v.findViewById(R.id.progress);
                        bar.setProgress(((Paper)papers.get(j)).getProgress());
                    }
                }
            }
        }
    }

    void onClipsLoaded (final List clips) {
        this.clips = clips;
        // With no clips, the videos section is left as it was.
        if (this.clips == null || this.clips.isEmpty()) {
            return;
        }
        rootView.findViewById(R.id.daan_videos).setVisibility(View.VISIBLE);
        TextView txt = (TextView)rootView.findViewById(R.id.daan_video_left);
        txt.setText(((Clip)this.clips.get(0)).getTitle());
        txt.setOnClickListener(this);

        txt = (TextView)rootView.findViewById(R.id.daan_video_right);
        // A single clip hides the right slot; two or more fill both slots.
        if (this.clips.size() == 1) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText(((Clip)this.clips.get(1)).getTitle());
            txt.setOnClickListener(this);
        }
    }
}

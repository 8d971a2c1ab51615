/*
 * Pages through the user's filtered questions in a view pager, with previous and next buttons, a
 * colored position counter, a share dialog, a mistake action and a link to the single-question
 * screen. filterMode is handed to the lazily built data source and decides whether the share
 * dialog offers deleting or collecting. The start page, mode and reach-end flag come from intent
 * extras on first launch and from saved state after recreation, and the jump to the start page
 * waits for the first window focus.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.share.DialogBuilder;
import com.pelmetor.udacet.component.share.DialogConfig;
import com.pelmetor.udacet.component.share.ResultCallback;
import com.pelmetor.udacet.component.share.ResultHelper;
import com.pelmetor.udacet.datasource.Controller;
import com.pelmetor.udacet.datasource.QuestionDataSource;
import com.pelmetor.udacet.exception.StorageException;
import com.pelmetor.udacet.question.BaseQuestion;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.practice.BaseQuestionActivity;
import com.pelmetor.udacet.ui.activity.scan.QuestionDetailActivity;
import com.pelmetor.udacet.ui.fragment.practice.BaseQuestionFragment;
import com.pelmetor.udacet.ui.view.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览某项目下的个人整理(过滤后的)试题
 */
public class QuestionFilterDetailActivity extends BaseQuestionActivity implements View.OnClickListener, ResultCallback {
    /**
     * Page to move to once the window first gains focus; 0 by default.
     */
    private int initPos;
    private int filterMode;

    /**
     * Set after the first focused jump so later focus gains, such as returning from a dialog, do
     * not pull the pager back. It is not saved, so a recreated instance jumps to initPos again.
     */
    private boolean initialized;
    /**
     * Carried through the extras and saved state so it survives recreation.
     */
    boolean reachEnd;
    /**
     * Created on the first getDataSource call and stored alongside the inherited controller; both
     * then refer to the same object.
     */
    QuestionDataSource dataSource;
    /**
     * 只适合做当前试题索引显示
     */
    private TextView pageCounter;
    private View prevButton;
    private View nextButton;
    QuestionPagerAdapter pagerAdapter;

    public QuestionFilterDetailActivity() {
        initPos = 0;
        initialized = false;
        reachEnd = false;
    }

    @Override
    protected int getContentType() {
        return 2;
    }

    /**
     * Saved state takes precedence over the intent; defaults are page 0, filter mode 1 and not at
     * the end.
     */
    @Override
    protected void readExtras(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            initPos = getIntent().getIntExtra("arg_init_pos", 0);
            filterMode = getIntent().getIntExtra("arg_filter_mode", 1);
            reachEnd = getIntent().getBooleanExtra("arg_reach_end", false);
        } else {
            initPos = savedInstanceState.getInt("arg_init_pos", 0);
            filterMode = savedInstanceState.getInt("arg_filter_mode", 1);
            reachEnd = savedInstanceState.getBoolean("arg_reach_end", false);
        }
    }

    @Override
    protected void setupContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_question_detail_layout);
        // Must follow setContentView, because initViews looks up the views of that layout.
        initViews();
    }

    /**
     * Previous is disabled only when the fragment reports its first item and the pager is on page
     * 0; next only when it reports its last item and the pager is on the last page. For example,
     * with 5 pages on page 4, next stays enabled while that fragment is not on its last item. With
     * no current fragment only next is disabled and the counter is left as is.
     */
    @Override
    protected void updateNavButtons(int position) {
        super.updateNavButtons(position);
        BaseQuestionFragment bqf = getCurrentFragment();
        if (bqf == null) {
            nextButton.setEnabled(false);
        } else {
            updateProgressText();
            if (bqf.isFirstItem() && position == 0) {
                prevButton.setEnabled(false);
            } else {
                prevButton.setEnabled(true);
            }
            if (bqf.isLastItem() && position == pagerAdapter.getCount() - 1) {
                nextButton.setEnabled(false);
            } else {
                nextButton.setEnabled(true);
            }
        }
    }

    /**
     * Builds "pos/total" from the fragment's group and item index and colors only the digits of
     * pos; for pos 12 of 40 the text is "12/40" with its first two characters in the theme color.
     */
    final void updateProgressText() {
        if (getCurrentFragment() != null) {
            int pos = getDisplayPosition(getCurrentFragment().getGroupIndex(), getCurrentFragment().getItemIndex());
            String text = pos + "/" + getTotalCount();
            int number = ("" + pos).length();
            Spannable spannableString = new SpannableString(text);
            int color = this.getResources().getColor(R.color.theme2_color);
            spannableString.setSpan(new ForegroundColorSpan(color), 0, number, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            pageCounter.setText(spannableString);
        }
    }

    /**
     * Collapses filterMode to two values: 1 stays 1 and any other mode becomes 2.
     */
    @Override
    public int getFilterType() {
        return filterMode != 1 ? 2 : 1;
    }

    /**
     * Mode 1 uses the delete tip and button texts, every other mode the collect ones. The image
     * comes from the fragment's question, or from the list entry at the current page's index while
     * that is still null.
     */
    @Override
    public DialogConfig getShareInfo() {
        DialogBuilder builder = new DialogBuilder();
        if (getFilterType() == 1) {
            builder.setTitle(getString(R.string.question_delete_tip));
            builder.setText(getString(R.string.question_delete_button));
        } else {
            builder.setTitle(getString(R.string.question_collect_tip));
            builder.setText(getString(R.string.question_collect_button));
        }
        Question question = getCurrentFragment().getQuestion();
        if (question == null) {
            question = (Question) getQuestions().get(toQuestionIndex(getCurrentPage()));
        }
        builder.setImageUrl(question.getPreviewUrl());
        return builder;
    }

    @Override
    public int getPracticeType() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ResultHelper.handleResult(data, requestCode, ResultHelper.getDefaultListener());
    }

    /**
     * The mistake button passes this activity both as the context and as the ResultCallback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev:
                showPrevious();
                break;
            case R.id.next:
                showNext();
                break;
            case R.id.close:
                closeActivity();
                break;
            case R.id.question_action_layout:
                onPlaceholderClick();
                break;
            case R.id.mistake_button:
                ResultHelper.show(this, this, ResultHelper.getDefaultListener());
                break;
            case R.id.more_action:
                openQuestionDetail();
                break;
        }
    }

    /**
     * Sends the whole question as JSON when the fragment has it loaded; otherwise only kind, id
     * and preview URL from the page's list entry, which QuestionDetailActivity rebuilds into a
     * question.
     */
    private void openQuestionDetail() {
        Question question = getCurrentFragment().getQuestion();
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        if (question != null) {
            intent.putExtra("question_string", question.toJsonString());
        } else {
            Question q = (Question) getQuestions().get(toQuestionIndex(getCurrentPage()));
            intent.putExtra("kind", q.getKind());
            intent.putExtra("id", q.getId());
            intent.putExtra("preview_url", q.getPreviewUrl());
        }
        startActivity(intent);
    }

    private void onPlaceholderClick() {

    }

    private void closeActivity() {
        finish();
    }

    // Records which items of a question group pass the current filter mode
    private void applyItemFilter(int position, Question question) {
        if (getItemFilter(position) == null && question instanceof GroupQuestion) {
            List items = ((GroupQuestion) question).getChildren();
            ArrayList<Integer> indexes = new ArrayList<>();
            for (int index = 0; index < items.size(); index++) {
                BaseQuestion item = (BaseQuestion) items.get(index);
                if (!item.isCollected() && filterMode == 1) {
                    indexes.add(Integer.valueOf(index));
                } else if (item.isCollected() && filterMode == 2) {
                    indexes.add(Integer.valueOf(index));
                }
            }
            setItemFilter(position, indexes);
        }
    }

    private void initViews() {
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        setupViewPager(viewPager);
        prevButton = findViewById(R.id.prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.question_action_layout).setOnClickListener(this);
        findViewById(R.id.more_action).setOnClickListener(this);
        pageCounter = (TextView) findViewById(R.id.page_counter);
        findViewById(R.id.mistake_button).setOnClickListener(this);
    }

    /**
     * Stores the pager in the inherited viewPager field before the adapter is created and
     * registered through setAdapter.
     */
    @Override
    public void setupViewPager(HackyViewPager pager) {
        viewPager = pager;
        pagerAdapter = new QuestionPagerAdapter(this, getSupportFragmentManager());
        setAdapter(pagerAdapter);
    }

    /**
     * filterMode must already be read when this first runs, since the data source keeps the mode
     * it was built with and later calls return the same controller.
     */
    @Override
    public Controller getDataSource() {
        if (controller == null) {
            dataSource = new QuestionDataSource(filterMode, getSourceType(), 20);
            controller = dataSource;
        }
        return controller;
    }

    /**
     * Clears the question groups held by the practice question store when the screen is destroyed;
     * a StorageException there is ignored so destruction still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            getApp().getPracticeQuestionStore().replaceQuestionGroups(null);
        } catch (StorageException e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_filter_mode", filterMode);
        outState.putInt("arg_init_pos", initPos);
        outState.putBoolean("arg_reach_end", reachEnd);
    }

    /**
     * The move to initPos happens on the first focus gain only, and the counter is refreshed right
     * after so it matches the page that was moved to.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !initialized) {
            moveTo(initPos, 0);
            updateProgressText();
            initialized = true;
        }
    }
}

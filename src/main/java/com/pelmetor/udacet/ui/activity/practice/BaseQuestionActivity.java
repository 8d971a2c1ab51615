/*
 * Pages through practice questions that are loaded a page at a time in the background, and ends a
 * practice by storing and submitting the answers. initContent reads the practice key, lets
 * subclasses read extras and build their content, and then starts the first load. Each non-empty
 * result is appended to the shared questions list and refreshes the pager adapter; selecting the
 * last loaded page asks for the next one. Navigation first steps through the items inside the
 * current question's fragment, and only then moves the pager to another question. Answer checks
 * and the final submit both write the whole questions list to the practice question store.
 */
package com.pelmetor.udacet.ui.activity.practice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.controller.Controller;
import com.pelmetor.udacet.exception.DataException;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.BaseActivity;
import com.pelmetor.udacet.ui.fragment.practice.BaseQuestionFragment;
import com.pelmetor.udacet.ui.fragment.question.QuestionFragmentListener;
import com.pelmetor.udacet.ui.view.HackyViewPager;
import com.pelmetor.udacet.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Screen that pages through questions, one BaseQuestionFragment per question (a group pages
 * through its items), loaded a page at a time from its controller. The "_practice_type" extra is
 * the practice key: the question kind to load.
 */
public abstract class BaseQuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Null until setupPager runs; getCurrentPage and moveTo check for that before using it.
     */
    protected HackyViewPager viewPager;
    protected Controller controller;
    private int practiceKey;
    /**
     * Every loaded page is appended here in order. The pager count, the item counts, the stored
     * data and the submitted data all read this one list.
     */
    private final List questions = new ArrayList();
    /**
     * Keyed by question position, it holds the item indexes shown for that question; when present,
     * its size replaces the question's own item count.
     */
    private final SparseArray<List> itemFilters = new SparseArray<List>();
    private QuestionPagerAdapter adapter;
    private QuestionFragmentListener questionListener;
    /**
     * Non-null while a page load runs and cleared in onLoadFinished and onDestroy, so that only
     * one load runs at a time.
     */
    private Future loadTask;
    /**
     * Becomes true once a page comes back null or empty; from then on loadQuestions does nothing
     * for the life of this screen.
     */
    private boolean reachedEnd;

    @Override
    protected void initContent(Bundle savedInstanceState, boolean handled) {
        // When the caller has already handled setup, nothing below runs, not even the first load.
        if (handled) {
            return;
        }
        practiceKey = getIntent().getIntExtra("_practice_type", 0);
        readExtras(savedInstanceState);
        // The pager and adapter have to exist before the first page arrives, because notifyResult
        // calls adapter.notifyDataSetChanged.
        setupContentView(savedInstanceState);
        loadQuestions();
    }

    protected void readExtras(Bundle savedInstanceState) {
    }

    protected void setupContentView(Bundle savedInstanceState) {
        // By default this hands over to the one-argument initContent hook, which is a separate
        // overload from the two-argument method above.
        initContent(savedInstanceState);
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    public void setupViewPager(HackyViewPager pager) {
        setupPager(pager);
    }

    public void setupPager(HackyViewPager pager) {
        viewPager = pager;
        // Each pager gets a new adapter tied to this activity and its support fragment manager.
        setAdapter(new QuestionPagerAdapter(this, getSupportFragmentManager()));
    }

    public void setPagerAdapter(QuestionPagerAdapter adapter) {
        setAdapter(adapter);
    }

    public void setAdapter(QuestionPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // This activity becomes the page listener, which drives the nav buttons and the loading of
        // more questions at the last page.
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Loads the next page of questions, unless a load is running or the last one was empty.
     */
    void loadQuestions() {
        if (loadTask != null || reachedEnd) {
            return;
        }
        // The offset is the number of questions already held: with 20 loaded, the next load asks
        // from offset 20.
        final int offset = questions.size();
        loadTask = new BackgroundTask<List>() {
            protected void showProgress() {
                showLoadingDefault();
            }

            protected List loadInBackground() throws Exception {
                return getDataSource().load(offset);
            }

            protected void notifyResult(List page) {
                // A null or empty page marks the end, and the list and the adapter are left as
                // they were.
                reachedEnd = page == null || page.isEmpty();
                if (!reachedEnd) {
                    questions.addAll(page);
                    adapter.notifyDataSetChanged();
                }
                // The nav buttons are refreshed even when no questions were added.
                updateNavButtons(getCurrentPage());
            }

            protected void onLoadError(Exception e) {
                BaseQuestionActivity.this.onLoadError(e);
            }

            protected void onLoadFinished() {
                // Clearing the task here lets a later onPageSelected or a retry start a new load.
                loadTask = null;
                hideLoading();
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    protected void onLoadError(Exception e) {
        // By default the error is shown and the screen stays open, so a retry can load again.
        handleError(e);
    }

    /**
     * The stored questions can't be read or written: the error is shown and the screen closes.
     */
    protected void onDataError(DataException e) {
        handleError(e);
        finish();
    }

    public Controller getController() {
        return controller;
    }

    public com.pelmetor.udacet.datasource.Controller getDataSource() {
        return getController();
    }

    public List getQuestions() {
        return questions;
    }

    public int getPracticeKey() {
        return practiceKey;
    }

    public int getSourceType() {
        return practiceKey;
    }

    public int getMode() {
        return getIntent().getIntExtra("_practice_mode", 0);
    }

    /**
     * 1 the questions are answered, 2 they are browsed with answers and analysis shown.
     */
    protected int getLayoutType() {
        return 1;
    }

    protected int getContentType() {
        return getLayoutType();
    }

    /**
     * Whether answers and analysis are shown: content type 2.
     */
    public boolean showsAnswers() {
        return getContentType() == 2;
    }

    public int getFilterType() {
        return 0;
    }

    public int getPracticeType() {
        return 0;
    }

    public QuestionFragmentListener getQuestionListener() {
        return questionListener;
    }

    public void setQuestionListener(QuestionFragmentListener listener) {
        questionListener = listener;
    }

    public List getItemFilter(int position) {
        return itemFilters.get(position);
    }

    public void setItemFilter(int position, List indexes) {
        itemFilters.put(position, indexes);
    }

    public int getCurrentPage() {
        // Returns 0 while no pager is set.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    public int toQuestionIndex(int page) {
        return page;
    }

    public BaseQuestionFragment getCurrentFragment() {
        return adapter == null ? null : adapter.getFragment(getCurrentPage());
    }

    public BaseQuestionFragment getQuestionFragment() {
        return getCurrentFragment();
    }

    /**
     * A filter's size wins. Otherwise a group counts its children and any other question counts as
     * 1.
     */
    private int getItemCount(int position) {
        Object question = questions.get(position);
        List filter = getItemFilter(position);
        if (filter != null) return filter.size();
        return question instanceof com.pelmetor.udacet.question.GroupQuestion
                ? ((com.pelmetor.udacet.question.GroupQuestion) question).getChildren().size() : 1;
    }

    /**
     * Example: questions [single, group of 3, single] give 1 + 3 + 1 = 5.
     */
    public int getTotalCount() {
        int total = 0;
        for (int i = 0; i < questions.size(); i++) total += getItemCount(i);
        return total;
    }

    /**
     * The 1-based number of an item among all items of the loaded questions.
     */
    public int getDisplayPosition(int groupIndex, int itemIndex) {
        // Example: for the same three questions, groupIndex 2 and itemIndex 0 give 1 + 1 + 3 = 5.
        // Indexes past the loaded list add nothing.
        int pos = itemIndex + 1;
        for (int i = 0; i < groupIndex && i < questions.size(); i++) pos += getItemCount(i);
        return pos;
    }

    public void moveTo(int position, int itemIndex) {
        // Positions not loaded yet are ignored.
        if (viewPager == null || position >= questions.size()) return;
        // The page changes without animation. If the adapter has not made that page's fragment
        // yet, the lookup below gives null and itemIndex is not applied.
        viewPager.setCurrentItem(position, false);
        BaseQuestionFragment fragment = getCurrentFragment();
        if (fragment != null) fragment.showItem(itemIndex);
        updateNavButtons(position);
    }

    public void showNext() {
        BaseQuestionFragment fragment = getCurrentFragment();
        // The next item inside the current question comes first. On the last item of the last
        // loaded page nothing happens; with no fragment, the pager moves straight on.
        if (fragment != null && !fragment.isLastItem()) {
            fragment.showItem(fragment.getItemIndex() + 1);
            updateNavButtons(getCurrentPage());
        } else if (getCurrentPage() < questions.size() - 1) {
            // An animated page change; onPageSelected then refreshes the buttons and may load more
            // questions.
            viewPager.setCurrentItem(getCurrentPage() + 1);
        }
    }

    public void showPrevious() {
        BaseQuestionFragment fragment = getCurrentFragment();
        // This mirrors showNext: the previous item comes first, then the previous page, and
        // nothing happens at the first item of page 0.
        if (fragment != null && !fragment.isFirstItem()) {
            fragment.showItem(fragment.getItemIndex() - 1);
            updateNavButtons(getCurrentPage());
        } else if (getCurrentPage() > 0) {
            viewPager.setCurrentItem(getCurrentPage() - 1);
        }
    }

    protected void updateNavButtons(int position) {
    }

    /**
     * Stores the answers given so far and tells whether the item shown is answered right.
     */
    protected boolean onAnswerChecked() {
        try {
            // The whole list is written on every check, not just the current item.
            getApp().getPracticeQuestionStore().replaceQuestionGroups(questions);
        } catch (DataException e) {
            // onDataError finishes the screen, but the answer is still judged below.
            onDataError(e);
        }
        BaseQuestionFragment fragment = getCurrentFragment();
        Question item = fragment == null ? null : fragment.getCurrentItem();
        // Returns true only for an item with an answer state, a user answer and a correct result;
        // no fragment, or an unanswered item, gives false.
        return item instanceof AnswerState && ((AnswerState) item).getUserAnswer() != null
                && ((AnswerState) item).isCorrect();
    }

    /**
     * Ends the practice: stores and submits the questions, then opens the result screen.
     */
    public void onNextQuestion() {
        new BackgroundTask<String>() {
            protected void showProgress() {
                showLoadingDefault();
            }

            protected String loadInBackground() throws Exception {
                getApp().getPracticeQuestionStore().replaceQuestionGroups(questions);
                // The string that submit returns is passed to the result screen as its
                // "arg_result".
                return getDataSource().submit(questions);
            }

            protected void notifyResult(String path) {
                // With a null path, the screen closes without opening the result screen.
                if (path != null) {
                    Intent intent = new Intent(BaseQuestionActivity.this, PracticeResultActivity.class);
                    intent.putExtra("arg_result", path);
                    intent.putExtra("_practice_title", getIntent().getStringExtra("_practice_title"));
                    intent.putExtra("_practice_mode", getMode());
                    intent.putExtra("_practice_type", getPracticeKey());
                    startActivity(intent);
                }
                // Finishing happens for any result. On an error, handleError runs and the screen
                // stays.
                finish();
            }

            protected void onLoadError(Exception e) {
                handleError(e);
            }

            protected void onLoadFinished() {
                hideLoading();
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onPageSelected(int position) {
        updateNavButtons(position);
        // Reaching the last loaded page asks for more; loadQuestions ignores the call while a load
        // runs or once the end is reached.
        if (position == questions.size() - 1) {
            loadQuestions();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // Cancels a page load that is still running before the screen goes away.
        AppUtils.cancelFuture(loadTask, true);
        loadTask = null;
        super.onDestroy();
    }

    /**
     * One BaseQuestionFragment per loaded question; every page is made again on a data change, as
     * questions may have been removed.
     */
    public static class QuestionPagerAdapter extends FragmentStatePagerAdapter {
        private final BaseQuestionActivity activity;
        /**
         * Keyed by position, it holds the fragments now attached, so the activity can reach the
         * shown page's fragment.
         */
        private final SparseArray<BaseQuestionFragment> fragments = new SparseArray<BaseQuestionFragment>();

        public QuestionPagerAdapter(BaseQuestionActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page's fragment is built from its position alone.
            return BaseQuestionFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return activity.getQuestions().size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager drop and rebuild every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BaseQuestionFragment fragment = (BaseQuestionFragment) super.instantiateItem(container, position);
            // Recorded so that getFragment, and through it getCurrentFragment, can find this page.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The entry is removed only when it is this object, so a newer fragment already stored
            // for the same position is kept.
            if (fragments.get(position) == object) fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public BaseQuestionFragment getFragment(int position) {
            return fragments.get(position);
        }
    }
}

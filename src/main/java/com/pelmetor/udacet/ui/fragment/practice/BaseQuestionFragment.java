/*
 * Holds one question and the list of items it pages through: either the question alone, or a
 * group's children narrowed by the host's item filter. onCreate takes the question from the JSON
 * argument or from the host's list at groupIndex, and loadItems fills items. A question that has
 * an id but no stem text (and, for a group, no items) is then fetched in the background and the
 * views are rebuilt. bindViews draws the kind heading, a group's stem and a HackyViewPager whose
 * ItemAdapter builds one scrollable view per item. Option taps record the user's answer and report
 * it to the host's listener, and itemIndex survives recreation through the saved state.
 */
package com.pelmetor.udacet.ui.fragment.practice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Container;
import com.pelmetor.udacet.question.GroupQuestion;
import com.pelmetor.udacet.question.Option;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.practice.BaseQuestionActivity;
import com.pelmetor.udacet.ui.fragment.question.QuestionFragmentListener;
import com.pelmetor.udacet.ui.view.HackyViewPager;
import com.pelmetor.udacet.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * One page of a question screen: a question, or a group whose items it pages through one at a
 * time. In a BaseQuestionActivity it shows the host's question at its position (answerable unless
 * the host browses, content type 2); on its own it shows the question of its JSON argument with
 * answer and analysis.
 */
public class BaseQuestionFragment extends Fragment implements View.OnClickListener {
    private Question question;
    private int groupIndex;
    private int itemIndex;
    /**
     * A raw list of Question objects; loadItems clears and refills it, and ItemAdapter and the
     * index getters all read it.
     */
    private List items = new ArrayList();
    /**
     * When true, the correct answer and analysis are shown and every option button is disabled.
     */
    private boolean showAnswers;
    private HackyViewPager itemPager;
    /**
     * One adapter per fragment, reused by every pager that bindViews creates.
     */
    private final PagerAdapter adapter = new ItemAdapter();
    /**
     * The pending fetch of a question known only by kind and id.
     */
    private Future loadTask;

    public static BaseQuestionFragment newInstance(int position) {
        BaseQuestionFragment fragment = new BaseQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("arg_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public static BaseQuestionFragment newInstance(String questionJson) {
        BaseQuestionFragment fragment = new BaseQuestionFragment();
        Bundle args = new Bundle();
        args.putString("question_string", questionJson);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null when the fragment runs outside a BaseQuestionActivity; every use of the host below
     * checks for this.
     */
    private BaseQuestionActivity getHost() {
        return getActivity() instanceof BaseQuestionActivity ? (BaseQuestionActivity) getActivity() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without "arg_position", as with the JSON factory, the index defaults to 0.
        groupIndex = getArguments().getInt("arg_position", 0);
        String json = getArguments().getString("question_string");
        BaseQuestionActivity host = getHost();
        // The JSON argument wins over the host. With neither, or with an index past the end of the
        // host's list, question stays null and the page shows only an empty pager.
        if (json != null) {
            question = BaseApplication.getInstance().getQuestionFactory().fromString(json);
            showAnswers = true;
        } else if (host != null && groupIndex < host.getQuestions().size()) {
            question = (Question) host.getQuestions().get(groupIndex);
            showAnswers = host.showsAnswers();
        }
        // Only the item index is restored; the question itself is taken again from the arguments
        // or the host.
        if (savedInstanceState != null) {
            itemIndex = savedInstanceState.getInt("arg_item_index", 0);
        }
        loadItems();
        // a question given by kind and id only is fetched whole
        if (question != null && question.getId() > 0 && TextUtils.isEmpty(question.getStemText())
                && (!(question instanceof GroupQuestion) || items.isEmpty())) {
            loadTask = new BackgroundTask<Question>() {
                protected Question loadInBackground() throws Exception {
                    return BaseApplication.getInstance().getContentApi().getQuestion(question.getKind(), question.getId(), 0);
                }

                protected void notifyResult(Question result) {
                    // The fetched question replaces the stub and items are rebuilt from it. The
                    // page is redrawn only if its view already exists; otherwise onCreateView
                    // draws it later.
                    question = result;
                    loadItems();
                    if (getView() != null) bindViews((ViewGroup) getView());
                }
            }.executeOn(BaseApplication.getInstance().getTaskExecutor());
        }
    }

    @Override
    public void onDestroy() {
        AppUtils.cancelFuture(loadTask, true);
        super.onDestroy();
    }

    // a group shows its children, or those of them the host's item filter names
    private void loadItems() {
        items.clear();
        if (!(question instanceof GroupQuestion)) {
            if (question != null) items.add(question);
            return;
        }
        List children = ((GroupQuestion) question).getChildren();
        // A group without a children list keeps items empty, so the pager shows nothing.
        if (children == null) return;
        // The filter lists child positions; for example, a filter of [0, 2] over five children
        // shows the first and third children, in that order. Each entry is cast to Integer and
        // must be a valid index into children.
        List filter = getHost() == null ? null : getHost().getItemFilter(groupIndex);
        if (filter == null) {
            items.addAll(children);
        } else {
            for (Object index : filter) items.add(children.get((Integer) index));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        bindViews(layout);
        return layout;
    }

    private void bindViews(ViewGroup layout) {
        // Clearing first lets the background fetch call this again on the same layout without
        // doubling the heading or the pager.
        layout.removeAllViews();
        if (question != null) {
            TextView head = new TextView(getActivity());
            String kindName = question.getKindName();
            // A null or empty kind name gives an empty heading; otherwise the name is shown in
            // parentheses.
            head.setText(kindName == null || kindName.length() == 0 ? "" : "(" + kindName + ")");
            layout.addView(head);
            if (question instanceof GroupQuestion) {
                // Only a group's stem sits above the pager; a single question's stem is drawn
                // inside its item view.
                addText(layout, question.getStemText());
            }
        }
        itemPager = new HackyViewPager(getActivity());
        itemPager.setAdapter(adapter);
        // Moves to the restored position, or the one set by showItem, without animation.
        itemPager.setCurrentItem(itemIndex, false);
        // A height of 0 with weight 1 lets the pager take the space left below the heading and
        // stem.
        layout.addView(itemPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("arg_item_index", itemIndex);
    }

    private void addText(ViewGroup parent, String text) {
        // Null or empty text adds no view, so an item without an analysis leaves no blank line.
        if (text == null || text.length() == 0) return;
        TextView view = new TextView(getActivity());
        RichTextRenderer renderer = BaseApplication.getInstance().getRichText();
        renderer.show(view, renderer.parse(text));
        parent.addView(view);
    }

    // the item's text, its options (answerable ones as buttons), then answer and analysis when shown
    View createItemView(Question item) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        addText(layout, item.getStemText());
        String userAnswer = item instanceof AnswerState ? ((AnswerState) item).getUserAnswer() : null;
        List options = item instanceof Container ? ((Container) item).getOptions() : null;
        for (int i = 0; options != null && i < options.size(); i++) {
            Option option = (Option) options.get(i);
            Button button = new Button(getActivity());
            // The option's seq identifies it. It prefixes the button text, it is stored as the
            // user answer through the content description, and the button starts selected when it
            // equals the recorded answer.
            button.setText(BaseApplication.getInstance().getRichText().join(option.getSeq() + ". ", option.getText()));
            button.setTag(item);
            button.setContentDescription(option.getSeq());
            button.setSelected(option.getSeq().equals(userAnswer));
            // Buttons are enabled only while answers are hidden and the item can hold an answer.
            button.setEnabled(!showAnswers && item instanceof AnswerState);
            button.setOnClickListener(this);
            layout.addView(button);
        }
        if (showAnswers && item instanceof AnswerState) {
            addText(layout, "正确答案：" + ((AnswerState) item).getAnswer());
        }
        if (showAnswers) {
            addText(layout, item.getAnalysis());
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return scroll;
    }

    @Override
    public void onClick(View v) {
        // The tag is the item that the button belongs to. Enabled buttons exist only for
        // AnswerState items, so the cast holds for any tap.
        Question item = (Question) v.getTag();
        ((AnswerState) item).setUserAnswer(v.getContentDescription().toString());
        // The parent is the item layout, which also holds the stem text, so only the tapped button
        // ends up selected.
        ViewGroup options = (ViewGroup) v.getParent();
        for (int i = 0; i < options.getChildCount(); i++) {
            options.getChildAt(i).setSelected(options.getChildAt(i) == v);
        }
        QuestionFragmentListener listener = getHost() == null ? null : getHost().getQuestionListener();
        if (listener != null) {
            listener.onAnswered(this, item);
        }
    }

    /**
     * Out-of-range indexes are ignored, and the pager is moved only once it exists.
     */
    public void showItem(int index) {
        if (index >= 0 && index < items.size()) {
            itemIndex = index;
            if (itemPager != null) itemPager.setCurrentItem(index, false);
        }
    }

    public Question getQuestion() {
        return question;
    }

    /**
     * The item shown: the question itself, or the group's current child.
     */
    public Question getCurrentItem() {
        // Null when items is empty or shorter than the saved index.
        return itemIndex < items.size() ? (Question) items.get(itemIndex) : null;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public int getItemCount() {
        return items.size();
    }

    public boolean isFirstItem() {
        return itemIndex == 0;
    }

    public boolean isLastItem() {
        // Also true when items is empty, since an itemIndex of 0 is at least -1.
        return itemIndex >= items.size() - 1;
    }

    /**
     * The host's answer sheet opened over the page, or closed; nothing here plays or waits for
     * input in the meantime.
     */
    public void onMenuOpened() {
    }

    public void onMenuClosed() {
    }

    /**
     * The adapter of the items; notifyDataSetChanged reads the items again.
     */
    public PagerAdapter getAdapter() {
        return adapter;
    }

    class ItemAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Refills items before the pager counts them again, so a changed host filter takes
            // effect.
            loadItems();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so answers and option states are drawn afresh.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createItemView((Question) items.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the page view itself.
            return view == object;
        }
    }
}

/*
 * Renders a choice exercise whose stem contains blanks answered by options, with a TextView placed
 * over each placeholder. measureMaxWidth parses each option's rich text, caches it in optionTexts
 * and records the widest width; PlaceholderSpanFactory creates the spans while the stem renders;
 * LayoutReadyListener calls layoutBlanks once they are positioned. Each blank shows the cached
 * text of its question's chosen option, or its seqId if unanswered. Focusing a blank navigates the
 * pager, and activating a child page selects the matching blank and takes that child's ChoiceView
 * as the answer panel, which the toggle button shows or hides.
 */
package com.pelmetor.udacet.ui.question;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.ChoiceExercise;
import com.pelmetor.udacet.exercise.ChoiceOption;
import com.pelmetor.udacet.exercise.ChoiceQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;
import com.pelmetor.widget.PlaceHolderSpan;

import java.util.ArrayList;
import java.util.List;

public class FillBlankView extends PagerRenderBase implements OnClickListener, OnFocusChangeListener {

    private boolean laidOut = false;
    private boolean focused = false;
    /**
     * Mirrors the answer panel's visibility and is reread from answerView each time a child page
     * activates.
     */
    private boolean showingAnswer = false;
    TextView questionTextView;
    private TextView titleView;
    /**
     * Renderer of the active child page; it stays null until a child activates, and clicks are
     * ignored until then.
     */
    private ChoiceView answerView;
    private FrameLayout blankContainer;
    private TextView toggleButton;
    int textWidth;
    int paddingHorizontal;
    int paddingVertical;
    List placeholderSpans;
    private List blankViews;
    /**
     * Parsed option texts keyed by the first character of each option's seq; two seqs with the
     * same first character share a key, and the later put replaces the earlier one.
     */
    private SparseArray optionTexts;
    private int focusIndex;
    private ChoiceExercise question;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Object data) {

        question = (ChoiceExercise) data;
        int blanksCount = question.getQuestions().size();
        int optionsCount = question.getOptions().size();
        placeholderSpans = new ArrayList(blanksCount);
        blankViews = new ArrayList(blanksCount);
        optionTexts = new SparseArray(optionsCount);

        View v = inflater.inflate(R.layout.page_exercise_fillblank, parent, false);
        QuestionRenderer.bindQuestionTitle(v, question);
        QuestionRenderer.bindPager(v, getRenderContext());
        titleView = (TextView) v.findViewById(R.id.title);

        blankContainer = (FrameLayout) v.findViewById(R.id.blanks_container);
        questionTextView = (TextView) v.findViewById(R.id.stem);
        toggleButton = (TextView) v.findViewById(R.id.toggle_answer);

        toggleButton.setOnClickListener(this);

        // This must run before the stem is rendered, because the span factory reads textWidth, and
        // it also fills optionTexts, which setBlankText reads.
        textWidth = (int) measureMaxWidth();

        Resources res = getCourse().getContext().getResources();
        paddingHorizontal = res.getDimensionPixelSize(R.dimen.blank_span_padding_x);
        paddingVertical = res.getDimensionPixelSize(R.dimen.blank_span_padding_y);

        questionTextView.getViewTreeObserver().addOnPreDrawListener(
                new LayoutReadyListener(this));
        BaseApplication.getInstance().getRichText().show(questionTextView,
                question.getStemText(), new PlaceholderSpanFactory(this));
        return v;
    }

    private float measureMaxWidth() {
        Paint paint = questionTextView.getPaint();
        float maxWidth = 0;

        for (ChoiceOption option : (List<ChoiceOption>) question.getOptions()) {
            CharSequence optionText = BaseApplication.getInstance().getRichText().parse(option.getText());
            optionTexts.put(option.getSeq().charAt(0), optionText);
            // The parsed text is measured rather than the raw option markup.
            float textWidth = paint.measureText(optionText, 0, optionText.length());
            if (maxWidth < textWidth) {
                maxWidth = textWidth;
            }
        }
        return maxWidth;
    }

    final void layoutBlanks() {
        List<ChoiceQuestion> blanks = question.getQuestions();
        int blanksCount = blanks.size();
        LayoutInflater inflater = LayoutInflater.from(getCourse().getContext());
        // Spans and questions are paired by index up to the shorter list.
        for (int i = 0, n = placeholderSpans.size(); i < n && i < blanksCount; i++) {
            PlaceHolderSpan span = (PlaceHolderSpan) placeholderSpans.get(i);
            View blank = inflater.inflate(R.layout.textview_fill_blank,
                    blankContainer, false);
            blank.setOnFocusChangeListener(this);

            MarginLayoutParams layoutParams = (MarginLayoutParams) blank
                    .getLayoutParams();
            // The stem's padding is added because the blank is positioned by margins inside
            // blankContainer.
            layoutParams.topMargin = span.getY() + questionTextView.getPaddingTop();
            layoutParams.leftMargin = span.getX()
                    + questionTextView.getPaddingLeft();
            layoutParams.width = span.getWidth();
            layoutParams.height = span.getHeight();
            blank.setLayoutParams(layoutParams);
            blankContainer.addView(blank);
            ChoiceQuestion smallQuestion = blanks.get(i);
            TextView textView = (TextView) blank;
            blankViews.add(textView);
            textView.setTag(smallQuestion);
            setBlankText(textView, smallQuestion.getAnswer(), smallQuestion.getSeqId());
        }
        laidOut = true;
        focusFirstBlank();
    }

    private void setBlankText(final TextView view, final String answer, int seqId) {
        if (!TextUtils.isEmpty(answer)) {
            // The answer's first character selects the cached option text: answer "B" shows option
            // B's parsed text. A missing key makes SparseArray.get return null.
            view.setText((CharSequence) optionTexts.get(answer.charAt(0)));
        } else {
            view.setText(String.valueOf(seqId));
        }
    }

    private void focusFirstBlank() {
        // Runs only after layout and while showing; an index past the last blank is ignored.
        if (laidOut && focused && focusIndex < blankViews.size()) {
            ((View) blankViews.get(focusIndex)).requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Registered only on toggleButton, so v is that button.
        if (answerView == null) {
            return;
        }
        if (showingAnswer) {
            showingAnswer = false;
            ((TextView) v).setText(R.string.show_answer);
            answerView.setChoiceVisible(showingAnswer);
        } else {
            showingAnswer = true;
            ((TextView) v).setText(R.string.hide_answer);
            answerView.setChoiceVisible(showingAnswer);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ChoiceQuestion q = (ChoiceQuestion) v.getTag();
            // SeqIds start at 1 and pager locations at 0: seqId 2 navigates to "/1".
            String location = "/" + (q.getSeqId() - 1);
            getRenderContext().navigateTo(location);
        }
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean isActive) {
        super.onChildVisibilityChanged(child, isActive);
        if (isActive) {
            QuestionRenderer.bindProgress(titleView,
                    (Question) getModel(Question.class), child);
            ContentPage cpage = (ContentPage) child;
            // The child's renderer must be a ChoiceView or the cast throws; when it is non-null,
            // the button label follows the panel's current visibility, so a visible panel shows
            // hide_answer.
            answerView = (ChoiceView) cpage.getRenderer();
            if (answerView != null) {
                showingAnswer = answerView.isChoiceVisible();
                int txtId = showingAnswer ? R.string.hide_answer : R.string.show_answer;
                toggleButton.setText(txtId);
            }
            Question q = (Question) cpage.getData();
            focusIndex = q.getSeqId() - 1;
            focusFirstBlank();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only the focus flag changes here; focus itself is requested later by layoutBlanks or a
        // child activation.
        focused = true;
    }

    @Override
    public void onHide() {
        super.onHide();
        focused = false;
    }
}

/*
 * Renders a cloze exercise: the stem text with an in-line gap per placeholder, focusable blank
 * views laid over those gaps, and the child pages bound by QuestionRenderer.bindPager. createView
 * measures the widest option, registers BlankLayoutListener and renders the stem through
 * BlankSpanParser, which fills placeholders. Once the last placeholder has a position, the
 * listener calls layoutBlanks to place one view over each gap. Focusing a blank navigates to that
 * blank's page, and a page becoming visible moves focus to its blank. focusBlank acts only after
 * layout and onShow have both happened.
 */
package com.pelmetor.udacet.ui.pager;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.ChoiceExercise;
import com.pelmetor.udacet.exercise.ChoiceOption;
import com.pelmetor.udacet.exercise.ChoiceQuestion;
import com.pelmetor.widget.PlaceHolderSpan;

import java.util.ArrayList;
import java.util.List;

public class ClozeFragment extends PagerRenderBase implements View.OnFocusChangeListener {

    private ChoiceExercise question;

    private TextView titleView;
    private FrameLayout container;
    /**
     * One TextView per laid-out blank, in placeholder order, so index seqId - 1 finds a question's
     * blank.
     */
    private List blankViews;

    // cloze values
    private SparseArray optionLabels;
    /**
     * Filled by BlankSpanParser while the stem renders, in the order the gaps appear, and then
     * read by BlankLayoutListener and layoutBlanks.
     */
    List placeholders;

    TextView contentView;
    /**
     * Widest rendered option text in pixels, used as the maximum content width of every
     * placeholder so that any option fits any blank.
     */
    int blankWidth;
    int blankPaddingH;
    int blankPaddingV;

    /**
     * laidOut is set by layoutBlanks, and resumed follows onShow and onHide; focusIndex is the
     * blankViews index of the child page last made visible.
     */
    private boolean laidOut = false;
    private boolean resumed = false;
    private int focusIndex;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        question = (ChoiceExercise) data;

        int blanks = question.getQuestions().size();
        int options = question.getOptions().size();
        // These are only initial capacities; the lists stay empty until the stem renders and the
        // blanks are laid out.
        placeholders = new ArrayList(blanks);
        blankViews = new ArrayList(blanks);
        optionLabels = new SparseArray(options);

        View view = inflater.inflate(R.layout.practice_cloze, container, false);

        QuestionRenderer.bindQuestionTitle(view, question);
        QuestionRenderer.bindPager(view, getRenderContext());

        titleView = (TextView) view.findViewById(R.id.caption);
        this.container = (FrameLayout) view.findViewById(R.id.options);
        contentView = (TextView) view.findViewById(R.id.content);

        // Must follow the contentView lookup because it measures with that view's paint, and must
        // precede rendering because BlankSpanParser reads blankWidth; it also fills optionLabels.
        blankWidth = (int) measureMaxWidth();

        Resources res = getCourse().getContext().getResources();
        blankPaddingH = res.getDimensionPixelSize(R.dimen.blank_padding_h);
        blankPaddingV = res.getDimensionPixelSize(R.dimen.blank_padding_v);
        // The listener keeps returning true until the last placeholder has a Y of 0 or more, then
        // removes itself and calls layoutBlanks once.
        contentView.getViewTreeObserver().addOnPreDrawListener(new BlankLayoutListener(this));

        final RichTextRenderer render = BaseApplication.getInstance().getRichText();
        render.show(contentView, question.getStemText(), new BlankSpanParser(this));

        return view;
    }

    /**
     * Parses each option's rich text, caches it in optionLabels keyed by the first character of
     * its seq, and returns the widest width measured with the stem's paint. For example, options A
     * at 40 px and B at 55 px give 55, and no options give 0.
     */
    private float measureMaxWidth() {
        Paint paint = contentView.getPaint();
        float contentWidth = 0;

        for (ChoiceOption option : (List<ChoiceOption>) question.getOptions()) {
            String key = option.getSeq();

            CharSequence text = BaseApplication.getInstance()
                    .getRichText().parse(option.getText());
            optionLabels.put(key.charAt(0), text);

            float width = paint.measureText(text, 0, text.length());
            if (contentWidth < width) {
                contentWidth = width;
            }
        }

        return contentWidth;
    }

    /**
     * Builds blank views up to the smaller of the placeholder count and the question count. Each
     * view is positioned by margins at the placeholder's coordinates plus the content view's
     * padding. For example, a placeholder at x 30, y 12 with padding left 8 and top 4 gets
     * leftMargin 38 and topMargin 16. Each view is tagged with its ChoiceQuestion and filled from
     * the stored answer.
     */
    final void layoutBlanks() {
        List blanks = question.getQuestions();

        int questionSize = blanks.size();
        LayoutInflater inflater = LayoutInflater.from(getCourse().getContext());
        int size = placeholders.size();

        for (int i = 0; i < size && i < questionSize; ++i) {

            PlaceHolderSpan placeholder = (PlaceHolderSpan) placeholders.get(i);
            View view = inflater.inflate(R.layout.choice_cloze_blank, container, false);
            view.setOnFocusChangeListener(this);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = placeholder.getY() + contentView.getPaddingTop();
            params.leftMargin = placeholder.getX() + contentView.getPaddingLeft();
            params.width = placeholder.getWidth();
            params.height = placeholder.getHeight();
            view.setLayoutParams(params);

            container.addView(view);

            ChoiceQuestion mq = (ChoiceQuestion) blanks.get(i);

            TextView blankView = (TextView) view;
            blankViews.add(blankView);
            blankView.setTag(mq);

            fillBlank(blankView, mq.getUserAnswer(), mq.getSeqId());
        }

        // Marks the blanks as ready, then focuses the blank of the current child page if the
        // fragment is shown.
        this.laidOut = true;
        focusBlank();
    }

    /**
     * Shows the option text cached under the answer's first character, or the blank's seq number
     * when there is no answer. For example, answer "C" shows option C's text, and an unanswered
     * blank 3 shows "3".
     */
    private void fillBlank(TextView blankView, String label, int seq) {
        if (!TextUtils.isEmpty(label)) {
            blankView.setText((CharSequence) optionLabels.get(label.charAt(0)));
        } else {
            blankView.setText(seq + "");
        }
    }

    /**
     * Requests focus only when the blanks exist, the fragment is shown and focusIndex names an
     * existing blank; gaining focus then runs onFocusChange.
     */
    private void focusBlank() {
        if (laidOut && resumed && focusIndex < blankViews.size()) {
            View current = (View) blankViews.get(focusIndex);
            current.requestFocus();
        }
    }

    public void updateBlank(ChoiceQuestion mq) {
        // seqId is 1-based: seqId 1 maps to blankViews index 0; a question past the last blank
        // has none.
        if (mq.getSeqId() - 1 >= blankViews.size()) {
            return;
        }
        TextView blankView = (TextView) blankViews.get(mq.getSeqId() - 1);
        fillBlank(blankView, mq.getUserAnswer(), mq.getSeqId());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The page path is "/" plus the zero-based blank index, so a blank tagged with seqId 2
            // navigates to "/1".
            String pagePath = "/" + (((ChoiceQuestion) v.getTag()).getSeqId() - 1);
            getRenderContext().navigateTo(pagePath);
        }
    }

    /**
     * When a child page shows, updates the progress caption, makes that page's MultiChoiceFragment
     * re-sync and rebind its options, and moves focus to the matching blank.
     */
    @Override
    public void onChildVisibilityChanged(PageNode child, boolean visible) {
        super.onChildVisibilityChanged(child, visible);

        if (visible) {
            QuestionRenderer.bindProgress(titleView, (Question) getModel(Question.class), child);

            MultiChoiceFragment mcf = (MultiChoiceFragment) ((ContentPage)child).getRenderer();
            if (mcf != null) {
                mcf.refreshOptions();
            }

            // seqId is 1-based, so the page for seqId 4 focuses blankViews index 3.
            focusIndex = ((Question) ((ContentPage)child).getData()).getSeqId() - 1;
            focusBlank();
        }
    }

    /**
     * Only records that the fragment is shown; focus is applied at the next layoutBlanks or child
     * visibility change.
     */
    @Override
    public void onShow() {
        super.onShow();

        resumed = true;
    }

    @Override
    public void onHide() {
        super.onHide();

        resumed = false;
    }

}

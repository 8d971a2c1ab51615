/*
 * Renders an audio passage whose stem text contains blanks, each covered by a TextView placed over
 * a placeholder in the stem. createView measures the widest answer, registers
 * AudioLayoutReadyListener and then renders the stem with AudioPlaceholderSpanFactory, which
 * builds a PlaceHolderSpan for each placeholder and appends it to placeholderSpans. When the last
 * span has a position, the listener calls layoutBlanks, which adds one blank for each span and
 * question pair. Focusing a blank navigates the pager to its question, and activating a child page
 * moves focus back to the matching blank, but only while laidOut and focused are both true. The
 * audio player is loaded on onShow, paused on onHide and released on destroy.
 */
package com.pelmetor.udacet.ui.question;

import android.content.res.Resources;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.ContentPage;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.question.Audio;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.AudioPassage;
import com.pelmetor.udacet.exercise.SimpleItem;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.question.AudioPlayerView;
import com.pelmetor.widget.PlaceHolderSpan;

import java.util.ArrayList;
import java.util.List;

public class AudioFillBlankView extends PagerRenderBase implements
        OnFocusChangeListener, MediaPlayerListener {

    /**
     * Set only at the end of layoutBlanks; until then focusFirstBlank does nothing.
     */
    private boolean laidOut = false;
    /**
     * True between onShow and onHide, so a blank takes focus only in that window.
     */
    private boolean focused = false;
    /**
     * Package-private so AudioLayoutReadyListener can reach its view tree observer.
     */
    TextView questionTextView;
    private AudioPassage question;
    private AudioPlayerView audioPlayer;
    private TextView titleView;
    private FrameLayout blankContainer;
    /**
     * Width in pixels of the widest answer, truncated by the int cast (87.6 becomes 87);
     * AudioPlaceholderSpanFactory uses it as every span's maximum content width.
     */
    int textWidth;
    int paddingHorizontal;
    int paddingVertical;
    /**
     * Zero-based index of the blank for the active child page: seqId 3 gives index 2.
     */
    private int focusIndex;
    /**
     * Spans in the order they are rendered; index i is paired with question i in layoutBlanks.
     */
    List placeholderSpans;
    private List blankViews;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Object data) {

        question = (AudioPassage) data;
        // The question count is only an initial capacity; the stem may hold a different number of
        // placeholders.
        final int blanksCount = question.getQuestions().size();
        placeholderSpans = new ArrayList(blanksCount);
        blankViews = new ArrayList(blanksCount);


        View v = inflater.inflate(R.layout.page_exercise_fillblank_audio, parent, false);
        audioPlayer = (AudioPlayerView) v.findViewById(R.id.audio_player);
        audioPlayer.setOnPlayerStatusChangeListener(this);

        QuestionRenderer.bindQuestionTitle(v, question);
        QuestionRenderer.bindPager(v, getRenderContext());

        titleView = (TextView) v.findViewById(R.id.title);
        blankContainer = (FrameLayout) v.findViewById(R.id.blanks_container);
        questionTextView = (TextView) v.findViewById(R.id.question);

        // This needs questionTextView for its paint and must run before the stem is rendered,
        // because the span factory reads textWidth as it builds each span.
        textWidth = (int) measureMaxWidth();

        Resources res = getCourse().getContext().getResources();
        paddingHorizontal = res.getDimensionPixelSize(R.dimen.blank_span_padding_x);
        paddingVertical = res.getDimensionPixelSize(R.dimen.blank_span_padding_y);

        // The listener is registered first because the spans it checks are created during the show
        // call below.
        questionTextView.getViewTreeObserver().addOnPreDrawListener(
                new AudioLayoutReadyListener(this));
        BaseApplication.getInstance().getRichText().show(questionTextView,
                question.getStemText(), new AudioPlaceholderSpanFactory(this));
        return v;
    }

    /**
     * Measures each answer with the stem's paint and keeps the largest width: answers "cat" and
     * "elephant" give the width of "elephant". With no questions the result is 0.
     */
    private float measureMaxWidth() {
        Paint paint = questionTextView.getPaint();
        float maxWidth = 0;

        for (SimpleItem q : (List<SimpleItem>) question.getQuestions()) {
            float textWidth = paint.measureText(q.getAnswer());
            if (maxWidth < textWidth) {
                maxWidth = textWidth;
            }
        }
        return maxWidth;
    }

    /**
     * Called once from AudioLayoutReadyListener; extra spans or extra questions past the shorter
     * count get no blank.
     */
    final void layoutBlanks() {
        List<SimpleItem> blanks = question.getQuestions();
        int blanksCount = blanks.size();
        LayoutInflater inflater = LayoutInflater.from(getCourse().getContext());
        // Stops at the shorter list: 3 spans and 2 questions lay out 2 blanks.
        for (int i = 0, n = placeholderSpans.size(); i < n && i < blanksCount; i++) {
            PlaceHolderSpan span = (PlaceHolderSpan) placeholderSpans.get(i);
            View blank = inflater.inflate(R.layout.textview_fill_blank,
                    blankContainer, false);
            blank.setOnFocusChangeListener(this);

            MarginLayoutParams layoutParams = (MarginLayoutParams) blank
                    .getLayoutParams();
            // The stem's padding is added to the span's x and y, because the blank is positioned
            // by margins inside blankContainer.
            layoutParams.topMargin = span.getY() + questionTextView.getPaddingTop();
            layoutParams.leftMargin = span.getX()
                    + questionTextView.getPaddingLeft();
            layoutParams.width = span.getWidth();
            layoutParams.height = span.getHeight();
            blank.setLayoutParams(layoutParams);
            blankContainer.addView(blank);
            SimpleItem smallQuestion = blanks.get(i);
            TextView textView = (TextView) blank;
            blankViews.add(textView);
            // The tag lets onFocusChange find the question behind the focused blank.
            textView.setTag(smallQuestion);
            setBlankText(textView, smallQuestion.getAnswer(), smallQuestion.getSeqId());
        }
        // laidOut is set only after all blanks exist, so a focusIndex already chosen by
        // onChildVisibilityChanged can take effect now.
        laidOut = true;
        focusFirstBlank();
    }

    /**
     * An answered blank shows its answer; an empty one shows its seqId, so seqId 3 with no answer
     * shows "3".
     */
    private void setBlankText(final TextView view, final String answer, int seqId) {
        if (!TextUtils.isEmpty(answer)) {
            view.setText(answer);
        } else {
            view.setText(String.valueOf(seqId));
        }
    }

    private void focusFirstBlank() {
        // An index past the last blank, such as 4 with 3 blanks, is ignored.
        if (laidOut && focused && focusIndex < blankViews.size()) {
            ((View) blankViews.get(focusIndex)).requestFocus();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            SimpleItem q = (SimpleItem) v.getTag();
            // SeqIds start at 1 and pager locations at 0, so seqId 2 navigates to "/1", the page
            // that onChildVisibilityChanged maps back to index 1.
            String location = "/" + (q.getSeqId() - 1);
            getRenderContext().navigateTo(location);
        }
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean isActive) {
        super.onChildVisibilityChanged(child, isActive);
        // The child must be a ContentPage whose data is a Question, or the casts throw.
        if (isActive) {
            QuestionRenderer.bindProgress(titleView,
                    (Question) getModel(Question.class), child);
            ContentPage cpage = (ContentPage) child;
            Question q = (Question) cpage.getData();
            focusIndex = q.getSeqId() - 1;
            focusFirstBlank();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // onShow does not request focus itself; focus waits for layoutBlanks or the next child
        // activation.
        focused = true;
        if (audioPlayer != null) {
            Audio audio = question.getAudio();
            if (audio != null) {
                audioPlayer.setDataSource(audio.getAudioPath());
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        focused = false;
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void destroy() {
        if (audioPlayer != null) {
            audioPlayer.setOnPlayerStatusChangeListener(null);
            audioPlayer.release();
            audioPlayer = null;
        }
        super.destroy();
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Extra code 4369 is reported as an ApiError built from error_play_audio, returning true;
        // any other error returns false.
        if (extra == 4369 &&
                getCourse() != null
                && getCourse().getContext() != null) {
            BaseApplication.getInstance().handleError(new ApiError(0,
                    getCourse().getContext().getString(R.string.error_play_audio)));
            return true;
        }
        return false;
    }
}

/*
 * Shows one vocabulary entry: word, phonetic symbol, explanation and an audio player that is
 * clicked to play whenever the page is shown. bindViews also joins up to three optional parts, the
 * memorization text, the phase text and the examples, into one CharSequence through the rich-text
 * renderer. That text is rendered into the mnemonic view, and a part is added only when present.
 * Audio errors go to the application's error handler. The player is paused on hide and released on
 * destroy.
 */
package com.pelmetor.udacet.ui.pager;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span.WrappedTextSpan;
import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.exercise.Vocabulary;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.practice.PronunciationView;

import java.util.List;

public class PronunciationFragment extends PagerRenderBase implements MediaPlayerListener {


    private PronunciationView player;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        Vocabulary v;
        View view;

        v = (Vocabulary) data;

        view = inflater.inflate(R.layout.practice_pronunciation, container, false);

        player = (PronunciationView) view.findViewById(R.id.player);
        player.setOnPlayerStatusChangeListener(this);

        bindViews(view, v);

        return view;
    }

    private void bindViews(View view, Vocabulary v) {
        CharSequence bracet = "";
        // With no audio path the player is hidden and given no source.
        if (TextUtils.isEmpty(v.getAudioPath())){
            player.setVisibility(View.GONE);
        }else {
            player.setAudioPath(v.getAudioPath());
        }

        final RichTextRenderer renderer = BaseApplication.getInstance().getRichText();

        TextView word = (TextView) view.findViewById(R.id.word);
        word.setText(v.getWord());

        TextView phonogram = (TextView) view.findViewById(R.id.phonogram);
        renderer.show(phonogram, v.getSymbol());

        TextView explanation = (TextView) view.findViewById(R.id.explanation);
        renderer.show(explanation, v.getExplanation());

        String remind = v.getMemorization();
        String mode = v.getPhase();
        CharSequence examples = "";
        // An empty value or the literal "{}" or "[]" counts as absent. A present value is wrapped
        // in a textquote object with a grey label and zero margin, followed by a linespace of 6.
        // The value is inserted unquoted as "text", so it must already be valid rich-text JSON.
        if (!TextUtils.isEmpty(remind) && !"{}".equals(remind) && !"[]".equals(remind)) {

            remind = String.format("{'type':'textquote','quote':'%s','text':%s," +
                            "'formats':['margin:%s','color:%s','linespace:4dp']}",
                    "[记]  ", remind, "0dp", "#999999");
            bracet = renderer.join(bracet, remind,
                    "{'type':'linespace','space':6}");
        }

        // Uses the same absent test and wrapping as the memorization part, and is appended after
        // it.
        if (!TextUtils.isEmpty(mode) && !"{}".equals(mode) && !"[]".equals(mode)) {
            mode = String.format("{'type':'textquote','quote':'%s','text':%s," +
                            "'formats':['margin:%s','color:%s','linespace:4dp']}",
                    "[考]  ", v.getPhase(), "0dp", "#999999");
            bracet = renderer.join(bracet, mode,
                    "{'type':'linespace','space':6}");
        }

        // getExamples must not return null. Examples are joined with newline markers and carried
        // by a WrappedTextSpan with grey color, pronunciation_space padding and a label. The span
        // covers the whole five-character word "quote" so it has text to attach to.
        List<String> strs = v.getExamples();
        if (!strs.isEmpty()) {
            for (String str : strs) {
                examples = renderer.join(examples, str, "{'type':'newline'}");
            }

            int padding = explanation.getResources().getDimensionPixelSize(R.dimen
                    .pronunciation_space);
            WrappedTextSpan span = new WrappedTextSpan(Color.parseColor("#999999"), padding, 0, "[例]  ", examples);
            SpannableString quote = new SpannableString("quote");
            quote.setSpan(span, 0, "quote".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            bracet = renderer.join(bracet, quote);
        }

        TextView mnemonic = (TextView) view.findViewById(R.id.mnemonic);
        renderer.show(mnemonic, bracet);
    }

    /**
     * Clicks the player button on every show to start playback; nothing happens if getPlayerButton
     * returns null.
     */
    @Override
    public void onShow() {
        super.onShow();
        View view = player.getPlayerButton();
        if (view!=null){
            view.performClick();
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {
    }

    /**
     * Reports an ApiError with code 0 and a fixed message through the application, then returns
     * true to mark the error handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        BaseApplication.getInstance().handleError(
                new ApiError(0, "音频文件加载失败！"));
        return true;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onHide() {
        super.onHide();

        if (player != null) {
            player.pause();
        }
    }

    /**
     * The listener is detached before release, and the field is nulled so that a later onHide
     * skips the pause.
     */
    @Override
    public void destroy() {
        if (player != null) {
            player.setOnPlayerStatusChangeListener(null);
            player.release();
            player = null;
        }

        super.destroy();
    }

}

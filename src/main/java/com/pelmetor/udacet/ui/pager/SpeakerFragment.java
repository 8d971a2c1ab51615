/*
 * Renders a listening exercise: title, a SpeakerView player, a progress caption and the child
 * pages bound by QuestionRenderer.bindPager. The exercise audio is loaded in onShow only when the
 * player is not already active. onHide pauses playback, and destroy detaches the listener and
 * releases the player. Each time a child page becomes visible, the caption is rebound to show
 * progress for that child.
 */
package com.pelmetor.udacet.ui.pager;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.exercise.AudioExercise;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.practice.SpeakerView;

public class SpeakerFragment extends PagerRenderBase implements MediaPlayerListener {


    private SpeakerView speakerView;
    private TextView textView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Object data) {
        AudioExercise e;

        e = (AudioExercise) data;

        View view = inflater.inflate(R.layout.listenandchoose_view, container, false);

        QuestionRenderer.bindQuestionTitle(view, e);

        speakerView = (SpeakerView) view.findViewById(R.id.player);
        speakerView.setOnPlayerStatusChangeListener(this);

        textView = (TextView) view.findViewById(R.id.caption);

        QuestionRenderer.bindPager(view, getRenderContext());

        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        if (speakerView != null) {
            // The isActive check keeps repeated shows from reloading; the audio path comes from
            // the AudioExercise model held by this page.
            if (!speakerView.isActive()) {
                AudioExercise e = (AudioExercise) getModel(AudioExercise.class);
                speakerView.load(e.getAudio().getAudioPath());
            }
        }
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean visible) {
        super.onChildVisibilityChanged(child, visible);

        if (visible) {
            // Progress is bound only for the child that became visible; hiding a child leaves the
            // caption unchanged.
            QuestionRenderer.bindProgress(textView, (Question) getModel(Question.class), child);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        if (speakerView != null) {
            speakerView.pause();
        }
    }

    @Override
    public void destroy() {
        // The listener is cleared before release so the player no longer calls back into this
        // fragment.
        if (speakerView != null) {
            speakerView.setOnPlayerStatusChangeListener(null);
            speakerView.release();
        }

        super.destroy();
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
}

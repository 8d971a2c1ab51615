/*
 * Renders an audio listening exercise page with an audio player, the audio's text and the question
 * title and pager. createView inflates the layout, registers this object as the player's status
 * listener and keeps the root view so that onChildVisibilityChanged can later bind progress into
 * it. Each onShow sets the player's source from the AudioExercise model, onHide pauses it, and
 * destroy detaches the listener, releases the player and clears the field. Player errors are
 * reported through the application only for one specific extra code.
 */
package com.pelmetor.udacet.ui.question;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.pager.PageNode;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.question.Audio;
import com.pelmetor.udacet.exercise.AudioExercise;
import com.pelmetor.udacet.exercise.AudioListening;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.question.AudioPlayerView;

public class AudioChoiceView extends PagerRenderBase implements MediaPlayerListener {
    private AudioExercise question;
    private AudioPlayerView audioPlayer;
    private View rootView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Object data) {
        // The data must be an AudioListening; any other type throws ClassCastException here.
        question = (AudioListening) data;
        View v = inflater.inflate(R.layout.page_exercise_choice_audio, parent, false);
        audioPlayer = (AudioPlayerView) v.findViewById(R.id.audio_player);
        audioPlayer.setOnPlayerStatusChangeListener(this);
        QuestionRenderer.bindQuestionTitle(v, question);

        TextView questionText = (TextView) v.findViewById(R.id.question);
        Audio audio = question.getAudio();
        // Without audio the question TextView keeps whatever text the layout gives it.
        if (audio != null) {
            BaseApplication.getInstance().getRichText().show(questionText, audio.getAudioText());
        }
        QuestionRenderer.bindPager(v, getRenderContext());
        rootView = v;
        return v;
    }

    @Override
    public void onChildVisibilityChanged(PageNode child, boolean isActive) {
        super.onChildVisibilityChanged(child, isActive);
        QuestionRenderer.bindProgress(rootView, question, child);
    }

    @Override
    public void onShow() {
        super.onShow();

        if (audioPlayer != null) {
            // The source comes from getModel(AudioExercise.class), not from the question field,
            // and it is set again on every onShow call.
            AudioExercise dialog = (AudioExercise) getModel(AudioExercise.class);
            Audio audio = dialog.getAudio();
            if (audio != null) {
                audioPlayer.setDataSource(audio.getAudioPath());
            }
        }
    }

    @Override
    public void onHide() {
        super.onHide();

        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    public void destroy() {

        // After destroy the null field makes onShow and onHide skip the player, so a destroyed
        // page never touches a released player.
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

        // Only extra code 4369 is handled, and only while a course context exists to read the
        // error_play_audio string; it is wrapped in an ApiError with code 0 and passed to
        // handleError, returning true. Every other error returns false.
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

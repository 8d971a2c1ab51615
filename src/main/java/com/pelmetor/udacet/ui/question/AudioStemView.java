/*
 * Renders an audio exercise's stem page with its title, the audio's text and the exercise's first
 * question bound as a text question. The player registered in createView gets its source from the
 * AudioExercise model on each onShow, is paused on onHide, and on destroy is detached, released
 * and cleared, so later lifecycle calls skip it.
 */
package com.pelmetor.udacet.ui.question;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.question.Audio;
import com.pelmetor.udacet.exercise.AudioExercise;
import com.pelmetor.udacet.exercise.TextQuestion;
import com.pelmetor.udacet.ui.pager.PagerRenderBase;
import com.pelmetor.udacet.ui.pager.QuestionRenderer;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.question.AudioPlayerView;
import com.pelmetor.udacet.util.AppUtils;

public class AudioStemView extends PagerRenderBase implements MediaPlayerListener {

    private AudioPlayerView audioPlayer;
    AudioExercise question;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Object data) {
        question = (AudioExercise) data;
        View v = inflater.inflate(R.layout.page_exercise_dialog_stem, parent, false);
        QuestionRenderer.bindQuestionTitle(v, question);

        audioPlayer = (AudioPlayerView) v.findViewById(R.id.audio_player);
        audioPlayer.setOnPlayerStatusChangeListener(this);

        TextView questionText = (TextView) v.findViewById(R.id.question);
        Audio audio = question.getAudio();
        // Without audio the question TextView keeps its layout content.
        if (audio != null) {
            BaseApplication.getInstance().getRichText().show(questionText, audio.getAudioText());
        }


        // A non-null first question that is not a TextQuestion throws ClassCastException here.
        QuestionRenderer.bindTextQuestion(v, (TextQuestion) AppUtils.firstOrNull(this.question.getQuestions()));

        return v;
    }

    @Override
    public void onShow() {
        super.onShow();

        if (audioPlayer != null) {
            // The source comes from getModel(AudioExercise.class), not the question field, and is
            // set again on every onShow call.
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

        // After destroy the null field makes onShow and onHide skip the player.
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
    public boolean onError(MediaPlayer mp, int what, int extra) {

        // Only extra code 4369 with a live course context is reported, as an ApiError with code 0,
        // and returns true; any other error returns false.
        if (extra == 4369 &&
                getCourse() != null
                && getCourse().getContext() != null) {
            BaseApplication.getInstance().handleError(new ApiError(0,
                    getCourse().getContext().getString(R.string.error_play_audio)));
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onCompletion() {
    }
}

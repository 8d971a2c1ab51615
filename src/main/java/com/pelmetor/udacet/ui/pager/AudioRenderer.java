/*
 * Renders a single-audio question page and ties a SpeakerView's lifetime to the page's visibility.
 * createView inflates the layout, binds the title and pager and registers this as the player
 * listener. onShow loads the model's audio path, onHide pauses playback, and destroy detaches and
 * releases the player. Load failures are reported through the application's error handler.
 */
package com.pelmetor.udacet.ui.pager;

import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.error.ApiError;
import com.pelmetor.udacet.exercise.AudioExercise;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.udacet.ui.view.practice.SpeakerView;

public class AudioRenderer extends PagerRenderBase implements MediaPlayerListener
{
	private SpeakerView speakerView;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Object data)
	{
		AudioExercise question = (AudioExercise) data;
		View renderView = inflater.inflate(R.layout.render_1audio, container, false);
		QuestionRenderer.bindQuestionTitle(renderView, question);
		this.speakerView = (SpeakerView) renderView.findViewById(R.id.speaker_view);
		this.speakerView.setOnPlayerStatusChangeListener(this);
		QuestionRenderer.bindPager(renderView, getRenderContext());
		return renderView;
	}

	@Override
	public void onShow()
	{
		super.onShow();
		// The isActive check means audio is loaded only while the player is not active, so
		// re-showing an active page does not reload it.
		if ((this.speakerView != null) && (!this.speakerView.isActive())) {
			AudioExercise question = (AudioExercise) getModel(AudioExercise.class);
			this.speakerView.load(question.getAudio().getAudioPath());
		}
	}

	@Override
	public void onHide()
	{
		super.onHide();
		if (this.speakerView != null) {
			this.speakerView.pause();
		}
	}

	@Override
	public void destroy()
	{
		if (this.speakerView != null)
		{
			this.speakerView.setOnPlayerStatusChangeListener(null);
			this.speakerView.release();
			// Cleared so the null checks in onShow and onHide skip the released player.
			this.speakerView = null;
		}
		super.destroy();
	}

	@Override
	public void onPrepared()
	{
	}

	@Override
	public void onCompletion()
	{
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra)
	{
		ApiError error = new ApiError(0, "音频文件加载失败！");
		BaseApplication.getInstance().handleError(error);
		return true;
	}

	@Override
	public void onStop()
	{
	}
}

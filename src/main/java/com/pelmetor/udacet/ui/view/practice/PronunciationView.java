/*
 * Audio player view with a plain play button; like the text variant it enables the button in
 * onSetup, replaces the base click listener with a PronunciationClickListener, and calls play
 * again on completion while playPending is set. Pausing and releasing both clear playPending.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pelmetor.udacet.R;

public class PronunciationView extends BaseAudioPlayerView {
	
	private View playButtonView;
	String audioPath;
	boolean playPending = false;
	public PronunciationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PronunciationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PronunciationView(Context context) {
		super(context);
	}


	@Override
	protected void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.pronunciation_view, this, true);
		// Set from the base constructor's init; the field must stay without an initializer to keep
		// this value.
		playButtonView = findViewById(R.id.play);
	}

	@Override
	protected View getPlayButton() {
		return playButtonView;
	}


	@Override
	protected void onSetup(){
		playButtonView.setEnabled(true);
		playButtonView.setOnClickListener(new PronunciationClickListener(this));
	}
	@Override
	protected void onPlayCompleted() {
		
		// Cleared right after, so one request gives at most one extra play.
		if (playPending){
			play();
		}
		playPending = false;		
	}
	@Override
	protected void onReleased() {
		// Any release of the player, a failed load's too, ends the play request, so a click can
		// load again.
		playPending = false;
	}
	@Override
	protected void onBeforePause(){
		playPending = false;
	}

	public void setAudioPath(String path) {
		this.audioPath = path;
	}

	
}

/*
 * Audio player view whose play button is a TextView carrying a label set through setText. onSetup
 * enables the button and replaces the base click listener with a PronunciationTextClickListener.
 * When playback completes it calls play again if playPending was set, and every release clears
 * that flag.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class PronunciationTextView extends BaseAudioPlayerView {
	
	private TextView playButtonView;
	String audioPath;
	boolean playPending = false;
	public PronunciationTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PronunciationTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PronunciationTextView(Context context) {
		super(context);
	}


	@Override
	protected void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.pronunciation_text_view, this, true);
		// Assigned during the base constructor; the field has no initializer, so this value
		// survives.
		playButtonView = (TextView)findViewById(R.id.play);
	}

	@Override
	protected View getPlayButton() {
		return playButtonView;
	}


	@Override
	protected void onSetup(){
		playButtonView.setEnabled(true);
		playButtonView.setOnClickListener(new PronunciationTextClickListener(this));
	}
	@Override
	protected void onPlayCompleted() {
		
		// The flag is cleared after the check, so one pending request gives at most one replay.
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


	public void setAudioPath(String path) {
		this.audioPath = path;
	}
	
	public void setText(CharSequence text){
		playButtonView.setText(text);
	}
	
}

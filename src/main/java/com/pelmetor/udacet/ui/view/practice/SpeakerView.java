/*
 * Audio player view with a blinking indicator and a time label. The indicator is shown and blinks
 * while loading and is hidden when playback completes or onPlayStopped runs; a failed load writes
 * an error string to the label, and while playing each computeScroll pass rewrites the label with
 * the elapsed time and requests another draw.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pelmetor.udacet.R;

public class SpeakerView extends BaseAudioPlayerView {

	private Animation blinkAnimation;
	private TextView timeText;
	private View indicator;
	public SpeakerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpeakerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SpeakerView(Context context) {
		super(context);
	}



	@Override
	protected void initLayout() {
		LayoutInflater.from(getContext()).inflate(R.layout.fragment_speaker, this, true);
		timeText = (TextView)findViewById(R.id.speaker_duration);
		indicator = findViewById(R.id.speaker_indicator1);
		blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
		indicator.setAnimation(blinkAnimation);
	}

	@Override
	protected View getPlayButton() {
		return findViewById(R.id.play);
	}
	@Override
	protected void onLoadingStarted() {
		indicator.setVisibility(View.VISIBLE);
		indicator.startAnimation(blinkAnimation);		
	}
	@Override
	protected void onPlayCompleted() {
		indicator.clearAnimation();
		indicator.setVisibility(View.GONE);
	}
	@Override
	protected void onLoadFailed() {
		timeText.setText(R.string.play_error);
	}

	@Override
	protected void onPlayStopped() {
		if (indicator.getVisibility() != View.GONE){
			indicator.clearAnimation();
			indicator.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Formats the current position as zero-padded minutes and seconds: 75500 ms gives 75 s, so 1
	 * minute 15 and "01:15"; minutes are not capped, so 6000000 ms shows "100:00".
	 */
	private void init(){
		int dur = getCurrentPosition();
		int durSeconds = dur / 1000;
		int minutes = durSeconds / 60;
		int seconds = durSeconds % 60;
		
		String durationText = "";
		durationText += (minutes < 10?("0" + minutes):("" + minutes)) + ":";
		durationText += (seconds < 10?("0" + seconds):("" + seconds));
		timeText.setText(durationText);
	}
	@Override
	public void computeScroll() {
		// state 3: playing
		if (getState() == 3){
			init();
			// Invalidating from computeScroll makes the next draw call it again, so the label
			// keeps updating until state leaves 3.
			invalidate();
		}
	}
}

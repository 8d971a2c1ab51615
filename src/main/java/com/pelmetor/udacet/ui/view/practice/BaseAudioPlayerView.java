/*
 * Base for views that play one audio source through a MediaPlayer, driven by a play button. By the
 * method comments, state runs 0 idle, 1 loading, 2 loaded, 3 playing: load moves idle to loading
 * and starts async preparation, play and pause toggle between loaded and playing, and release
 * returns to idle from any state. Subclasses build the layout and react through the empty hook
 * methods.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelmetor.udacet.ui.view.MediaPlayerListener;

public abstract class BaseAudioPlayerView extends FrameLayout  {

	View playButton;
	
	MediaPlayer player;
	protected abstract void initLayout();
	protected abstract View getPlayButton();
	
	boolean pauseEnabled = false;
	
	
	public BaseAudioPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BaseAudioPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public BaseAudioPlayerView(Context context) {
		super(context);
		init();
	}

	/**
	 * Runs from the superclass constructor, before subclass field initializers: fields a subclass
	 * sets in initLayout must not have initializers, or they are reset once this returns. The
	 * button starts disabled and onSetup runs last, so a subclass may enable it or replace the
	 * click listener.
	 */
	private void init() {
		initLayout();
		this.playButton = getPlayButton();
		playButton.setEnabled(false);
		playButton.setOnClickListener(new PlayButtonClickListener(this));
        onSetup();
	}
    protected void onSetup() {}
    
	int state = 0;

	protected final int getState() {
		return state;
	}
	
	private void attachListeners(){
		player.setOnPreparedListener(preparedListener);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener(errorListener);	}

    MediaPlayerListener statusListener;
	public void setOnPlayerStatusChangeListener(MediaPlayerListener l) {
		this.statusListener = l;
	}
	
	public View getPlayerButton() {
		return playButton;
	}
	
	/**
	 * state changed: idle => loading
	 * @param path
	 */
	public final void load(String path) {
		// Only an idle view loads; calls while loading, loaded or playing are ignored, so release
		// must come first to load a new path.
		if (state == 0) {
			if (player == null) {
				player = new MediaPlayer();
			}
			// reset brings a reused player back to its idle state so setDataSource is allowed.
			player.reset();
			attachListeners();
			try {
				player.setDataSource(path);
				state = 1;
				onLoadingStarted();
				player.prepareAsync();
				if (statusListener != null){
					statusListener.onPrepared();
				}
			} catch (Exception e) {
				onLoadFailed();
				if (statusListener != null){
					statusListener.onError(player, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 4369);
				}
				release();
			}
		}
	}

	private MediaPlayer.OnPreparedListener preparedListener = new PronunciationPreparedListener(this);

	private MediaPlayer.OnCompletionListener completionListener = new PronunciationCompletionListener(this);


	private MediaPlayer.OnErrorListener errorListener = new PronunciationErrorListener(this);

    protected void onLoadingStarted(){}
    
	protected void onPlayCompleted(){}

    protected void onLoadFailed(){}
    
    protected void onPlayStopped() {}
    
    protected void onBeforePlay() {}
    
    protected void onBeforePause(){}
    
    protected void onReleased() {}

    /**
     * True only when loaded or playing.
     */
    public final boolean isActive() {
		return state != 0 && state != 1;
	}

    public final void setPauseEnabled(boolean pauseEnabled){
		this.pauseEnabled = pauseEnabled;
	}
    
	/**
	 * state changed: loaded => playing
	 */
	public final void play() {
		onBeforePlay();
		// onBeforePlay runs even when nothing is loaded; playback starts only from state 2, and
		// the selected button is what PlayButtonClickListener reads as playing.
		if (state == 2) {
			state = 3;
			this.player.start();
			playButton.setSelected(true);
			this.invalidate();
		}
	}

	/**
	 * state changed: playing => loaded
	 */
	public final void pause() {
		onBeforePause();
		if (state == 3) {
			state = 2;
			player.pause();
			playButton.setSelected(false);
		}
	}
	/**
	 * state changed: any state => idle
	 */
	public final void release() {
		onReleased();
		if (player != null) {
			player.reset();
			player.release();
		}
		player = null;
		state = 0;
	}


	public final int getCurrentPosition() {
		// With no player, or before preparation, position reads 0 and duration reads 1 instead of
		// querying the player.
		return player == null || state == 0 || state == 1 ? 0 : player
				.getCurrentPosition();
	}

	public final int getDuration() {
		return player == null || state == 0 || state == 1 ? 1 : player
				.getDuration();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Hiding the window pauses playback; detaching from the window releases the player.
		if (visibility == View.GONE || visibility == View.INVISIBLE) {
			pause();
		}
	}
}

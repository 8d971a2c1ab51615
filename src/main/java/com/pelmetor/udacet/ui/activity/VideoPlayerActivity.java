/*
 * Plays one video, given by a URI and a title, through the player library, and shows or hides a
 * controls view from player callbacks. The URI and title come from saved state on recreation and
 * from intent extras otherwise, and they are saved again under the same keys. onCreate configures
 * the player, attaches it to its view and gives it the data source, and onDestroy releases it.
 */
package com.pelmetor.udacet.ui.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelmetor.libweplayer.player.PlayerCallback;
import com.pelmetor.libweplayer.player.PlayerConfig;
import com.pelmetor.libweplayer.player.PlayerController;
import com.pelmetor.libweplayer.ui.PlayerLayout;
import com.pelmetor.libweplayer.ui.WePlayerView;
import com.pelmetor.udacet.R;

public class VideoPlayerActivity extends BaseActivity implements PlayerCallback {

	private View controlsView;
	private PlayerController player;
	private String uri;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is shown, so the screen timeout does not cut
		// off playback.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_player);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		if (savedInstanceState != null) {
			this.uri = savedInstanceState.getString("arg_uri");
			this.title = savedInstanceState.getString("arg_title");
		} else {
			this.uri = getIntent().getStringExtra("arg_uri");
			this.title = getIntent().getStringExtra("arg_title");
		}
		this.controlsView = findViewById(R.id.player_controls);
		// These static PlayerConfig settings are made before attachPlayer is called, so they are
		// already set when the player is attached.
		PlayerConfig.setDebugEnabled(false);
		PlayerConfig.setLoopEnabled(false);
		PlayerConfig.setAutoPlay(true);
		PlayerConfig.setShowTitle(true);
		PlayerConfig.setGestureEnabled(true);
		WePlayerView playerView = (WePlayerView) findViewById(R.id.player_view);
		PlayerLayout playerLayout = new PlayerLayout(this);
		playerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new VideoLayoutListener(this, playerLayout));
		this.player = playerView.attachPlayer(playerLayout, this);
		this.player.setDataSource(this.uri, this.title);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("arg_title", this.title);
		outState.putString("arg_uri", this.uri);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.player != null) {
			this.player.release();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onLoadingStart() {
		this.controlsView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingEnd() {
		this.controlsView.setVisibility(View.GONE);
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onStateChanged(int state) {
		// State 1 shows the controls, and every other state hides them.
		if (state == 1) {
			controlsView.setVisibility(View.VISIBLE);
		} else {
			controlsView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(int what, int extra) {
		// Shows the same short toast for every error, whatever the what and extra codes are.
		Toast.makeText(this, "播放器错误~", Toast.LENGTH_SHORT).show();
	}

}

/*
 * Loads one video on a background task and fills in its title and play count. The play button does
 * nothing until the load has succeeded.
 */
package com.pelmetor.udacet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.model.Video;

/**
 * One video ("v_id"): its title and play count, and a button that plays it.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the load succeeds. onClick checks it.
     */
    private Video video;

    @Override
    protected void onSetup(Bundle savedInstanceState, boolean rotated) {
        super.onSetup(savedInstanceState, rotated);
        setContentView(R.layout.activity_video_detail);
        findViewById(R.id.btn_video_play).setOnClickListener(this);
        // A missing extra reads as id 0.
        final int videoId = getIntent().getIntExtra("v_id", 0);
        new BackgroundTask<Video>() {
            @Override
            protected Video doInBackground() throws Exception {
                return getApp().getContentApi().getVideo(videoId, 0);
            }

            @Override
            protected void onSuccess(Video result) {
                // Stored so the play button can pass its title and URL to the player.
                video = result;
                ((TextView) findViewById(R.id.video_title)).setText(result.getTitle());
                ((TextView) findViewById(R.id.video_desc)).setText(getString(R.string.play_count, result.getPlayCount()));
            }

            @Override
            protected void onError(Exception e) {
                // On error the fields keep their layout text and the play button stays inert.
                handleError(e);
            }
        }.executeOn(getApp().getTaskExecutor());
    }

    @Override
    public void onClick(View v) {
        if (video != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("arg_title", video.getTitle());
            // The player gets the video's title and its URL.
            intent.putExtra("arg_uri", video.getVideoUrl());
            startActivity(intent);
        }
    }
}

/*
 * Player listener whose only override reports any playback error as an ApiError with code 0
 * through the application instance. It then returns true to mark the error as handled.
 */
package com.pelmetor.udacet.ui.practice.fragment;

import android.media.MediaPlayer;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.ui.view.MediaPlayerListenerAdapter;

class PlaybackErrorListener extends MediaPlayerListenerAdapter {
    final VocabularyResultFragment owner;

    PlaybackErrorListener(VocabularyResultFragment owner) {
        this.owner = owner;
    }

    @Override public boolean onError(MediaPlayer mp, int what, int extra) {

        BaseApplication.getInstance().handleError(new ApiError(0, "音频文件加载失败！"));
        return true;
    }
}

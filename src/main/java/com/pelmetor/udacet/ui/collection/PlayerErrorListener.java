/*
 * Reports any audio playback error through the application's error handler as an ApiError with
 * code 0 and a fixed message, and returns true.
 */
package com.pelmetor.udacet.ui.collection;

import android.media.MediaPlayer;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.ui.view.MediaPlayerListenerAdapter;

class PlayerErrorListener extends MediaPlayerListenerAdapter {
    final CollectedVocabularyFragment fragment;

    PlayerErrorListener(CollectedVocabularyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        BaseApplication.getInstance()
                .handleError(new ApiError(0, "音频文件加载失败！"));
        return true;
    }
}

/*
 * Reports any media-player error during pronunciation playback as an ApiError with code 0 and a
 * fixed message. All other player events keep the adapter's empty defaults.
 */
package com.pelmetor.udacet.ui.question;

import android.media.MediaPlayer;

import com.pelmetor.udacet.App;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.ui.view.MediaPlayerListenerAdapter;

class PlaybackErrorListener extends MediaPlayerListenerAdapter {

    final VocabularyListFragment fragment;

    PlaybackErrorListener(VocabularyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The what and extra codes are dropped, and true is returned where the adapter default
        // returns false.
        App.getInstance().handleError(new ApiError(0, "音频文件加载失败！"));
        return true;
    }
}

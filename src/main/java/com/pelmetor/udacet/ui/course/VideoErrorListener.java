/*
 * Turns any media player error into an ApiError with a fixed message and passes it to the
 * application's error handler. VocabularyCourseFragment gives this listener to each word's
 * pronunciation view.
 */
package com.pelmetor.udacet.ui.course;

import android.media.MediaPlayer;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.exception.ApiError;
import com.pelmetor.udacet.ui.view.MediaPlayerListenerAdapter;

class VideoErrorListener extends MediaPlayerListenerAdapter
{
    final VocabularyCourseFragment host;

    VideoErrorListener( VocabularyCourseFragment host )
    {
        this.host = host;
    }

    @Override
    public boolean onError( MediaPlayer mp, int what, int extra )
    {
        BaseApplication.getInstance().handleError( new ApiError( 0, "音频文件加载失败！" ) );
        // Returns true so the error is reported as handled.
        return true;
    }
}

/*
 * Handles media player errors for views built on BaseAudioPlayerView. The view is first told that
 * playback stopped, then the outside listener may claim the error, then the player is released.
 * Only an error nobody claimed shows a short toast, chosen by the error code.
 */
package com.pelmetor.udacet.ui.view.practice;

import android.media.MediaPlayer;
import android.widget.Toast;

class PronunciationErrorListener implements MediaPlayer.OnErrorListener {
    final BaseAudioPlayerView view;

    PronunciationErrorListener(BaseAudioPlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        view.onPlayStopped();

        boolean handled = false;
        if (view.statusListener != null) {
            handled = view.statusListener.onError(mp, what, extra);
        }

        view.release();

        // Any code other than the four listed falls to the network-error message.
        if (!handled) {
            String msg;
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_IO:
                    msg = "读取音频文件失败";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    msg = "音频文件损坏";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    msg = "音频文件格式不被支持";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    msg = "音频文件获取失败";
                    break;
                default:
                    msg = "网络错误";
                    break;
            }
            Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}

/*
 * Handles media player errors for AudioPlayerView. The outside listener gets the first chance to
 * claim the error, and the player is then released so the view returns to state 0 and accepts a
 * new data source. A toast chosen by the error code appears only when the error was not claimed.
 */
package com.pelmetor.udacet.ui.view.question;

import android.media.MediaPlayer;
import android.widget.Toast;

// 声音错误回调方法
class AudioErrorListener implements MediaPlayer.OnErrorListener
{
    final AudioPlayerView audioView;

    AudioErrorListener(AudioPlayerView audioView)
    {
        this.audioView = audioView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        boolean handled = false;
        // 调用错误监听接口
        if (audioView.playerStatusListener != null)
        {
            handled = audioView.playerStatusListener.onError(mp, what, extra);
        }

        audioView.release();

        if (!handled)
        {
            String msg;
            switch (what)
            {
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
                // Every code not listed above shows the network-error message.
                default:
                    msg = "网络错误";
                    break;
            }

            Toast.makeText(audioView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        // Returning true keeps the player from also calling its completion listener after the
        // error.
        return true;
    }
}

/*
 * Callbacks for a media player's prepare, completion, error and stop events.
 */
package com.pelmetor.udacet.ui.view;

import android.media.MediaPlayer;

public interface MediaPlayerListener {

    public void onPrepared();

    public void onCompletion();

    public boolean onError(MediaPlayer mediaPlayer, int whatError, int extra);

    public void onStop();
}

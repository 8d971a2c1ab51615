/*
 * Empty implementations of every MediaPlayerListener callback, so subclasses override only what
 * they need; onError returns false.
 */
package com.pelmetor.udacet.ui.view;

import android.media.MediaPlayer;

public class MediaPlayerListenerAdapter implements MediaPlayerListener {

    @Override
    public void onPrepared() {
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onStop() {
    }

}

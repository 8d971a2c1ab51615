package com.pelmetor.udacet.ui.view.question;

/**
 * Told by XSeekBar when the user starts, moves and stops dragging its thumb.
 */
public interface OnSeekListener {
    /**
     * Each callback passes the bar's progress at that stage of the drag.
     */
    void onStartSeek(XSeekBar seekBar, int progress);
    void onSeeking(XSeekBar seekBar, int progress);
    void onStopSeek(XSeekBar seekBar, int progress);
}

package com.pelmetor.udacet.ui.view.practice;

/**
 * 声音播放状态改变监听器
 */
public interface PlaybackStatusListener
{
    /**
     * 播放状态改变
     *
     * @param position 位置
     * @param status   状态
     */
    void onPlaybackStatusChanged(int position, boolean status);
}

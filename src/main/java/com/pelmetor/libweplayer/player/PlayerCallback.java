package com.pelmetor.libweplayer.player;

/**
 * 播放器状态监听
 */
public interface PlayerCallback {
    /** 开始播放 */
    void onStart();

    /** 开始缓冲/准备 */
    void onLoadingStart();

    /** 缓冲/准备结束 */
    void onLoadingEnd();

    /** 播放完成 */
    void onComplete();

    /** 状态变化，取值见 PlayerController.STATE_* */
    void onStateChanged(int state);

    /** 播放出错，参数同 MediaPlayer.OnErrorListener */
    void onError(int what, int extra);
}

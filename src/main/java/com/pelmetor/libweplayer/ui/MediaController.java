/*
 * PlayerController calls setPlayer when binding, setTitle for each source when titles are shown,
 * and onStateChanged on every change.
 */
package com.pelmetor.libweplayer.ui;

import com.pelmetor.libweplayer.player.PlayerController;

/**
 * 播放器控制面板
 */
public interface MediaController {
    /** 挂载到播放器 */
    void setPlayer(PlayerController player);

    void setTitle(CharSequence title);

    /** 播放器状态变化，取值见 PlayerController.STATE_* */
    void onStateChanged(int state);
}

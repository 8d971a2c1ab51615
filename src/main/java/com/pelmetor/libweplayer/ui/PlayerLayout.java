/*
 * Builds its views in code: a white title across the top and a play/pause button at the bottom
 * left. The button label follows the states pushed through onStateChanged, and a click toggles the
 * bound player.
 */
package com.pelmetor.libweplayer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.libweplayer.player.PlayerController;

/**
 * 控制面板：顶部标题，底部播放/暂停按钮
 */
public class PlayerLayout extends FrameLayout implements MediaController, View.OnClickListener {
    private final TextView titleView;
    private final Button playButton;
    private PlayerController player;

    public PlayerLayout(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        playButton = new Button(context);
        playButton.setText("播放");
        playButton.setOnClickListener(this);
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
    }

    @Override
    public void setPlayer(PlayerController player) {
        this.player = player;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void onStateChanged(int state) {
        // Every state except playing, including completed and error, shows the play label; the
        // pause label appears only while playing.
        playButton.setText(state == PlayerController.STATE_PLAYING ? "暂停" : "播放");
    }

    @Override
    public void onClick(View v) {
        // Clicks before setPlayer are ignored.
        if (player != null) {
            player.toggle();
        }
    }
}

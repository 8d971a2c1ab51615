/*
 * Plays one audio source with a play/pause button, a seek bar, and position and duration text.
 * setDataSource creates a MediaPlayer and prepares it asynchronously, and the listener classes in
 * this package read and write playerState and the widgets. The view moves through states 0 idle, 1
 * preparing, 2 ready or paused, 3 playing, 4 rewinding after completion and 5 dragging. While
 * playing, computeScroll refreshes progress each frame, and release, also run on detach, returns
 * the view to state 0.
 */
package com.pelmetor.udacet.ui.view.question;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.view.MediaPlayerListener;
import com.pelmetor.widget.XSeekBar;

public class AudioPlayerView extends FrameLayout implements XSeekBar.OnXSeekBarChangeListener
{
    private TextView positionView;
    MediaPlayer player;
    MediaPlayerListener playerStatusListener;
    XSeekBar seekBar;
    View playButton;
    TextView durationView;
    int playerState = 0;
    private MediaPlayer.OnPreparedListener preparedListener = new AudioPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListener = new AudioCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListener = new AudioErrorListener(this);
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new AudioSeekCompleteListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new AudioBufferingUpdateListener(this);
    /**
     * Holds the state to return to after a seek-bar drag, since the drag itself uses state 5.
     */
    private int stateBeforeSeek = 0;

    public AudioPlayerView(Context context)
    {
        super(context);
        initViews();
    }

    public AudioPlayerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defaultStyle)
    {
        super(context, attrs, defaultStyle);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews()
    {
        final boolean attachToRoot = true;

        // 加载界面
        LayoutInflater.from(getContext()).inflate(R.layout.view_player, this, attachToRoot);

        positionView = (TextView) findViewById(R.id.position);
        seekBar = (XSeekBar) findViewById(R.id.seekBar);
        durationView = (TextView) findViewById(R.id.duration);
        playButton = findViewById(R.id.playButton);

        // SeekBar属性
        seekBar.setEnabled(false);
        seekBar.setProgress(0.0f);
        seekBar.setSecondaryProgress(0.0f);
        seekBar.setOnXSeekBarChangeListener(this);

        // 播放/暂停按钮
        playButton.setEnabled(false);
        playButton.setOnClickListener(new PlayButtonClickListener(this));
    }

    /**
     * 添加播放状态回调
     */
    private void attachPlayerListeners()
    {
        player.setOnPreparedListener(preparedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnSeekCompleteListener(seekCompleteListener);
        player.setOnBufferingUpdateListener(bufferingUpdateListener);
    }

    /**
     * 设置播放状态监听器
     *
     * @param listener 音频播放器状态监听器
     */
    public void setOnPlayerStatusChangeListener(MediaPlayerListener listener)
    {
        this.playerStatusListener = listener;
    }

    /**
     * 设置数据源地址
     *
     * @param url 音频文件URL
     */
    public void setDataSource(String url)
    {
        // Calls outside state 0 are ignored, so release must run before another source can be
        // loaded.
        if (playerState == 0)
        {
            // 新建播放器
            if (player == null)
            {
                player = new MediaPlayer();
            }

            player.reset();
            // Listeners are attached on every load, so a player newly created after release gets
            // them too.
            attachPlayerListeners();

            try
            {
                player.setDataSource(url);
                playerState = 1;
                player.prepareAsync();

                // onPrepared here only means preparation has started; the outside onCompletion
                // call from AudioPreparedListener signals that playback is possible.
                if (playerStatusListener != null)
                {
                    playerStatusListener.onPrepared();
                }
            } catch (Exception e)
            {
                // 调用错误监听接口
                if (playerStatusListener != null)
                {
                    // A failure in setDataSource or prepareAsync is reported with the same codes
                    // an unplayable duration uses, then release returns the view to state 0.
                    playerStatusListener.onError(player, 100, 0x1111);
                }

                // 释放播放器
                release();
            }
        }
    }

    /**
     * 播放定位
     *
     * @param pos 0 - 1之间
     */
    private void seekTo(float pos)
    {
        if (playerState == 0 || playerState == 1)
        {
            return;
        }

        // Converts the 0–1 fraction to milliseconds, e.g. 0.25 of 180000 ms is 45000.
        int position = (int) (getDuration() * pos);
        player.seekTo(position);
    }

    /**
     * 开始播放
     */
    public void play()
    {
        // 播放器准备就绪，可以播放
        if (playerState == 2)
        {
            // Taps in any other state fall through, so nothing plays while idle, preparing,
            // rewinding or dragging.
            playerState = 3;
            player.start();
            playButton.setSelected(true);
            // invalidate starts the computeScroll refresh loop.
            invalidate();
        }
    }

    /**
     * 暂停播放
     */
    public void pause()
    {
        if (playerState == 3)
        {
            playerState = 2;
            player.pause();
            playButton.setSelected(false);
        }
    }

    /**
     * 释放播放器资源
     */
    public void release()
    {
        if (player != null)
        {
            player.reset();
            player.release();
        }

        player = null;
        // State 0 lets setDataSource accept a new source.
        playerState = 0;
    }

    /**
     * 当前播放位置
     *
     * @return 播放器未初始化时，返回0
     */
    public int getCurrentPosition()
    {
        if (player == null || playerState == 0 || playerState == 1)
        {
            return 0;
        }

        return player.getCurrentPosition();
    }

    /**
     * 音频总时长
     *
     * @return 播放器未初始化时，返回1
     */
    public int getDuration()
    {
        if (player == null || playerState == 0 || playerState == 1)
        {
            // 除数不能为0
            return 1;
        }

        return player.getDuration();
    }

    /**
     * 更新时间显示
     *
     * @param progress 0 - 1
     */
    final void updateTimeText(float progress)
    {
        String positionText;

        // Example: 200000 ms at progress 0.5 gives 100000 ms, min 1 and sec 40, shown as "01:40";
        // minutes above 99 print in full.
        int time = (int) (getDuration() * progress);
        int min = (time / 1000) / 60;
        int sec = (time / 1000) % 60;

        String str;
        str = "";

        str += min;
        if (min < 10)
        {
            str = "0" + str;
        }

        str += ":";

        if (sec < 10)
        {
            str = str + "0";
        }

        str += sec;

        positionText = str;

        // 更新position
        positionView.setText(positionText);
    }

    @Override
    public void computeScroll()
    {
        // The invalidate below schedules another draw, which calls computeScroll again, so
        // progress updates every frame until the state leaves 3.
        if (playerState == 3)
        {
            float progress = (float) getCurrentPosition() / getDuration();
            seekBar.setProgress(progress);
            updateTimeText(progress);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE || visibility == INVISIBLE)
        {
            // Hiding the window pauses playback, and nothing resumes it when the window is shown
            // again.
            pause();
        }
    }

    @Override
    public void onStartTrackingTouch(XSeekBar seekBar)
    {
        stateBeforeSeek = playerState;
        // State 5 stops computeScroll from overwriting the bar during the drag and makes play and
        // pause ignore the button.
        playerState = 5;
    }

    @Override
    public void onProgressChanged(XSeekBar seekBar, float progress, boolean fromUser)
    {
        if (fromUser)
        {
            // Only user drags update the text here; computeScroll and the rewind animation call
            // updateTimeText themselves.
            updateTimeText(progress);
        }
    }

    @Override
    public void onStopTrackingTouch(XSeekBar seekBar)
    {
        // Seeks to the released position before restoring the saved state, and invalidate restarts
        // the refresh loop if that state was playing.
        seekTo(this.seekBar.getProgress());
        playerState = stateBeforeSeek;
        invalidate();
    }
}

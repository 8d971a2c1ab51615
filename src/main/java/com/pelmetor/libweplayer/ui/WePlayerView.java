/*
 * A SurfaceView that plays video and sizes itself to the video's aspect ratio. attachPlayer builds
 * a PlayerController from PlayerConfig and binds this view and a control panel to it. The size
 * stored through setVideoSize or setFixedVideoSize then drives onMeasure, which fits the video
 * inside the space the parent offers. Until both dimensions are above zero, measuring falls back
 * to the default size rules.
 */
package com.pelmetor.libweplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.pelmetor.libweplayer.player.PlayerCallback;
import com.pelmetor.libweplayer.player.PlayerConfig;
import com.pelmetor.libweplayer.player.PlayerController;

/**
 * 增加视频尺寸相关的处理
 */
public class WePlayerView extends SurfaceView {
    // 视频的宽
    private int videoWidth;

    // 视频的高
    private int videoHeight;

    public WePlayerView(Context context) {
        super(context);
        initView();
    }

    public WePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Makes the view focusable, also in touch mode, and asks for focus, so key events can reach it
     * from creation.
     */
    private void initView() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * 挂载播放器，并返回播放器控制器
     *
     * @param controller 播放器控制面板，如果为null，则使用默认的控制面板
     * @param callback   播放器状态监听
     */
    public PlayerController attachPlayer(MediaController controller, PlayerCallback callback) {
        // Each call builds a new controller bound to this view, and a null panel is replaced with
        // a DefaultMediaController.
        PlayerController playerController = PlayerConfig.create(getContext());
        playerController.setDisplay(this, controller == null ? new DefaultMediaController(getContext()) : controller);
        playerController.setCallback(callback);

        return playerController;
    }

    /**
     * Only stores the size and requests no layout, so the new ratio takes effect at the next
     * measure pass.
     */
    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public void setFixedVideoSize(int width, int height) {
        setVideoSize(width, height);
        if (getHolder() != null) {
            // Fixes the surface buffer to the video size and requests a layout, so onMeasure runs
            // again with the stored size.
            getHolder().setFixedSize(width, height);
            requestLayout();
        }
    }

    /**
     * getDefaultSize returns the video size for an UNSPECIFIED spec and the spec size otherwise.
     * Those values are kept as they are while the video size is still unknown.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //令宽高为视频大小
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        //按视频宽高比计算缩放后的大小
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                // Cross-multiplying compares the two ratios without dividing. A 1920x1080 video in
                // an exact 1000x1000 box gives 1920000 > 1080000, so the width fills 1000 and the
                // height becomes 1080*1000/1920 = 562.
                if (videoWidth * heightSpecSize < videoHeight * widthSpecSize) {
                    width = videoWidth * heightSpecSize / videoHeight;
                    height = heightSpecSize;
                } else if (videoWidth * heightSpecSize > videoHeight * widthSpecSize) {
                    width = widthSpecSize;
                    height = videoHeight * widthSpecSize / videoWidth;
                } else {
                    width = widthSpecSize;
                    height = heightSpecSize;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = videoHeight * widthSpecSize / videoWidth;
                // If the height derived from the ratio exceeds the AT_MOST limit, both sides take
                // the spec sizes as they are.
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    width = widthSpecSize;
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = videoWidth * heightSpecSize / videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = heightSpecSize;
                }
            } else {
                // Neither side is exact, so start from the video size and shrink it by each
                // AT_MOST limit in turn, height first, keeping the ratio each time. With
                // UNSPECIFIED limits the video size stands.
                width = videoWidth;
                height = videoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    width = videoWidth * heightSpecSize / videoHeight;
                    height = heightSpecSize;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = videoHeight * widthSpecSize / videoWidth;
                }
            }
        }

        setMeasuredDimension(width, height);
    }


    @Override
    public CharSequence getAccessibilityClassName() {
        return WePlayerView.class.getName();
    }
}

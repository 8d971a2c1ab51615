/*
 * Turns a ProgressBar into a horizontal seek bar with a draggable thumb view drawn over it. A
 * touch counts as a drag once it moves farther than the touch slop from where it went down.
 * onInterceptTouchEvent or onTouchEvent can start the drag; after that, onTouchEvent moves the
 * thumb by the distance since the previous move. moveThumb keeps the thumb inside the view, moves
 * it through its left margin and turns its new left edge into a progress value. setProgress runs
 * that mapping the other way, and is ignored during a drag. The listener gets start, seeking and
 * stop callbacks only for touch-driven changes.
 */
package com.pelmetor.udacet.ui.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.pelmetor.udacet.R;

/**
 * 可响应touch事件的progress bar. 只支持水平模式.
 */
public class XSeekBar extends FrameLayout {
    
    private OnClickListener thumbClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
        }
    };

    private ProgressBar progressBar;
    private View thumb;

    /**
     * The distance a finger must move before a gesture counts as a drag, taken from
     * ViewConfiguration in initViews.
     */
    private int touchSlop = 0;
    private float downX = 0;
    private float lastX = 0;
    /**
     * Set by whichever touch method first sees the slop exceeded; cleared on up or cancel.
     */
    private boolean dragging = false;
    
    /**
     * May be null; each callback site checks it.
     */
    OnSeekListener listener;

    public XSeekBar(Context context) {
        super(context);
        initViews();
    }
    
    public XSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // The inflated layout must contain the progress bar and thumb ids looked up next.
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_seek_bar, this, true);
        progressBar = (ProgressBar) findViewById(R.id.xSeekBar_progressBar_progressBar);
        thumb = findViewById(R.id.xSeekBar_view_thumb);
        thumb.setOnClickListener(thumbClickListener);
        progressBar.setIndeterminate(false);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    /**
     * offsetX is clamped so the thumb stays inside the view. Example: width 300, thumb 20 wide at
     * left 270, offset +30 gives 290+30 >= 300, so x = 10. The new left is 280, and progress =
     * 280/(300-20) * max, which is the full max.
     */
    private void moveThumb(float offsetX, boolean fromTouch) {
        int x = (int)offsetX;
        final int thumbLeft = thumb.getLeft();
        final int thumbRight = thumb.getRight();
        
        if (thumbRight + x >= getWidth()) {
            x = getWidth() - thumbRight;
        }
        
        if (thumbLeft + x <= 0) {
            x = -thumbLeft;
        }
        
        // When the clamped offset is zero, nothing moves and no callback fires.
        if (x == 0) { return; }
        
        FrameLayout.LayoutParams lp =
                (FrameLayout.LayoutParams)thumb.getLayoutParams();
        lp.leftMargin += x;
        thumb.setLayoutParams(lp);
        
        // Uses thumbLeft + x because getLeft still reports the old position until the next layout
        // pass.
        final int progress = (int)((thumbLeft + x) / ((float)getWidth() - thumb.getWidth())
                * progressBar.getMax() + 0.5);
        progressBar.setProgress(progress);

        if (listener != null && fromTouch) {
            listener.onSeeking(this, progress);
        }
    }
    
    public int getMaxProgress() {
        return progressBar.getMax();
    }
    
    public int getProgress() {
        return progressBar.getProgress();
    }
    
    public View getThumb() { return thumb; }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, no event is intercepted, so child views still receive them.
        if (isEnabled() == false) { return false; }
        // Once dragging, every later event is taken from the children and sent to onTouchEvent.
        if (dragging) {
            return true;
        }
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement inside the slop is left to the children, so a tap on the thumb still
                // reaches its click listener.
                if (Math.abs(x - downX) < touchSlop) {
                    dragging = false;
                    break;
                }
                // Resetting lastX where the drag starts measures the first step from here rather
                // than from downX, so the thumb does not jump by the slop distance.
                lastX = x;
                dragging = true;
                if (listener != null) {
                    listener.onStartSeek(this, getProgress());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Covers drags that begin with no child intercepted, using the same slop test as
                // onInterceptTouchEvent.
                if (!dragging) {
                    if (Math.abs(x - downX) < touchSlop) {
                        break;
                    }
                    lastX = x;
                    dragging = true;
                    if (listener != null) {
                        listener.onStartSeek(this, getProgress());
                    }
                }
                float offsetX = x - lastX;
                lastX = x;
                moveThumb(offsetX, true);
                break;
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                downX = lastX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && listener != null) {
                    listener.onStopSeek(this, getProgress());
                }
                dragging = false;
                break;
        }
        // Returning true claims the gesture, so the rest of its events keep arriving here.
        return true;
    }
    
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The thumb is enabled or disabled together with the bar.
        thumb.setEnabled(enabled);
    }

    public void setMaxProgress(int maxProgress) {
        progressBar.setMax(maxProgress);
    }
    
    public void setOnSeekListener(OnSeekListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the value to a left position: 30 of 120 on a 300 px bar with a 20 px thumb gives 30/120
     * * 280 + 0.5 = 70.5, so left 70. While the user drags, outside updates are dropped so they
     * cannot move the thumb away from the finger.
     */
    public void setProgress(int seconds) {
        if (dragging) return;
        double thumbLeft = (float)seconds/getMaxProgress() * 
                (getWidth() - thumb.getWidth()) + 0.5;
        int leftMargin = (int)thumbLeft;
        moveThumb(leftMargin - thumb.getLeft(), false);
    }
    
    public void setSecondaryProgress(int secondaryProgress) {
        progressBar.setSecondaryProgress(secondaryProgress);
    }
}

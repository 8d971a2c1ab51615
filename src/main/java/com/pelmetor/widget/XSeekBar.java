/*
 * A horizontal seek bar built on a FrameLayout whose single child is the thumb. It draws a track
 * from a drawable behind the thumb and moves the thumb by scrolling its whole content. Progress is
 * a float clamped to 0..1, and onProgressChange turns it into a scroll offset of -(width -
 * thumbWidth) * progress, so the thumb slides right as progress grows. onInterceptTouchEvent and
 * onTouchEvent detect a horizontal drag past the touch slop and turn pixel deltas into progress
 * through scrollProgressBy. The listener is told when a drag starts, whenever progress changes and
 * when the drag ends. The thumb width is cached in onMeasure, and the first global layout applies
 * the starting progress once the width is known.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;

public class XSeekBar extends FrameLayout {
	
	/**
	 * Stored in mActivePointerId while no pointer is being tracked.
	 */
	private static final int INVALID_POINTER = -1;
	
	private float mProgress = 0;
	private float mSecondaryProgress = 0;
	private Drawable mProgressDrawable;
	/**
	 * Track height in pixels, used when the progressBarHeight attribute is absent.
	 */
	private int mProgressHeight = 32;
	private OnXSeekBarChangeListener mOnXSeekBarChangeListener;
	private View mThumb;
	/**
	 * Cached during measure; width minus this value is the distance the thumb can travel.
	 */
	private int mThumbWidth;
	
	/**
	 * True from the moment a drag passes the slop until ACTION_UP or ACTION_CANCEL.
	 */
	private boolean mIsBeingDragged;
	private int mTouchSlop;
	private int mActivePointerId;
	private int mLastMotionX;
	private int mLastMotionY;
	
    public XSeekBar(Context context) {
        this(context, null);
    }
    
    public XSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.XSeekBarStyle);
    }
    
    public XSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);;

        // Without an explicit style resource, the default XSeekBar style fills in any attributes
        // not given.
        init(attrs, defStyle, R.style.DefaultXSeekBarStyle);
    }
    
    @TargetApi(21) public XSeekBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        
        init(attrs, defStyle, defStyleRes);
    }
    
     
    private void init(AttributeSet attrs, int defStyle, int defStyleRes) {
    	if (isInEditMode()) {
    		setBackgroundResource(android.R.color.transparent);
    	}
    	// Without this, a ViewGroup may skip drawing, and the track painted in draw would not
    	// appear.
    	setWillNotDraw(false);
    	
    	mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.XSeekBar,
                defStyle, defStyleRes);
        mProgressDrawable = a.getDrawable(R.styleable.XSeekBar_progressDrawable);
        
        mProgressHeight = a.getDimensionPixelSize(R.styleable.XSeekBar_progressBarHeight, mProgressHeight);

        a.recycle();
        
        
        // Before the first layout getWidth() is 0, so the listener waits for a real width and then
        // places the thumb for the current progress.
        getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					// Removing the listener first makes this run only once; the older removal
					// method is used below API 16.
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				
				onProgressChange(false);
			}
		});
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// The thumb is taken from inflation only; the addView overrides allow at most this one
    	// child.
    	mThumb = getChildAt(0);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	if (mThumb != null) {
    		mThumbWidth = mThumb.getMeasuredWidth();
    	}
    }
    
    public void setOnXSeekBarChangeListener(OnXSeekBarChangeListener listener) {
		mOnXSeekBarChangeListener = listener;
	}


	public float getProgress() {
		return mProgress;
	}


	/**
	 * Goes through onProgressChange, which clamps the value, moves the thumb and notifies the
	 * listener with fromUser false; calling it before layout still works, because the global
	 * layout listener applies the value again.
	 */
	public void setProgress(float progress) {
		mProgress = progress;
		onProgressChange(false);
	}


	public float getSecondaryProgress() {
		return mSecondaryProgress;
	}


	/**
	 * Only clamps the value and redraws; the thumb does not move and the listener is not called.
	 */
	public void setSecondaryProgress(float secondaryProgress) {
		mSecondaryProgress = secondaryProgress;
		if (mSecondaryProgress < 0) {
			mSecondaryProgress = 0f;
		}
		if (mSecondaryProgress > 1) {
			mSecondaryProgress = 1f;
		}
		invalidate();
	}


	/**
	 * Scrolling by a negative x shifts the children right; for example width 200, thumb 40 and
	 * progress 0.5 give scrollTo(-80), so the thumb's left edge sits at 80.
	 */
	final void onProgressChange(boolean fromeUser) {
		if (mProgress < 0) {
			mProgress = 0f;
		}
		if (mProgress > 1) {
			mProgress = 1f;
		}
		
		scrollTo(-(int) ((getWidth() - mThumbWidth) * mProgress), 0);
		if (mOnXSeekBarChangeListener != null) {
			mOnXSeekBarChangeListener.onProgressChanged(this, mProgress, fromeUser);
		}
	}
	
	/**
	 * Converts pixels into a fraction of the travel distance: with width 200 and thumb 40, dx=16
	 * adds 16/160=0.1 to progress before clamping.
	 */
	private void scrollProgressBy(int dx) {
		mProgress += (float) dx / (getWidth() - mThumbWidth);
		onProgressChange(true);
	}
	
	private boolean inChild(int x, int y) {
		if (mThumb != null) {
			final int scrollX = getScrollX();
			final View child = mThumb;
			return y >= child.getTop() && y < child.getBottom() && x >= child.getLeft() - scrollX
					&& x < child.getRight() - scrollX;
		}
		return false;
	}
	
	/**
	 * Always claims it can scroll horizontally, in either direction, whatever the current
	 * progress.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return true;
	}
	
	/**
	 * Decides whether to take the gesture from the children: it returns true once a drag has
	 * started, so later events go to onTouchEvent.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0 || !isEnabled()) {
			return false;
		}
		
		final int action = ev.getAction();
		
		if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
			return true;
		}
		
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			
			mLastMotionX = x;
			mLastMotionY = y;
			mActivePointerId =ev.getPointerId(0);
			
			break;
		}
		
		case MotionEvent.ACTION_MOVE:
			final int activePointerId = mActivePointerId;
			if (activePointerId == INVALID_POINTER) break;
			
			final int pointerIndex = ev.findPointerIndex(activePointerId);
			if (pointerIndex == -1) {
				break;
			}
			
			final int x = (int) ev.getX(pointerIndex);
			final int y = (int) ev.getY(pointerIndex);
			final int xDiff = Math.abs(x - mLastMotionX);
			final int yDiff = Math.abs(y - mLastMotionY);
			
			// A drag starts only when the horizontal movement exceeds the touch slop and also
			// exceeds the vertical movement, so vertical swipes stay with the parent.
			if (xDiff > mTouchSlop && xDiff > yDiff) {
				mIsBeingDragged = true;
				mLastMotionX = x;
				mLastMotionY = y;
				ViewParent parent = getParent();
				// Asks the parent not to intercept further events so it does not take the drag
				// over.
				if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
				if (mOnXSeekBarChangeListener != null) {
					mOnXSeekBarChangeListener.onStartTrackingTouch(this);
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mIsBeingDragged = false;
			mActivePointerId = INVALID_POINTER;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			break;
		}
		
		return mIsBeingDragged;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (getChildCount() == 0 || !isEnabled()) {
				return false;
			}
			
			if (mIsBeingDragged) {
				final ViewParent parent = getParent();
				if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
			}
			
			final int x = (int) ev.getX();
			mLastMotionX = x;
			mLastMotionY = (int) ev.getY();
			mActivePointerId = ev.getPointerId(0);
			break;
		}
		
		case MotionEvent.ACTION_MOVE: {
			final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
			if (activePointerIndex != -1) {
				final int x = (int) ev.getX(activePointerIndex);
				// deltaX is positive when the finger moves left, so progress is changed by
				// -deltaX.
				int deltaX = mLastMotionX - x;
				if (!mIsBeingDragged && Math.abs(deltaX) > mTouchSlop) {
					ViewParent parent = getParent();
					if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
					mIsBeingDragged = true;
					if (mOnXSeekBarChangeListener != null) {
						mOnXSeekBarChangeListener.onStartTrackingTouch(this);
					}
					// Removing the slop distance stops the thumb from jumping by the slop amount
					// when the drag starts.
					if (deltaX > 0) {
						deltaX -= mTouchSlop;
					} else {
						deltaX += mTouchSlop;
					}
				}
				
				if (mIsBeingDragged) {
					mLastMotionX = x;
					// mLastMotionX is updated first, so each move event applies only the distance
					// since the previous one.
					scrollProgressBy(-deltaX);
				}
			}
			break;
		}
			
		case MotionEvent.ACTION_UP: {
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				mActivePointerId = INVALID_POINTER;
				if (mOnXSeekBarChangeListener != null) {
					mOnXSeekBarChangeListener.onStopTrackingTouch(this);
				}
			}
			break;
		}
			
		case MotionEvent.ACTION_CANCEL: {
			if (mIsBeingDragged) {
				mIsBeingDragged = false;
				mActivePointerId = INVALID_POINTER;
				if (mOnXSeekBarChangeListener != null) {
					mOnXSeekBarChangeListener.onStopTrackingTouch(this);
				}
			}
			break;
		}

		// The newly pressed pointer becomes the one that drives the drag.
		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = ev.getActionIndex();
			final int x = (int) ev.getX(index);
			mLastMotionX = x;
			mActivePointerId = ev.getPointerId(index);
			break;
		}
		
		case MotionEvent.ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			// Re-reads the position of the pointer that is still active, so the next move does not
			// jump by the distance between the two fingers.
			mLastMotionX = (int) ev.getX(ev.findPointerIndex(mActivePointerId));
			break;
		}
		
		return true;
	}
	
	/**
	 * If the lifted pointer was the active one, tracking switches to the other pointer, at index 1
	 * or 0.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastMotionY =  (int) ev.getY(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
		}
	}
    
    private void drawProgress(Canvas canvas) {
        final Drawable d = mProgressDrawable;
        final Drawable bd;
        final Drawable pd;
        final Drawable sd;
        
        if (d instanceof LayerDrawable) {
        	final LayerDrawable layerDrawable = (LayerDrawable) d;
			bd = layerDrawable.findDrawableByLayerId(android.R.id.background);
			pd = layerDrawable.findDrawableByLayerId(android.R.id.progress);
			sd = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
		} else {
			bd = null;
			pd = d;
			sd = null;
		}
        
        // The track is centred vertically in the view.
        final int top = (getHeight() - mProgressHeight) / 2;
        
        // getScrollX() is added to every bound to cancel the content scroll, so the track stays
        // fixed in the view while only the thumb moves.
        final int xo = getScrollX();
        final int wid = getWidth() - mThumbWidth;
        final int offset = mThumbWidth / 2;
        
        if (bd != null) {
        	bd.setBounds(xo, top, getWidth() + xo, top + mProgressHeight);
        	bd.draw(canvas);
        }
        
        // The fill ends at the thumb's centre: width 200, thumb 40 and progress 0.5 give
        // 80+20=100, the middle of a thumb spanning 80 to 120.
        int rr = (int) (mSecondaryProgress * wid) + offset;
        if (sd != null) {
        	sd.setBounds(xo, top, rr + xo, top + mProgressHeight);
        	sd.draw(canvas);
        }
        
        rr = (int) (mProgress * wid) + offset;
        if (pd != null) {
        	pd.setBounds(xo, top, rr + xo, top + mProgressHeight);
        	pd.draw(canvas);
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
    	// The track is drawn before the children so that the thumb is painted on top of it.
    	drawProgress(canvas);
    	
    	// draw children
    	super.draw(canvas);
    }
    
    @Override
    public void addView(View view) {
    	// Each addView overload throws IllegalStateException if a child already exists, so the bar
    	// holds a single thumb.
    	if (getChildCount() > 0) throw new IllegalStateException("XSeekBar can host only one direct child");
        super.addView(view);
    }
    
    @Override
    public void addView(View view, int index) {
    	if (getChildCount() > 0) throw new IllegalStateException("XSeekBar can host only one direct child");
        super.addView(view, index);
    }

    @Override
    public void addView(View view, android.view.ViewGroup.LayoutParams params) {
    	if (getChildCount() > 0) throw new IllegalStateException("XSeekBar can host only one direct child");
        super.addView(view, params);
    }

    @Override
    public void addView(View view, int index, android.view.ViewGroup.LayoutParams params) {
    	if (getChildCount() > 0) throw new IllegalStateException("XSeekBar can host only one direct child");
        super.addView(view, index, params);
    }
    
    
    /**
     * Callbacks for drag start, for every progress change with a flag telling whether a touch
     * caused it, and for drag end.
     */
    public static interface OnXSeekBarChangeListener {
		public abstract void onStartTrackingTouch(XSeekBar seekBar);
		public abstract void onProgressChanged(XSeekBar seekBar, float progress, boolean fromUser);
		public abstract void onStopTrackingTouch(XSeekBar seekBar);
	}
    
}

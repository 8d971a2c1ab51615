/*
 * A ListView that swipes its own rows sideways without a wrapping layout. dispatchTouchEvent sees
 * every event first and switches into swipe mode on a move that has gone sideways past the touch
 * slop while staying within it vertically. In that mode, onTouchEvent feeds each move's horizontal
 * step to the row under the original touch and lets that row settle on release. A row left open is
 * closed by the next gesture that does not swipe it.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SwipeableListView extends ListView {
	private int mTouchSlop;
	private int mDownX;
	private int mDownY;
	private int mSwipePostion;
	private boolean mShouldSwipe = false;
	private int mPreSwipedPos = -1;
	private boolean mDownEvCanceledWhenSwipe = false;

	public SwipeableListView(Context context) {
		super(context);
		init();
	}

	public SwipeableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SwipeableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	private void swipeItem(int deltaX) {
		View cur = getChildAt(mSwipePostion - getFirstVisiblePosition());
		if (cur instanceof SwipeableItemLayout) {
			((SwipeableItemLayout) cur).swipe(deltaX, true);
			mPreSwipedPos = mSwipePostion;
		}
	}
	
	private void swipeDone(int position) {
		View cur = getChildAt(position - getFirstVisiblePosition());
		if (cur instanceof SwipeableItemLayout) {
			((SwipeableItemLayout) cur).swipeOnOrOff();
		}
	}
	
	private void swipeOff(int position) {
		View cur = getChildAt(position - getFirstVisiblePosition());
		if (cur instanceof SwipeableItemLayout) {
			((SwipeableItemLayout) cur).swipeOff();
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{ 
		switch (ev.getAction()) { 
			case MotionEvent.ACTION_DOWN: 
				mDownX = (int) ev.getX();
				mDownY = (int) ev.getY();
				mSwipePostion = pointToPosition(mDownX, mDownY);
				mShouldSwipe = false;
				mDownEvCanceledWhenSwipe = false;
				if (mSwipePostion != mPreSwipedPos) {
					swipeOff(mPreSwipedPos);
				}
				break; 
			case MotionEvent.ACTION_MOVE: 
				if (!mShouldSwipe) { 
					int xDiff = (int) Math.abs(ev.getX() - mDownX); 
					int yDiff = (int) Math.abs(ev.getY() - mDownY); 
					// With slop 16, a move of 20 across and 3 down enters swipe mode, but 20
					// across and 16 down does not.
					if (xDiff > mTouchSlop && yDiff < mTouchSlop) { 
						mDownX = (int) ev.getX();
						mShouldSwipe = true; 
					} 

					// The previously swiped row stays as it is only when this gesture is on that
					// same row and has just become a swipe.
					if (mSwipePostion != mPreSwipedPos) {
						swipeOff(mPreSwipedPos);
					} else {
						if (!mShouldSwipe) {
							swipeOff(mPreSwipedPos);
						}
					}
				} 
				break; 
			case MotionEvent.ACTION_UP:
				if (!mShouldSwipe) {
					swipeOff(mPreSwipedPos);
				}
				break; 
		} 
		return super.dispatchTouchEvent(ev); 
	} 
	
	/**
	 * Sends the list's own handler one ACTION_CANCEL built from the current event, so its press
	 * and scroll tracking end before the row moves. The flag limits this to once per swipe.
	 */
	private void cancelDown(MotionEvent ev) {
		MotionEvent cancelDown = MotionEvent.obtain(ev); 
		cancelDown.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex()<<8));
		this.onTouchEvent(cancelDown); 
		mDownEvCanceledWhenSwipe = true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handlered = true;
		int action = ev.getAction();
		int x = (int) ev.getX();
		// A position of -1 means the touch did not land on a row, so the event is handled as a
		// normal list touch.
		if (mShouldSwipe && mSwipePostion != -1) { 
			requestDisallowInterceptTouchEvent(true); 
			switch (action) { 
				case MotionEvent.ACTION_MOVE: 
					int deltaX = x - mDownX;
					mDownX = x;
					
					if (!mDownEvCanceledWhenSwipe) {
						cancelDown(ev);
					}
					
					swipeItem(deltaX);
					return handlered;
				// After the swipe finishes, the up event still falls through to the list handler
				// below.
				case MotionEvent.ACTION_UP: 
					mDownEvCanceledWhenSwipe = false;
					mShouldSwipe = false; 
					swipeDone(mSwipePostion);
				break; 
			} 
		}
		handlered =  super.onTouchEvent(ev); 
		return handlered;
	}
}

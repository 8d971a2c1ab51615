/*
 * Lets the rows of a wrapped AbsListView be dragged sideways and hands each drag to the row's
 * SwipeableItemLayout. onInterceptTouchEvent records the row under each ACTION_DOWN and closes a
 * row left open elsewhere. It takes over the gesture once a move goes sideways past the touch
 * slop, further than it goes vertically, and the row accepts that direction. onTouchEvent then
 * passes each horizontal step to swipeItem and calls swipeDone on release. The list must be set,
 * by setContentView or the listId attribute, before the first touch, since ACTION_DOWN queries it.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class SwipeableLayout extends FrameLayout {
	
	private static final int INVALID_POINTER = -1;
	/**
	 * Resource id from the listId attribute; 0 means unset, so onFinishInflate looks up no list.
	 */
	private int mListId;
	/**
	 * Resource id from the swipeableItemId attribute; when 0 the whole row view is the swipe
	 * target.
	 */
	private int mSwipeableItemId;
	/**
	 * Position of the row last moved by swipeItem, or -1; a later ACTION_DOWN on any other row
	 * closes it.
	 */
	private int mCurSwipedPos = -1;
	private int mTouchSlop;
	private int mActivePointerId;
	private int mLastMotionX;
	private int mLastMotionY;
	/**
	 * Adapter position under the latest ACTION_DOWN, or -1 when that touch missed every row.
	 */
	private int mSwipePosition;
	private boolean mIsBeingDragged;
	private AbsListView mListView;

	public SwipeableLayout(Context context) {
		super(context);
	}

	public SwipeableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(attrs);
	}

	public SwipeableLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	/**
	 * Searches this layout's descendants, so it only finds the list once children have been
	 * inflated or added.
	 */
	public void setContentView(int resId) {
		setContentView((AbsListView) findViewById(resId));
	}
	
	public void setContentView(AbsListView content) {
		mListView = content;
	}
	
	private void init(AttributeSet attrs) {
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwipeableLayout);
		mListId = a.getResourceId(R.styleable.SwipeableLayout_listId, 0);
		mSwipeableItemId = a.getResourceId(R.styleable.SwipeableLayout_swipeableItemId, 0);
		a.recycle();
	}
	
	/**
	 * Maps an adapter position to its on-screen row by subtracting the first visible position, so
	 * position 12 with row 10 at the top gives child 2. Off-screen rows and -1 give null.
	 */
	private View getCurrentItem(int position) {
		int firstPosition = mListView.getFirstVisiblePosition();
		View v = mListView.getChildAt(position - firstPosition);
		if (mSwipeableItemId != 0 && v != null) {
			v = v.findViewById(mSwipeableItemId);
		}
		return v;
	}
	
	/**
	 * The sign of deltaX tells the row which direction is being asked for.
	 */
	private boolean canCurrentItemSwipe(int position, int deltaX) {
		if (position == -1) {
            return false;
        }
		View cur = getCurrentItem(position);
		if (cur instanceof SwipeableItemLayout) {
			return ((SwipeableItemLayout) cur).canSwipe(deltaX);
		} else {
			return false;
		}
		
	}
	
	/**
	 * The row is remembered only if it really is a SwipeableItemLayout, so that only such rows are
	 * later closed by swipeOff.
	 */
	private void swipeItem(int deltaX) {
		View cur = getCurrentItem(mSwipePosition);
		if (cur instanceof SwipeableItemLayout) {
			((SwipeableItemLayout) cur).swipe(deltaX, true);
			mCurSwipedPos = mSwipePosition;
		}
	}
	
	/**
	 * Lets the row settle fully open or fully closed once the drag ends.
	 */
	private void swipeDone(int position) {
		View cur = getCurrentItem(position);
		if (cur instanceof SwipeableItemLayout) {
			((SwipeableItemLayout) cur).swipeOnOrOff();
		}
	}
	
	private void swipeOff(int position) {
		View cur = getCurrentItem(position);
		if (cur instanceof SwipeableItemLayout) {
			((SwipeableItemLayout) cur).swipeOff();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs here rather than in init because the list is a child and exists only once inflation
		// has finished.
		if (mListId != 0) {
			setContentView(mListId);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
        // Once a drag has started, every move is intercepted, so the list stops receiving them and
        // onTouchEvent handles the rest.
        if (action == MotionEvent.ACTION_MOVE && mIsBeingDragged) {
            return true;
        }
		
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't
                    // on content.
                    break;
                }
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                final int y = (int) ev.getY(pointerIndex);
                final int deltaX = x - mLastMotionX;
                final int xDiff = Math.abs(x - mLastMotionX);
                final int yDiff = Math.abs(y - mLastMotionY);
                // With slop 16, a move from x 100 to 120 while y changes by 5 passes if the row
                // accepts +20. The start point is reset here, so the first swipe step is measured
                // from the point of capture.
                if (xDiff > mTouchSlop && xDiff > yDiff && canCurrentItemSwipe(mSwipePosition, deltaX)) {
                    mIsBeingDragged = true;
                    mLastMotionX = x;
                    mLastMotionY = y;
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                mLastMotionX = x;
                mLastMotionY = y;
                mActivePointerId = ev.getPointerId(0);
                
                // A touch on a row other than the one left open closes that row first. With
                // nothing open the stored position is -1, which maps to no child, so nothing
                // happens.
                mSwipePosition = mListView.pointToPosition(mLastMotionX, mLastMotionY);
                if (mSwipePosition != mCurSwipedPos) {
                	swipeOff(mCurSwipedPos);
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /* Release the drag */
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        // Returning true takes the gesture from the children: the list receives ACTION_CANCEL and
        // later events go to onTouchEvent.
        return mIsBeingDragged;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                if (getChildCount() == 0) {
                    return false;
                }

                // Remember where the motion event started
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                mActivePointerId = ev.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE:
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex != -1) {
                    final int x = (int) ev.getX(activePointerIndex);
                    int deltaX = x - mLastMotionX;

                    // When the drag starts here rather than at interception, the slop is taken off
                    // the first step so the row does not jump. A deltaX of 20 with slop 16 swipes
                    // by 4, and -20 swipes by -4.
                    if (!mIsBeingDragged && Math.abs(deltaX) > mTouchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;
                        if (deltaX > 0) {
                            deltaX -= mTouchSlop;
                        } else {
                            deltaX += mTouchSlop;
                        }
                    }
                    if (mIsBeingDragged) {
                        // Swipe the item to follow the motion event
                        mLastMotionX = x;
                        
                        swipeItem(deltaX);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    mActivePointerId = INVALID_POINTER;
                    swipeDone(mSwipePosition);
                }
                break;
            // The new finger becomes the one followed, and the start x moves to it so the next
            // delta does not jump.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                mLastMotionX = (int) ev.getX(index);
                mActivePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                mLastMotionX = (int) ev.getX(ev.findPointerIndex(mActivePointerId));
                break;
        }
        return true;
    }
	
	/**
	 * Decodes the lifting pointer's index from the action bits. If that was the followed pointer,
	 * tracking moves to index 1 when index 0 left, and to index 0 otherwise.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mLastMotionY = (int) ev.getY(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }
}

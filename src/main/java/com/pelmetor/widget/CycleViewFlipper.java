package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * <p>
 * A widget for showing a carousel of items. The views needed in the carousel
 * are produced by a given adapter. To save memory, there are only 3 items in
 * memory.
 * </p>
 * <p>
 * This widget follows the visibility of its window to decide when it is able
 * to swap automatically.
 * </p>
 * <p>
 * Generally, the subview added in this widget lays over this widget, and should
 * has a <code>FILL_PARENT</code> attribute.
 * </p>
 * <p>
 * This widget doesn't aim to handle lifecycle events. Any occasional changes
 * and UI operarations during the whole life cycle of sub items wouldn't be
 * remembered. So the subviews should only have presentation logics.
 * </p>
 * 
 */
public class CycleViewFlipper extends ViewGroup {
    /**
     * Quintic ease-out, so each scroll starts fast and settles gently onto the target page.
     */
    private static final Interpolator sInterpolator = new ScrollInterpolator();
    private static final int INVALID_POINTER = -1;
    private View[] mPages;
    /**
     * Posted with a delay by startSwap and computeScroll, and removed whenever a finger goes down
     * or the window hides or detaches.
     */
    private Runnable mSwapper = new SwapRunnable(this);
    private Scroller mScroller;
    private FlipAdapter mAdapter;
    private int mAnimDuration;
    private int mSwapInterval;
    private boolean mIgnoreAutoSwap = false;
    private boolean mAutoSwap;
    private int mGap;
    /**
     * What's more important, this variable does not reveal the physical
     * pixel-ordered location of the views, but the adapter index of the views.
     * For e.g., if there are 5 pages, and the first page is showing to the
     * users, them the variable will be 0; if the page after the fifth one is
     * showing to the users, then the variable will automatically cycle back to
     * 0 again.
     */
    private int mCurrPos = 0;
    /**
     * Whether the user has moved the view while their finger is still down.
     */
    private boolean mIsBeingDragged = false;

    /**
     * Touch slop
     * @see #mIsBeingDragged
     */
    private int mTouchSlop;
    /**
     * Only meaningful while a gesture is in progress; endDrag resets it to INVALID_POINTER.
     */
    private int mActivePointerId;
    private OnPageSwapListener mPageSwapListener;
    /**
     * Set the first time the window visibility changes and never cleared, so it only gates posting
     * before that first callback.
     */
    private boolean mAttachedToWindow = false;

    public CycleViewFlipper(Context context) {
        this(context, null);
    }

    public CycleViewFlipper(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.CycleViewFlipperStyle);
    }

    public CycleViewFlipper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CycleViewFlipper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr);
    }

    /**
     * Defaults apply when the style omits a value: no gap, 400 ms scroll, 3000 ms between
     * automatic swaps, and auto swap on.
     */
    private void init(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CycleViewFlipper,
                defStyleAttr, R.style.DefaultCycleViewFlipperStyle);
        mGap = a.getDimensionPixelSize(R.styleable.CycleViewFlipper_pageGap, 0);
        mAnimDuration = a.getInt(R.styleable.CycleViewFlipper_scrollDuration, 400);
        mSwapInterval = a.getInt(R.styleable.CycleViewFlipper_swapInterval, 3000);
        mAutoSwap = a.getBoolean(R.styleable.CycleViewFlipper_autoSwap, true);
        a.recycle();

        mScroller = new Scroller(getContext(), sInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    /**
     * Call this method can only create three items in memory, one in the center
     * and the others on the sides. The widget will show the first item to users
     * by default.
     * @param adapter
     */
    public void setAdapter(FlipAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter can not be null");
        }

        mAdapter = adapter;
        mCurrPos = 0;
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        removeAllViews();

        if (mAdapter.getCount() == 0) {
            // Do nothing
            mPages = null;
        } else if (mAdapter.getCount() == 1) {
            // Only 1 item, then don't create moe than 1 view
            mPages = null;
            addView(mAdapter.getView(this));
            mAdapter.update(getChildAt(0), 0);
        } else {
            // First layout the first three items
            mPages = new View[3];
            for (int i = 0; i < mPages.length; i++) {
                mPages[i] = mAdapter.getView(this);
                addView(mPages[i]);

                // Slot 0 holds the last adapter item, slot 1 item 0 and slot 2 item 1. With 5
                // items the adapter indexes are 4, 0 and 1, so the user can swipe either way right
                // away. With exactly 2 items, slots 0 and 2 both show item 1.
                int adapterIndex = (i == 0) ? mAdapter.getCount() - 1 : i - 1;
                mAdapter.update(mPages[i], adapterIndex);
            }
        }

        // Called even when the adapter is empty, reporting position 0.
        if (mPageSwapListener != null) {
            // Don't forget to notice the listener
            mPageSwapListener.onPageSelected(mCurrPos);
        }
    }

    /**
     * Set a call back that will listen to the page change event.
     * @param listener
     */
    public void setOnPageSwapListener(OnPageSwapListener listener) {
        mPageSwapListener = listener;
    }

    /**
     * Start swapping automatically.
     */
    public void startSwap() {
        // With fewer than two items there is nothing to cycle, so auto swap stays in its previous
        // state.
        if (canScroll()) {
            mAutoSwap = true;
            // If this happens, the user's finger probably has left this view
            // and fire this method, so a new swap should be start.
            mIgnoreAutoSwap = false;
            // Before the first visibility callback nothing is posted; onWindowVisibilityChanged
            // calls startSwap again once the window becomes visible.
            if (mAttachedToWindow) {
                removeCallbacks(mSwapper);
                postDelayed(mSwapper, mSwapInterval);
            }
        }
    }

    private boolean canScroll() {
        return mAdapter != null && mAdapter.getCount() > 1;
    }

    /**
     * Inform the widget that the users have their finger down.
     */
    private void preventAutoSwap() {
        mIgnoreAutoSwap = true;
        removeCallbacks(mSwapper);
    }

    /**
     * Scrolls one full page plus the gap to the left. checkAndSwap then rotates the pages during
     * computeScroll once the crossing happens.
     */
    final void swapToNext() {
        // Calculate the offset
        int currViewLeft = getCurrentChildLeft();

        // The destination should always be the previous view's "left"
        // coordinate.
        int x = -getWidth() - mGap;
        // y must always be 0, since the widget only scroll in the x direction.
        int y = 0;

        // Mount the scroller, and then the animation will automatically start
        // running and the generated scrollPos will be gotten in the next
        // drawing frame.
        mScroller.startScroll(getScrollX(), getScrollY(), currViewLeft - x, y, mAnimDuration);
        invalidate();
    }

    /**
     * This is the centre page's position relative to the viewport. It is 0 when the page sits
     * exactly in view, negative when shifted left.
     */
    private int getCurrentChildLeft() {
        // Calculate the offset
        return mPages[1].getLeft() - getScrollX();
    }

    /**
     * Recycles the page that went off one side and moves it to the other side. Because only three
     * views exist, this must run every time the scroll crosses a page boundary, or the row runs
     * out of content.
     */
    private void checkAndSwap() {
        if (!canScroll() || mPages == null) {
            return;
        }

        int width = getWidth();
        int left = getCurrentChildLeft();
        View newlyIn = null;
        boolean isNext = false;
        boolean isNeedSwap = false;
        // The centre page has moved a full page plus the gap to the left, so the right page now
        // sits in view. With a width of 1080 and a gap of 20, that happens at left <= -1100.
        if (left <= -width - mGap) {
            // If currViewLeft is less than the previous view's "left"
            // coordinate, then the first view's content should be updated, and
            // it should be set to the last position in the view array.
            newlyIn = mPages[0];
            mCurrPos++;
            if (mCurrPos == mAdapter.getCount()) {
                // Cycle back to the beginning
                mCurrPos = 0;
            }
            isNext = true;
            isNeedSwap = true;
        } else if (left >= width + mGap) {
            // If currViewLeft is greater than the next view's "left"
            // coordinate, then the last view's content should be updated, and
            // it should be set to the first position in the view array.
            newlyIn = mPages[mPages.length - 1];
            mCurrPos--;
            if (mCurrPos == -1) {
                mCurrPos = mAdapter.getCount() - 1;
            }
            isNext = false;
            isNeedSwap = true;
        }

        if (isNeedSwap) {
            // Detach the view and attach it again with the specified position
            detachViewFromParent(newlyIn);
            // An index of -1 appends the view as the last child. Detaching and reattaching
            // reorders the children without a full remove and add.
            attachViewToParent(newlyIn, isNext ? -1 : 0, newlyIn.getLayoutParams());
            // Update the contents
            int adapterIndex;
            // Index 0 means the recycled view became the left neighbour, so it shows the item
            // before mCurrPos, otherwise the item after it.
            if (indexOfChild(newlyIn) == 0) {
                // It's now the left view
                adapterIndex = mCurrPos - 1;
            } else {
                // It's now the right view
                adapterIndex = mCurrPos + 1;
            }

            // Don't forget to cycle back to the right position
            if (adapterIndex < 0) {
                adapterIndex = mAdapter.getCount() - 1;
            } else if (adapterIndex >= mAdapter.getCount()) {
                adapterIndex = 0;
            }

            // The layout call that follows places the children relative to the current scrollX, so
            // the reordered views land in their new slots without resetting the scroll.
            mAdapter.update(newlyIn, adapterIndex);

            // This container's layout should be meditated
            requestLayout();

            // Update the view array with the new position
            for (int i = 0, n = getChildCount(); i < n; i++) {
                // Keeps mPages in the same order as the children, so mPages[1] is always the page
                // on view.
                mPages[i] = getChildAt(i);
            }

            if (mPageSwapListener != null) {
                // Don't forget to notice the listener
                mPageSwapListener.onPageSelected(mCurrPos);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Calling scrollTo() should be done to make the computed scroll
            // offset into visible place, for this widget is designed
            // horizontally only, so the y is always set to 0
            int oldX = getScrollX();
            int newX = mScroller.getCurrX();
            // Calling scrollTo only when the value changed avoids extra scroll callbacks.
            if (newX != oldX) {
                scrollTo(newX, getScrollY());
            }
            // A new frame is drawn, so this method should be run again in the
            // next frame.
            ViewCompat.postInvalidateOnAnimation(this);
            // Wait for the new offset to be geted, and these variables can be
            // used to check whether it's time to change the views and
            // correspondingly the adapter index.
            checkAndSwap();
        } else if (mAutoSwap && !mIgnoreAutoSwap && canScroll()) {
            // If it's time to start auto swapping
            removeCallbacks(mSwapper);
            postDelayed(mSwapper, mSwapInterval);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int computedHeight = 0;
        for (int i = 0, n = getChildCount(); i < n; i++) {
            View c = getChildAt(i);
            // Children are measured with the parent's own specs, so each page may take the full
            // width.
            measureChild(c, widthMeasureSpec, heightMeasureSpec);

            // Get the max height of all the children
            computedHeight = Math.max(computedHeight, c.getMeasuredHeight());
        }

        // Set dimensions
        setMeasuredDimension(width, hMode == MeasureSpec.EXACTLY ? height : computedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int width = getWidth();
        if (childCount == 1) {
            // Don't need to layout multiple view at the same moment
            View child = getChildAt(0);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        } else {
            // The left position of the first view
            int left = -width - mGap + getScrollX();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                int right = left + child.getMeasuredWidth();
                child.layout(left, 0, right, child.getMeasuredHeight());

                // The next child's position
                left += width + mGap;
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Set true on any visibility change, including a change to gone or invisible.
        mAttachedToWindow = true;
        if (visibility == View.VISIBLE) {
            if (mAutoSwap) {
                startSwap();
            }
        } else {
            // Stop auto swap when this view is invisible
            removeCallbacks(mSwapper);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mSwapper);
    }

    /**
     * Ends a drag/scroll gesture that was in progress.
     */
    private void endDrag() {
        mActivePointerId = INVALID_POINTER;
        mIsBeingDragged = false;
        mIgnoreAutoSwap = false;
        // Get the direction of the last slide gesture
        int motionDir = mLastMotionDir;
        mLastMotionDir = 0;
        // Get the offset between the current view and the 0 position
        int currX = getCurrentChildLeft();
        // A tap with no movement and no offset starts no scroll, so the auto-swap run from
        // computeScroll resumes.
        if (motionDir != 0 || currX != 0) {
            // The view is actually moved, so stop moving it
            int width = getWidth();
            // Otherwise the direction of the last slide gesture is used
            if (motionDir == 0) {
                // Get the motion direction from the position of the current
                // view

                // If currX is closer to the right then go to the right side,
                // otherwise go to the left side
                motionDir = width - currX <= width / 2 ? 1 : -1;
            }

            // Settles one full page plus the gap toward the gesture's direction, so even a small
            // drag advances a page.
            int finalPos = motionDir > 0 ? width + mGap : -width - mGap;
            mScroller.startScroll(getScrollX(), getScrollY(), currX - finalPos, 0, mAnimDuration);
            invalidate();
        }
    }

    /**
     * Use this method to tell the parent of this view that this view is
     * horizontally scrollable or not. Currently it always return true.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // Always true, even with fewer than two items, so parents may avoid intercepting when the
        // flipper cannot page.
        return true;
    }

    /**
     * When there are scrollable parents in the view tree, the motion events
     * should be intercepted once a drag starts, and the widget should handle
     * its own drag gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * Shortcut the most recurring case: the user is in the dragging state
         * and he is moving his finger. We want to intercept this motion.
         */
        if (!canScroll()) {
            // Can not page, so we're not interested in touch events
            return false;
        }

        // Stop auto scroll, and ignore following auto scroll until the finger
        // is up.
        preventAutoSwap();

        final int action = ev.getAction();
        if ((action == MotionEvent.ACTION_MOVE) && (mIsBeingDragged)) {
            return true;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                /*
                 * mIsBeingDragged == false, otherwise the shortcut would have
                 * caught it. Check whether the user has moved far enough from
                 * his original down touch.
                 */

                /*
                 * Locally do absolute value. mLastMotionX is set to the last
                 * value of the x position and should be updated only when the
                 * x position changes.
                 */
                final int activePointerId = mActivePointerId;
                if (activePointerId == INVALID_POINTER) {
                    // If we don't have a valid id, the touch down wasn't on
                    // this widget; ignore it.
                    break;
                }

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    // Error decoding the pointer id, so just remove this case
                    break;
                }

                final int x = (int) ev.getX(pointerIndex);
                // mLastMotionX is the ACTION_DOWN position until the slop is first exceeded.
                final int xDiff = Math.abs(x - mLastMotionX);
                if (xDiff > mTouchSlop) {
                    mIsBeingDragged = true;
                    mLastMotionX = x;
                    final ViewParent parent = this.getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }

                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                /*
                 * Remember location of down touch. ACTION_DOWN always refers to
                 * pointer index 0.
                 */
                mLastMotionX = (int) ev.getX();
                mActivePointerId = ev.getPointerId(0);

                // If the user touches while a scroll is still settling, the gesture is treated as
                // a drag at once so it catches the motion.
                mIsBeingDragged = !mScroller.isFinished();

                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /* Release the drag */
                endDrag();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }

        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */
        return mIsBeingDragged;
    }

    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so a drag begun in one continues in the
     * other without a jump.
     */
    private int mLastMotionX;
    /**
     * Illustrates the last slide gesture's direction. lefward:-1, rightward:1,
     * unknown:0
     */
    private int mLastMotionDir;

    /**
     * Apply changes to the widget layout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll()) {
            // Can not page, so we're not interested in touch events
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mIsBeingDragged = !mScroller.isFinished();
                if (mIsBeingDragged) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }

                // Remember where the motion event started
                mLastMotionX = (int) ev.getX();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Track the motion
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex != -1) {
                    final int x = (int) ev.getX(activePointerIndex);
                    int move = mLastMotionX - x;
                    if (!mIsBeingDragged && Math.abs(move) > mTouchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        mIsBeingDragged = true;

                        if (move > 0) {
                            // Trims the slop so the page doesn't jump by the distance the finger
                            // already travelled before the drag began.
                            move -= mTouchSlop;
                        } else {
                            move += mTouchSlop;
                        }
                    }

                    if (mIsBeingDragged) {
                        // Scroll to follow the motion event
                        mLastMotionX = x;
                        if (move != 0) {
                            // Moving the finger left gives a positive move, recorded as -1.
                            // endDrag then settles to the left page slot, advancing to the next
                            // item.
                            mLastMotionDir = move > 0 ? -1 : 1;
                        }
                        scrollBy(move, 0);
                        // Checked during the drag as well, so dragging past a full page keeps
                        // cycling with only three views.
                        checkAndSwap();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                final int x = (int) ev.getX(index);
                mLastMotionX = x;
                mActivePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                /*
                 * Finally, handle the case when the user lifts his finger.
                 */
                endDrag();
                break;
        }
        return true;
    }

    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new active
            // pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastMotionX = (int) ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    public interface FlipAdapter {
        /**
         * Create a view that will show the content of an item.
         * @param container The widget the view will be added to.
         * @return
         */
        View getView(ViewGroup container);

        /**
         * Update a view according to the given adapter position.
         * The view must be the one from {@link #getView(ViewGroup)}
         * 
         * @param view
         * @param adapterPos
         */
        void update(View view, int adapterPos);

        /**
         * Gets the number of items in the adapter.
         * 
         * @return The number of items in the adapter
         */
        int getCount();
    }

    /**
     * Used to listen to page swap event.
     */
    public interface OnPageSwapListener {
        /**
         * Called when a page has been selected. The parameter indicates the
         * selected page's position in the adapter, which might be different from
         * the actual displayed position on screen.
         * @param position
         */
        void onPageSelected(int position);
    }
}

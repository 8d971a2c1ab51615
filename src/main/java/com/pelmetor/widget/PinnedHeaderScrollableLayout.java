/*
 * Keeps a header view stacked over one or more scrollable children and slides it up as the active
 * child scrolls, stopping once only its pinned child remains visible. Inflation attributes name
 * the header, the pinned view and a comma-separated list of scrollable ids. Those ids are resolved
 * through the app's R$id class, and the views are looked up once inflation finishes. Each
 * scrollable reserves header-sized room at its top: list views get an empty header row, and scroll
 * views get extra top padding on their first child. Scroll callbacks then reposition the header to
 * match the scrollable chosen by the visibility watcher or by switchScrollable2React.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PinnedHeaderScrollableLayout extends FrameLayout implements
        ViewTreeObserver.OnGlobalLayoutListener,
        ScrollChangeProxy.OnScrollChangedListener {
    static final String TAG = "PHL";

    /**
     * Resource ids parsed from the scrollable attribute, in attribute order; an entry stays 0 when
     * its name cannot be resolved.
     */
    private int[] mScrollableIds;
    /**
     * Last seen header width and height; onGlobalLayout only resizes the reserved space when one
     * of these changes.
     */
    private int mHw, mHh;
    private Watcher mScrollableVisibiltyWatcher = new Watcher(this);
    private View mHeader, mPinned;
    /**
     * Index into mScrollables of the scrollable that currently drives the header position.
     */
    private int mCurrScrolled = 0;
    /**
     * How far the header may scroll up: header height minus pinned height, e.g. 300 - 80 = 220, so
     * the bottom 80 pixels stay on screen.
     */
    private int mMaxSpace2Scroll;
    /**
     * Registered scrollables; mPlaceHolders holds at the same index the list view placeholder row,
     * or null for any other view.
     */
    List mScrollables = new ArrayList();
    private List mPlaceHolders = new ArrayList();
    private int mHeaderId;
    private int mPinnedId;
    /**
     * Set only when attributes were supplied, so the visibility watcher is re-registered after a
     * detach only in that case.
     */
    private boolean mWatchLayout;
    private boolean mListenersRemoved;

    public PinnedHeaderScrollableLayout(Context ctx) {
        super(ctx);
    }

    public PinnedHeaderScrollableLayout(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        init(attrs);
    }

    public PinnedHeaderScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Reads the three ids before inflation completes; the views themselves are looked up later in
     * onFinishInflate. The one-argument constructor skips this, so such a layout needs setHeader
     * and addScrollable2Watch called from code.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.PinnedHeaderScrollableLayout);
            mHeaderId = a.getResourceId(R.styleable.PinnedHeaderScrollableLayout_header, 0);
            mPinnedId = a.getResourceId(R.styleable.PinnedHeaderScrollableLayout_pinned, 0);
            final String scrollables = a
                    .getString(R.styleable.PinnedHeaderScrollableLayout_scrollable);
            getScrollableIds(scrollables);
            a.recycle();

            getViewTreeObserver().addOnGlobalLayoutListener(mScrollableVisibiltyWatcher);
            mWatchLayout = true;
        }
    }

    /**
     * Splits the attribute on commas and resolves each trimmed name as a field of R$id, e.g.
     * "list, scroll" gives two ids. A null or blank value leaves mScrollableIds null, and a
     * missing R class leaves an array of zeros.
     */
    private void getScrollableIds(final String scrollables) {
        if (scrollables != null && !"".equals(scrollables.trim())) {
            final String[] names = scrollables.split(",");
            mScrollableIds = new int[names.length];
            final Class rid = getPackageWithId();
            if (rid != null) {
                for (int i = 0; i < names.length; ++i) {
                    mScrollableIds[i] = parseId(rid, names[i].trim());
                }
            }
        }
    }

    private Class getPackageWithId() {
        // The nested class R.id is loaded by its binary name, the package name plus "$id"; on
        // failure the trace is printed and null is returned.
        final String rFile = getContext().getPackageName() + ".R$id";
        Class rid = null;
        try {
            rid = Class.forName(rFile);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return rid;
    }

    /**
     * Returns 0 for any name that is not a public static int field.
     */
    private int parseId(Class rid, String name) {
        int id = 0;
        try {
            Field idField = rid.getField(name);
            // The field is static, so the receiver argument is null.
            id = idField.getInt(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }

    @Override
    public void onGlobalLayout() {
        final int hh = mHeader.getHeight();
        final int hw = mHeader.getWidth();

        // Runs on every layout pass but only reacts to a change in header size, such as the first
        // pass after the header is measured.
        if (mHw != hw || mHh != hh) {
            mHw = hw;
            mHh = hh;

            View tv = null;
            ScrollView sv = null;
            final int ph = mPinned.getHeight();

            for (int i = 0; i < mScrollables.size(); ++i) {
                final View scrollable = (View) mScrollables.get(i);
                if (scrollable instanceof ListView) {
                    tv = (View) mPlaceHolders.get(i);
                    // The empty list header row is sized to the full header, so the first list
                    // item starts just below it.
                    tv.setLayoutParams(new AbsListView.LayoutParams(hw, hh));
                } else if (scrollable instanceof ScrollView) {
                    sv = (ScrollView) scrollable;
                    final View child = sv.getChildAt(0);
                    // Pushes the scroll view content down by the header height, on top of its
                    // existing top padding.
                    child.setPadding(child.getPaddingLeft(), child.getPaddingTop() + hh,
                            child.getPaddingRight(), child.getPaddingBottom());
                }
            }

            mMaxSpace2Scroll = hh - ph;
        }
    }

    private void placeHeader() {
        // Header position follows only the active scrollable; the others are ignored until one
        // becomes active.
        final View scrollable = (View) mScrollables.get(mCurrScrolled);
        final int currScrollY = mHeader.getScrollY();

        if (scrollable instanceof ListView) {
            ListView lv = (ListView) scrollable;
            int hy = 0;
            int vi = lv.getFirstVisiblePosition();
            final View fi = lv.getChildAt(0);
            if (fi != null) {
                hy = fi.getTop();
                // While the placeholder row is still the first visible row, its top offset is the
                // distance scrolled, e.g. a top of -50 moves the header up 50 pixels.
                if (vi == 0) {
                    scrollHeader2(hy);
                } else if (currScrollY < mMaxSpace2Scroll) {
                    scrollHeader2(-mMaxSpace2Scroll);
                }
            }
        } else if (scrollable instanceof ScrollView) {
            ScrollView sv = (ScrollView) scrollable;
            final View child = sv.getChildAt(0);
            if (child != null) {
                // A scroll view's scroll Y maps directly onto the header offset.
                scrollHeader2(-sv.getScrollY());
            }
        }
    }

    @Override
    public void onScrollChanged() {
        placeHeader();
    }

    private void scrollHeader2(int y) {
        if (mHeader != null) {
            // Caps upward travel at mMaxSpace2Scroll so the pinned view stays visible, e.g. y =
            // -250 with a max of 220 becomes -220 and the header scrolls to 220.
            if (-y > mMaxSpace2Scroll) {
                y = -mMaxSpace2Scroll;
            }
            
            mHeader.scrollTo(0, -y);
        }
    }

    private void setDependacyWithId() {
        // Runs only when all three attributes resolved to nonzero ids; the header must be a
        // ViewGroup holding the pinned view as a direct child.
        if (mHeaderId != 0 && mPinnedId != 0 && mScrollableIds != null
                && mScrollableIds.length != 0) {
            final ViewGroup header = (ViewGroup) findViewById(mHeaderId);
            final View pinned = findViewById(mPinnedId);
            setHeader(header, pinned);
            View v = null;
            for (int i = 0; i < mScrollableIds.length; ++i) {
                v = findViewById(mScrollableIds[i]);
                addScrollable2Watch(v);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setDependacyWithId();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are re-added only after onDetachedFromWindow removed them, so the first attach
        // does not register them a second time.
        if (mListenersRemoved) {
            mListenersRemoved = false;
            if (mWatchLayout) {
                getViewTreeObserver().addOnGlobalLayoutListener(mScrollableVisibiltyWatcher);
            }
            if (mHeader != null) {
                getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(mScrollableVisibiltyWatcher);
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mListenersRemoved = true;
        super.onDetachedFromWindow();
    }

    public void switchScrollable2React(final View scrollable) {
        // Throws for a view that was never passed to addScrollable2Watch; reselecting the current
        // one does nothing.
        final int sPos = mScrollables.indexOf(scrollable);

        if (sPos == -1) {
            throw new IllegalArgumentException("specified view not in the watch list.");
        }

        if (mCurrScrolled != sPos) {
            mCurrScrolled = sPos;
            
            // Realigns the header at once with the newly active scrollable's current position.
            placeHeader();
        }
    }

    public void addScrollable2Watch(View scrollable) {
        mScrollables.add(scrollable);
        View tv = null;
        if (scrollable instanceof ListView) {
            // The placeholder row is added as not selectable and gets its size in onGlobalLayout.
            tv = new View(getContext());
            ((ListView) scrollable).addHeaderView(tv, null, false);
        }
        // Added even when null so mPlaceHolders stays index-aligned with mScrollables.
        mPlaceHolders.add(tv);
        ScrollChangeProxy.get().setOnScrollChangeListener(scrollable, this);
    }

    public void setHeader(final ViewGroup header, final View pinned) {
        // indexOfChild only finds direct children, so a pinned view nested deeper is rejected.
        if (header.indexOfChild(pinned) == -1) {
            throw new IllegalArgumentException("pinned must in header.");
        }
        mHeader = header;
        mPinned = pinned;
        // Makes the header draw above the scrollables that share this FrameLayout.
        mHeader.bringToFront();
        // Listens on the header's observer; from then on onGlobalLayout reads the header and
        // pinned sizes.
        header.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Lets the header follow whichever watched scrollable is showing after a layout pass.
     */
    static class Watcher implements ViewTreeObserver.OnGlobalLayoutListener {
        private final PinnedHeaderScrollableLayout layout;

        Watcher(PinnedHeaderScrollableLayout layout) {
            this.layout = layout;
        }

        @Override
        public void onGlobalLayout() {
            // Picks the first shown scrollable in registration order; when none is shown the
            // active one is left unchanged.
            for (Object scrollable : layout.mScrollables) {
                if (((View) scrollable).isShown()) {
                    layout.switchScrollable2React((View) scrollable);
                    return;
                }
            }
        }
    }
}

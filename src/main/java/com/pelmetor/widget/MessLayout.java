/*
 * Scatters children into rows at random horizontal positions, then centres the result. onMeasure
 * measures each child, limited to the layout's width with an unbounded height, then calls genXY,
 * which computes every child's position into infos. onLayout only applies those positions, so it
 * needs a measure pass to have run. The random generator is reseeded from the clock on each
 * measure, so positions change every time the layout is measured again.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * @FileName : MessLayout.java
 * A layout which arrange each child view randomly.
 *
 */
public class MessLayout extends ViewGroup {

    private int mGap = 12;
    private Random mRandom = new Random();

    public MessLayout(Context context) {
        super(context);
    }

    public MessLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MessLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MessLayout);
        mGap = (int) a.getDimension(R.styleable.MessLayout_rowgap, mGap);
        a.recycle();
    }

    private ViewInfo[] infos;

    private void genXY() {
        int len = getChildCount();
        if (len == 0) {
            return;
        }
        infos = new ViewInfo[len];
        int width = getMeasuredWidth();
        // The same gap separates neighbours within a row and separates rows.
        final int avg = mGap;
        mRandom.setSeed(System.currentTimeMillis());
        for (int i = 0; i < len; ++i) {
            View c = getChildAt(i);
            infos[i] = new ViewInfo();
            // Bound is kept positive: a child as wide as or wider than this view starts at x = 0.
            infos[i].x = mRandom.nextInt(Math.max(1, width - c.getMeasuredWidth()));
            infos[i].y = 0;
            infos[i].v = c;
        }

        // widths[r] is the next free x in row r, including a trailing gap. orders marks the
        // children already placed in a row.
        int[] widths = new int[len];
        boolean[] orders = new boolean[len];

        // generate X
        int count = 0;
        // Each unplaced child opens a new row at its random x. Each later unplaced child skips
        // this row one time in three (nextInt(3) returns 0); otherwise it joins the row if
        // widths[count] + childWidth <= width, right after the previous member. Example with width
        // 500 and gap 12: a 100-wide opener at x = 50 makes widths 162, then an 80-wide child
        // joins at x = 162 and widths becomes 254.
        for (int i = 0; i < len; ++i) {
            if (orders[i]) {
                continue;
            }
            View c = getChildAt(i);
            int childWidth = c.getMeasuredWidth();
            infos[i].r = count;
            orders[i] = true;
            widths[count] += (avg + childWidth + infos[i].x);
            for (int j = i + 1; j < len; ++j) {
                if (orders[j]) {
                    continue;
                }
                c = getChildAt(j);
                childWidth = c.getMeasuredWidth();
                if (mRandom.nextInt(3) <= 0) {
                    continue;
                }
                if (widths[count] + childWidth <= width) {
                    infos[j].x = widths[count];
                    infos[j].r = count;
                    orders[j] = true;
                    widths[count] += (avg + childWidth);
                }
            }
            ++count;
        }

        // generate Y
        Arrays.sort(infos, new Comparator<ViewInfo>() {
            @Override
            public int compare(ViewInfo lhs, ViewInfo rhs) {
                if (lhs.r == rhs.r) {
                    if (lhs.x >= rhs.x) {
                        return (lhs.x == rhs.x ? 0 : 1);
                    } else {
                        return -1;
                    }
                }
                return lhs.r >= rhs.r ? 1 : -1;
            }
        });

        // Each row's children share one y, which is the sum of the tallest child of every earlier
        // row plus one gap per earlier row.
        List<List<ViewInfo>> lists = new ArrayList<>();
        int j = 0;
        int y = 0;
        for (int i = 0; i < len; ++i) {
            lists.add(new ArrayList<ViewInfo>());
            int r = infos[i].r;
            int max = 0;
            for (; i < len && infos[i].r == r; ++i) {
                lists.get(j).add(infos[i]);
                infos[i].y = y;
                max = Math.max(max, infos[i].v.getMeasuredHeight());
            }
            // The inner loop stopped on the first child of the next row, so step back before the
            // outer ++i.
            --i;
            y += max + mGap;
            ++j;
        }

        // The last row's trailing gap is dropped, so y is now the content height.
        y -= mGap;
        int height = getMeasuredHeight();
        if (y > height) {
            // Too tall: rows are dissolved from the bottom up. Each child of the row moves into
            // the first other row with enough room for it plus a gap, and the loop stops once the
            // content fits.
            for (int i = lists.size() - 1; i >= 0 && y > height; --i) {
                List<ViewInfo> list = lists.get(i);
                int max = 0;
                for (int k = 0; k < list.size(); ++k) {
                    ViewInfo info = list.get(k);
                    max = Math.max(max, info.v.getMeasuredHeight());
                    for (int m = 0; m < lists.size(); ++m) {
                        if (m == i) {
                            continue;
                        }
                        List<ViewInfo> sibling = lists.get(m);
                        ViewInfo last = sibling.get(sibling.size() - 1);
                        ViewInfo first = sibling.get(0);
                        int gap = width;
                        gap -= (last.x + last.v.getMeasuredWidth());
                        // A row's free space is the room to the left of its first child plus the
                        // room to the right of its last child.
                        gap += first.x;
                        if (gap >= info.v.getMeasuredWidth() + mGap) {
                            info.y = first.y;
                            gap -= info.v.getMeasuredWidth() + mGap;
                            sibling.add(info);
                            list.remove(info);
                            // remove shifted the later children down by one index, so k is stepped
                            // back to avoid skipping one.
                            --k;
                            // The row is repacked from a random start within the leftover space;
                            // the bound is gap plus one so it stays positive for nextInt.
                            int w = mRandom.nextInt(gap + 1);
                            for (int n = 0; n < sibling.size(); ++n) {
                                ViewInfo in = sibling.get(n);
                                in.x = w;
                                w += in.v.getMeasuredWidth() + mGap;
                            }
                            break;
                        }
                    }
                }
                // Only a row that has been fully emptied is removed, taking away its tallest
                // child's height and one gap.
                if (list.isEmpty()) {
                    lists.remove(i--);
                    y -= (mGap + max);
                }
            }
            // The surviving rows are stacked again from the top.
            y = 0;
            final int size = lists.size();
            for (int i = 0; i < size; ++i) {
                List<ViewInfo> list = lists.get(i);
                final int n = list.size();
                int max = 0;
                for (int k = 0; k < n; ++k) {
                    ViewInfo info = list.get(k);
                    info.y = y;
                    max = Math.max(max, list.get(k).v.getMeasuredHeight());
                }
                y += max + mGap;
            }
        }

        y -= mGap;

        // center y
        int offset = 0;
        // When the content is taller than the view, the offset stays 0, so the rows start at the
        // top and the last ones run past the bottom.
        if (y <= height) {
            offset = (height - y) / 2;
        }
        for (int i = 0; i < len; ++i) {
            infos[i].y += offset;
        }

        // center x
        int left = 0;
        int right = 0;
        for (int i = 0; i < lists.size(); ++i) {
            List<ViewInfo> list = lists.get(i);
            ViewInfo first = list.get(0);
            ViewInfo last = list.get(list.size() - 1);
            int l = first.x;
            int r = last.x + last.v.getMeasuredWidth();
            left = Math.min(l, left);
            right = Math.max(r, right);
        }

        // Centres the widest row's extent: with width 500 and the rightmost edge at 400, every x
        // moves right by (500 - 400 + 0) / 2 = 50.
        offset = (width - right + left) / 2;
        for (int i = 0; i < len; ++i) {
            infos[i].x += offset;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        // Children keep their natural height and are only limited to the layout's width.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; ++i) {
            View c = getChildAt(i);
            c.measure(childWidthSpec, childHeightSpec);
        }
        genXY();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With no children, genXY returned early without filling infos.
        if (getChildCount() == 0) {
            return;
        }
        // infos holds one entry per child as of the last measure, in sorted order, not child
        // order.
        for (int i = 0; i < infos.length; ++i) {
            View c = infos[i].v;
            c.layout(infos[i].x, infos[i].y, infos[i].x + c.getMeasuredWidth(), infos[i].y + c.getMeasuredHeight());
        }
    }
}

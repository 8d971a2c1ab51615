/*
 * A paged month calendar: each page is one month, and pages are built on demand as a TabGridLayout
 * whose day cells come from a caller's CalendarCellAdapter. Nothing shows at run time until
 * setCellAdapter creates the pager adapter. Day cells from destroyed pages go into a shared
 * recycle bin and come back as convertView when later months build their cells. The view's height
 * follows the measured height of the current page.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public class CalendarView extends ViewPager {
	CalendarCellAdapter mCellAdapter;
	RecycleBin mRecycleBin = new RecycleBin();
	CalendarPageStateListener mStateListener;
	/**
	 * The upper year is exclusive: the (2100 - 1900) * 12 = 2400 pages run from January 1900 to
	 * December 2099.
	 */
	static final int YEAR_MAX = 2100;
	static final int YEAR_MIN = 1900;

	private InternalPagerAdapter mAdapter;

	public CalendarView(Context context) {
		this(context, null);
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the layout editor gets a default cell adapter, so the preview shows plain day
		// numbers.
		if (isInEditMode()) {
			setCellAdapter(new DefaultCellAdapter(this));
		}
	}

	public void setCellAdapter(CalendarCellAdapter cellAdapter) {
		if (cellAdapter == null) {
			throw new IllegalArgumentException("Adapter cannot be null");
		}
		mCellAdapter = cellAdapter;
		// Each call makes a fresh pager adapter, so activeItems starts empty and every page is
		// rebuilt with the new cell adapter.
		mAdapter = new InternalPagerAdapter();
		setAdapter(mAdapter);
	}

	public void setCalendarPageStateListener(CalendarPageStateListener stateListener) {
		this.mStateListener = stateListener;
	}

	public int getYearMax() {
		return YEAR_MAX;
	}

	public int getYearMin() {
		return YEAR_MIN;
	}

	public int getIndex(Calendar calendar) {
		// Month is zero-based, so March 2024 gives (2024 - 1900) * 12 + 2 = 1490. There is no
		// range check, so years outside 1900 to 2099 give indices outside the pager.
		return (calendar.get(Calendar.YEAR) - YEAR_MIN) * 12 + calendar.get(Calendar.MONTH);
	}

	public View getActivePage(int position) {
		return mAdapter.getActiveItem(position);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With no adapter the view takes no height. Otherwise it is as tall as the current page
		// plus padding, and it keeps the pager's own measurement while that page is not built.
		if (getAdapter() == null) {
			setMeasuredDimension(getMeasuredWidth(), 0);
		} else {
			View child = mAdapter.getActiveItem(getCurrentItem());
			if (child != null) {
				int h = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
                setMeasuredDimension(getMeasuredWidth(), h);
			}
		}
    }

    class InternalPagerAdapter extends PagerAdapter {
        SparseArray activeItems = new SparseArray();

        @Override
        public int getCount() {
            return (YEAR_MAX - YEAR_MIN) * 12;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int pos) {
            Calendar c = Calendar.getInstance();
            // Turns a position back into a month: 1490 gives year 1490 / 12 + 1900 = 2024 and
            // month 1490 % 12 = 2, March, on day 1.
            c.set(pos / 12 + YEAR_MIN, pos % 12, 1);
            TabGridLayout ll = new TabGridLayout(getContext());
            ll.setAdapter(new InternalCellAdapter(c));
            container.addView(ll);
            activeItems.put(pos, ll);
            if (mStateListener != null) {
                mStateListener.onNewPage(c, pos, ll);
            }
            return ll;
        }

        @Override
        public void destroyItem(ViewGroup container, int pos, Object o) {
            ViewGroup view = (ViewGroup) o;
            container.removeView(view);
            if (mStateListener != null) {
                Calendar c = Calendar.getInstance();
                c.set(pos / 12 + YEAR_MIN, pos % 12, 1);
                mStateListener.onDestroyPage(c, pos, view);
            }
            // Day cells go into the recycle bin before they are detached, so pages built later can
            // reuse them.
            for (int i = 0; i < view.getChildCount(); i++) {
                mRecycleBin.add(view.getChildAt(i));
            }
            view.removeAllViews();
            activeItems.remove(pos);
        }


        View getActiveItem(int position) {
            return (View) activeItems.get(position);
        }
    }

	class RecycleBin {
		private List mBin;

		RecycleBin() {
			mBin = new LinkedList();
		}

		void add(View view) {
			mBin.add(view);
		}

		View acquire() {
			// Returns the oldest cell first. It returns null when the bin is empty, which tells
			// the cell adapter to make a new view.
			return (mBin.isEmpty()) ? null : (View) mBin.remove(0);
		}
	}

	/**
	 * Makes the view of one day cell; convertView is a recycled cell or null.
	 */
	public interface CalendarCellAdapter {
		View getView(Calendar dateTime, View convertView, ViewGroup parent);
	}

	/**
	 * Told when a month page is built and when it is dropped; dateTime is the month's first day.
	 */
	public interface CalendarPageStateListener {
		void onNewPage(Calendar dateTime, int index, View view);

		void onDestroyPage(Calendar dateTime, int index, View view);
	}

	/**
	 * Plain day numbers, for the layout editor.
	 */
	static class DefaultCellAdapter implements CalendarCellAdapter {
		private final CalendarView mView;

		DefaultCellAdapter(CalendarView view) {
			mView = view;
		}

		@Override
		public View getView(Calendar dateTime, View convertView, ViewGroup parent) {
			TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mView.getContext());
			cell.setGravity(Gravity.CENTER);
			cell.setText(String.valueOf(dateTime.get(Calendar.DAY_OF_MONTH)));
			return cell;
		}
	}

	/**
	 * The cells of one month: one per day, the first under its weekday (Sunday first), cells of
	 * destroyed pages reused.
	 */
	class InternalCellAdapter implements TabGridLayout.Adapter {
		private final Calendar mMonth;

		InternalCellAdapter(Calendar month) {
			// Cloned so that changes to the Calendar passed to the page listener cannot shift this
			// page's month.
			mMonth = (Calendar) month.clone();
		}

		@Override
		public int getColumns() {
			return 7;
		}

		@Override
		public int getCount() {
			return mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public int getStartAt() {
			// Weekday of day 1, counted from Sunday: a month that starts on a Wednesday gives 4 -
			// 1 = 3.
			return mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		@Override
		public View getView(int position, TabGridLayout parent) {
			Calendar day = (Calendar) mMonth.clone();
			// Cell positions are zero-based, hence position + 1. The recycled view may come from
			// any month.
			day.set(Calendar.DAY_OF_MONTH, position + 1);
			return mCellAdapter.getView(day, mRecycleBin.acquire(), parent);
		}
	}
}

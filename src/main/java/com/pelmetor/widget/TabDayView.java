package com.pelmetor.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A day cell of TabGridLayout's sample content: the day number in the given color.
 */
public class TabDayView extends TextView {
	private int mMonth;

	public TabDayView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setMonth(int month) {
		mMonth = month;
	}

	public void setDay(int day) {
		// Call setMonth first, or the month shows as 0: month 3, day 14 gives "3/14".
		setText(mMonth + "/" + day);
	}

	public void setColor(int color) {
		setTextColor(color);
	}
}

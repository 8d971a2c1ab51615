/*
 * Builds a CalendarView in a bare Robolectric activity, with an adapter whose cells show
 * month/day, and selects the page for a date in February 2016. The view is then laid out 700 px
 * wide, and the test checks the page's cell count, its first and last labels, and the column of
 * the first cell. Order matters: the adapter and current item are set first, and pages exist only
 * once the view is in a window, the looper has been idled and a measure and layout pass has run.
 */
package com.pelmetor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** A month page of the calendar holds one cell per day, the first under its weekday. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

    @Test
    public void buildsTheCellsOfAMonth() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CalendarView calendar = new CalendarView(activity);
        calendar.setCellAdapter(new CalendarView.CalendarCellAdapter() {
            @Override
            public View getView(Calendar dateTime, View convertView, ViewGroup parent) {
                // Recycled cells are reused. The expression is evaluated left to right, so the
                // zero-based month and 1 are added as numbers before the string join, and February
                // (1) gives labels such as 2/10.
                TextView cell = convertView != null ? (TextView) convertView : new TextView(activity);
                cell.setText(dateTime.get(Calendar.MONTH) + 1 + "/" + dateTime.get(Calendar.DAY_OF_MONTH));
                return cell;
            }
        });
        Calendar february = Calendar.getInstance();
        february.set(2016, Calendar.FEBRUARY, 10);
        int index = calendar.getIndex(february);
        calendar.setCurrentItem(index);
        // pages are built once the pager is in a window and measured
        activity.setContentView(calendar, new ViewGroup.LayoutParams(700, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        // A width of exactly 700 px over seven columns gives 100 px per column, which the
        // left/right check below relies on.
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());

        ViewGroup page = (ViewGroup) calendar.getActivePage(index);
        // 2016 was a leap year, and February 1st a Monday: the second of seven 100px columns
        assertEquals(29, page.getChildCount());
        assertEquals("2/1", ((TextView) page.getChildAt(0)).getText().toString());
        assertEquals("2/29", ((TextView) page.getChildAt(28)).getText().toString());
        View first = page.getChildAt(0);
        assertTrue(first.getLeft() >= 100 && first.getRight() <= 200);
    }
}

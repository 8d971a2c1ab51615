/*
 * Tests the daily check-in through the main API and three screens: the month calendar, the
 * check-in result and the mood editor. openCalendar builds the calendar with an explicit lifecycle
 * and waits until every built month page has its data. The day cells and the details card are then
 * read through dayCell and shownDays. Activities started for a result are built by the test, and
 * their result intents are passed back by hand with receiveResult.
 */
package com.pelmetor.udacet.ui.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.checkin.DailyRecord;
import com.pelmetor.udacet.ui.activity.checkin.CheckinCalendarActivity;
import com.pelmetor.udacet.ui.activity.checkin.CheckinMoodEditorActivity;
import com.pelmetor.udacet.ui.activity.checkin.CheckinResultActivity;
import com.pelmetor.widget.CalendarView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The daily check-in against the stand-in backend: the month's calendar, checking in, the mood. */
@RunWith(RobolectricTestRunner.class)
public class CheckinTest extends StandInSession {
    /**
     * Read once per test instance, so the date used to check in and the date expected on screen
     * are the same.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * Locale.US keeps the formatted digits in ASCII whatever the default locale, so the result
     * matches the arg_date extra exactly.
     */
    private final String todayText = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime());

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    private CheckinCalendarFragment openCalendar() throws Exception {
        // laid out before onStart asks for the day's status, as a device's first frame comes before a reply
        Activity activity = Robolectric.buildActivity(CheckinCalendarActivity.class).create().visible().start().resume().get();
        final CheckinCalendarFragment fragment = (CheckinCalendarFragment) ((CheckinCalendarActivity) activity)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        // every month page built has its month loaded
        await(() -> {
            // pageHolders is read by index with valueAt; a page counts as loaded once its holder's
            // result is non-null.
            for (int i = 0; i < fragment.pageHolders.size(); i++) {
                if (((CheckinCalendarFragment.RequestHolder) fragment.pageHolders.valueAt(i)).result == null) return false;
            }
            // The size check stops the wait from passing before any page has been built, when the
            // loop above has nothing to reject.
            return fragment.pageHolders.size() > 0;
        });
        return fragment;
    }

    private static TextView dayCell(CheckinCalendarFragment fragment, int day) {
        CalendarView calendar = (CalendarView) fragment.getView().findViewById(R.id.calendar_view);
        // Day cells start at child 0 for day 1, so day 15 is child 14 on the current page.
        return (TextView) ((ViewGroup) calendar.getActivePage(calendar.getCurrentItem())).getChildAt(day - 1);
    }

    private static String shownDays(CheckinCalendarFragment fragment) {
        ViewGroup panel = (ViewGroup) fragment.getView().findViewById(R.id.page_container);
        // the day's record: the details card, the one with the button to its result page
        View card = panel.getChildAt(0);
        // Returns null until the first child of the panel is the details card, meaning it carries
        // the share button; then it returns the card's text.
        return card.findViewById(R.id.v_success_share_btn) == null ? null
                : ((TextView) card.findViewById(R.id.v_success_text)).getText().toString();
    }

    @Test
    public void calendarShowsThisMonthsCheckedDays() throws Exception {
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Checks in through the API before the calendar opens, so the first month load already
        // includes day 1.
        app.getMainApi().checkIn(first.getTime());

        CheckinCalendarFragment fragment = openCalendar();
        int checked = app.getResources().getColor(R.color.check_in_date_text_checked);
        int todayColor = app.getResources().getColor(R.color.check_in_date_text_today);
        int unchecked = app.getResources().getColor(R.color.check_in_date_text_unavailable_past);
        int day = today.get(Calendar.DAY_OF_MONTH);
        // today keeps its own colour, checked or not
        assertEquals(day == 1 ? todayColor : checked, dayCell(fragment, 1).getCurrentTextColor());
        assertEquals(todayColor, dayCell(fragment, day).getCurrentTextColor());
        // Day 2 is past and unchecked only when today is later than the 2nd; on the 2nd it is
        // today.
        if (day > 2) {
            assertEquals(unchecked, dayCell(fragment, 2).getCurrentTextColor());
        }

        dayCell(fragment, 1).performClick();
        assertEquals("成功打卡1天", shownDays(fragment));
    }

    @Test
    public void checkInTodayThenTheCalendarMarksIt() throws Exception {
        CheckinCalendarFragment fragment = openCalendar();
        final View checkIn = fragment.getView().findViewById(R.id.page_container);
        await(() -> checkIn.findViewById(R.id.action_check_in) != null);
        // The check-in button is looked up inside the panel once it has appeared there, and then
        // clicked.
        checkIn.findViewById(R.id.action_check_in).performClick();

        final ShadowActivity calendar = shadowOf(fragment.getActivity());
        await(() -> calendar.peekNextStartedActivityForResult() != null);
        Intent started = calendar.getNextStartedActivityForResult().intent;
        assertEquals(todayText, started.getStringExtra("arg_date"));
        // The result extra is JSON, and its days field counts this first check-in.
        assertEquals(1, new JSONObject(started.getStringExtra("arg_result")).getInt("days"));
        Activity result = Robolectric.buildActivity(CheckinResultActivity.class, started).setup().get();
        assertEquals("成功打卡1天", ((TextView) result.findViewById(R.id.result_days)).getText().toString());
        result.finish();

        // Hands the result screen's result intent back to the calendar, as finishing it would on a
        // device.
        calendar.receiveResult(started, Activity.RESULT_OK, shadowOf(result).getResultIntent());
        await(() -> "成功打卡1天".equals(shownDays(fragment)));
        assertTrue(((CheckinCalendarFragment.RequestHolder) fragment.pageHolders.get(
                ((CalendarView) fragment.getView().findViewById(R.id.calendar_view)).getCurrentItem()))
                .result.isDayChecked(today.get(Calendar.DAY_OF_MONTH) - 1));
    }

    @Test
    public void moodIsSavedAndShown() throws Exception {
        // The returned record is serialised into arg_result, in the form the result screen is
        // started with.
        DailyRecord record = app.getMainApi().checkIn(today.getTime());
        Intent intent = new Intent(app, CheckinResultActivity.class)
                .putExtra("arg_date", todayText).putExtra("arg_result", record.toJson());
        Activity result = Robolectric.buildActivity(CheckinResultActivity.class, intent).setup().get();
        result.findViewById(R.id.result_edit_txt).performClick();

        Intent edit = shadowOf(result).getNextStartedActivityForResult().intent;
        assertEquals(CheckinMoodEditorActivity.class.getName(), edit.getComponent().getClassName());
        final Activity editor = Robolectric.buildActivity(CheckinMoodEditorActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.answer_editor_edit_txt)).setText("今天状态不错");
        editor.findViewById(R.id.submit_btn).performClick();
        // The submit goes through the backend first, so the result is read only after the editor
        // is finishing.
        await(editor::isFinishing);

        shadowOf(result).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("今天状态不错", ((TextView) result.findViewById(R.id.result_note)).getText().toString());
        // the editor opened again starts from the edited note
        result.findViewById(R.id.result_edit_txt).performClick();
        assertEquals("今天状态不错", shadowOf(result).getNextStartedActivityForResult().intent.getStringExtra("arg_txt"));
        // Calendar.MONTH counts from 0, so the +1 asks the API for the month as it numbers it:
        // January is 0 here and 1 there.
        assertEquals("今天状态不错", app.getMainApi().getCheckinCalendar(today.get(Calendar.YEAR),
                today.get(Calendar.MONTH) + 1).getNoteOn(today.get(Calendar.DAY_OF_MONTH)).getNote());
    }

    @Test
    public void resultPageRecreatedByARotationStillReturnsTheMood() throws Exception {
        Intent intent = new Intent(app, CheckinResultActivity.class).putExtra("arg_date", todayText)
                .putExtra("arg_result", app.getMainApi().checkIn(today.getTime()).toJson());
        // recreate() destroys the activity and builds a new one, as a rotation would; finishing
        // the new one must still produce the mood result.
        Activity result = Robolectric.buildActivity(CheckinResultActivity.class, intent).setup().recreate().get();
        result.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(result).getResultCode());
        assertTrue(shadowOf(result).getResultIntent().hasExtra("result_mood"));
    }
}

/*
 * Shows a month-paged check-in calendar with a seven-cell week row above and a detail card below
 * for the selected day, and lets the user check in, share a summary and open a result screen. Each
 * page the calendar view creates gets a RequestHolder in pageHolders, keyed by page index, and a
 * LoadQuestionTask fetches that month's check-in data and restyles the page's day cells when it
 * arrives. A day is selected by tapping a month cell, by a page change through syncPageDate, or by
 * tapping the week row. The selected cell is stored in selectedView, whose Long tag holds the
 * day's millis, and most methods copy that tag into the shared selectedCalendar before reading it.
 * onStart fetches the home status that decides between the empty and check-in cards, and
 * onActivityResult reloads the month after a check-in or updates the note after the result page.
 */
package com.pelmetor.udacet.ui.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.exception.NetworkException;
import com.pelmetor.udacet.exception.ServiceException;
import com.pelmetor.udacet.checkin.CheckinCalendar;
import com.pelmetor.udacet.checkin.DailyRecord;
import com.pelmetor.udacet.checkin.HomeStatus;
import com.pelmetor.udacet.component.async.BackgroundTask;
import com.pelmetor.udacet.component.share2.ShareContent;
import com.pelmetor.udacet.component.share2.ShareContentBase;
import com.pelmetor.udacet.component.share2.ShareContentProvider;
import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.ui.activity.checkin.CheckinResultActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.widget.CalendarView;
import com.pelmetor.widget.TabGridLayout;
import com.pelmetor.widget.TogglePinnedLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;

public class CheckinCalendarFragment extends BaseFragment
        implements View.OnClickListener, ShareContentProvider {
    /**
     * Maps a calendar page index to its RequestHolder. Entries are added in onNewPage and removed
     * in onDestroyPage, so it holds live pages only, and async callbacks that look up an index
     * must handle a missing entry.
     */
    SparseArray pageHolders;
    /**
     * Set once in onCreateView and never advanced afterwards. It defines "today" for cell styling,
     * for the home-status request and for the date sent to the result page after a check-in.
     */
    Calendar todayCalendar;
    boolean needsInitialScroll = true;

    private TabGridLayout gridLayout;
    private CalendarView calendarView;
    private ViewGroup pageContainer;
    private TextView dateTitle;
    private TogglePinnedLayout togglePinnedLayout;

    /**
     * Scratch calendar shared by many methods, each of which overwrites it before use. Its value
     * is only meaningful right after it is set, so never rely on what a previous call left in it.
     */
    private Calendar selectedCalendar;

    /**
     * Month or week-row cell whose Long tag gives the selected day. Most methods here cast its tag
     * without a null check, so they require that a day has already been selected.
     */
    private View selectedView;
    /**
     * Millis of the current page's first cell (set in syncPageDate), or today's millis on a fresh
     * start. It is saved in onSaveInstanceState so the same month reopens after recreation.
     */
    private long currDateTime;
    /**
     * Day of month mapped to the month-page cell, covering only the days currently shown in the
     * week row. It is filled by refreshCalendarGrid and read by onDaySelected to map a week-row
     * tap back to the matching page cell.
     */
    private SparseArray dayViews;

    /**
     * Handles to running tasks, kept so onDestroy can cancel them; monthLoadFuture is also
     * cancelled in onStart before a new request starts.
     */
    private Future dayLoadFuture;
    private Future monthLoadFuture;
    private SimpleDateFormat dateFormat;

    /**
     * Highlighted week-row cell. It is tracked apart from selectedView, which points at the
     * matching month cell.
     */
    private View selectedDayView;
    /**
     * The three cards refreshSelectedView swaps into pageContainer. emptyView is the container's
     * original child, checkedInView holds the check-in button and the today card, and checkinView
     * shows a recorded day's details and share actions.
     */
    private View emptyView;
    private View checkedInView;
    private View checkinView;

    /**
     * Home status loaded in onStart. While it is null the loading indicator stays visible and
     * checkedInView is never chosen.
     */
    private HomeStatus checkinMonth;

    public CheckinCalendarFragment() {
        dayViews = new SparseArray<>();
        pageHolders = new SparseArray();
    }

    public static CheckinCalendarFragment newInstance() {
        return new CheckinCalendarFragment();
    }

    @Override
    public String getFragmentName() {
        return "CheckinCalendarFragment";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key must match the one read back in onCreateView.
        outState.putLong("key_curr_date_time", currDateTime);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_checkin_calendar, container, false);

        rootView.findViewById(R.id.back_btn).setOnClickListener(this);
        rootView.findViewById(R.id.left_arrow).setOnClickListener(this);
        rootView.findViewById(R.id.right_arrow).setOnClickListener(this);

        gridLayout = (TabGridLayout) rootView.findViewById(R.id.tab_grid_layout);
        calendarView = (CalendarView) rootView.findViewById(R.id.calendar_view);
        pageContainer = (ViewGroup) rootView.findViewById(R.id.page_container);
        dateTitle = (TextView) rootView.findViewById(R.id.month);
        togglePinnedLayout = (TogglePinnedLayout) rootView.findViewById(R.id.toggle_pinned_layout);

        gridLayout.setAdapter(gridAdapter);
        calendarView.setCellAdapter(cellAdapter);
        calendarView.setCalendarPageStateListener(pageStateListener);
        calendarView.setOnPageChangeListener(pageChangeListener);

        selectedCalendar = Calendar.getInstance();
        todayCalendar = Calendar.getInstance();
        // currDateTime must be restored before setCurrentItem below, so the calendar opens on the
        // saved month rather than the current one.
        if (savedInstanceState != null) {
            currDateTime = savedInstanceState.getLong("key_curr_date_time");
        } else {
            currDateTime = todayCalendar.getTimeInMillis();
        }

        selectedCalendar.setTimeInMillis(currDateTime);
        calendarView.setCurrentItem(calendarView.getIndex(selectedCalendar));

        // Locale.US keeps the digits ASCII, and this format fills the month title in
        // updateMonthTitle.
        dateFormat = new SimpleDateFormat("yyyy年MM月", Locale.US);

        // initViews reads pageContainer and todayCalendar, so it must run after both are set
        // above.
        initViews();

        return rootView;
    }

    /**
     * Every page change re-syncs the selection to the newly current page, which also rebuilds the
     * week row and the detail card.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            syncPageDate();
        }
    };

    private CalendarView.CalendarPageStateListener pageStateListener = new CalendarView.CalendarPageStateListener() {
        @Override
        public void onNewPage(Calendar dateTime, int index, View view) {
            // The holder is put into pageHolders before the task is executed, so
            // LoadQuestionTask.onPreExecute can find it by index.
            RequestHolder holder = new RequestHolder();
            holder.view = view;
            holder.startTime = dateTime.getTimeInMillis();

            int year = dateTime.get(Calendar.YEAR);
            int pageMonth = dateTime.get(Calendar.MONTH);

            pageHolders.put(index, holder);
            // Calendar.MONTH is zero-based while the API takes a one-based month, so a page whose
            // MONTH is 0 requests month 1.
            holder.task = new LoadQuestionTask(year, pageMonth + 1, index).execute(getApp().getTaskExecutor());

            // needsInitialScroll ensures the initially current page triggers only a single
            // automatic selection, when it is first created.
            if (index == calendarView.getCurrentItem() && needsInitialScroll) {
                needsInitialScroll = false;
                syncPageDate();
            }
        }

        @Override
        public void onDestroyPage(Calendar dateTime, int index, View view) {
            // Cancels this page's in-flight load and drops the holder, so bindPageCheckin ignores
            // a late result for this index through its null check.
            RequestHolder holder = (RequestHolder) pageHolders.get(index);

            if (holder.task != null) {
                AppUtils.cancelFuture(holder.task, true);
            }

            pageHolders.remove(index);
        }
    };

    private CalendarView.CalendarCellAdapter cellAdapter = new CalendarView.CalendarCellAdapter() {
        @Override
        public View getView(Calendar dateTime, View convertView, ViewGroup parent) {
            TextView textView;
            // Recycles convertView when the calendar view supplies one, and inflates a fresh cell
            // otherwise.
            if (convertView == null) {
                textView = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.view_check_in_day, parent, false);
            } else {
                textView = (TextView) convertView;
            }

            // Cells start unchecked here; bindPageCheckin restyles them once the month's data
            // arrives. bindDayCell also stores the millis tag that later clicks read.
            bindDayCell(textView, dateTime, false);
            // The fragment's onClick dispatches by view id, so these cells reach onDayClick
            // through the calendar_day case.
            textView.setOnClickListener(CheckinCalendarFragment.this);

            return textView;
        }
    };

    /**
     * Week-row cells use this listener instead of the fragment, so a tap goes to onDaySelected,
     * which maps the day back to its month cell.
     */
    View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onDaySelected(v);
        }
    };

    /**
     * One row of seven cells, one per weekday; refreshCalendarGrid binds real dates into them.
     */
    private TabGridLayout.Adapter gridAdapter = new TabGridLayout.Adapter() {
        @Override
        public int getColumns() {
            return 7;
        }

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public int getStartAt() {
            return 0;
        }

        @Override
        public View getView(int position, TabGridLayout parent) {
            TextView view = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.view_check_in_day, parent, false);
            // Placeholder text only; refreshCalendarGrid overwrites it through bindDayCell.
            view.setText(String.valueOf(position));
            view.setOnClickListener(dayClickListener);

            return view;
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // Cancels any earlier request first, so restarting the fragment never leaves two
        // home-status loads racing to set checkinMonth.
        AppUtils.cancelFuture(monthLoadFuture, true);

        monthLoadFuture = new BackgroundTask() {
            @Override
            protected HomeStatus doInBackground() throws NetworkException, ServiceException {
                // The request is keyed by today's date, not by the month on screen.
                return getApp().getMainApi().getHomeStatus(todayCalendar.getTime());
            }

            @Override
            protected void onSuccess(Object result) {
                // The Object override forwards to the typed overload below, which hands the result
                // to onCheckinInfoLoaded on success.
                onSuccess((HomeStatus) result);
            }

            protected void onSuccess(HomeStatus result) {
                onCheckinInfoLoaded(result);
            }

            @Override
            protected void onError(Exception error) {
                handleError(error);
            }
        }.execute(getApp().getTaskExecutor());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels every live page's load, plus the standalone check-in and home-status tasks.
        int count = pageHolders.size();
        for (int i = 0; i < count; i++) {
            RequestHolder holder = (RequestHolder) pageHolders.valueAt(i);
            AppUtils.cancelFuture(holder.task, true);
        }

        AppUtils.cancelFuture(dayLoadFuture, true);
        AppUtils.cancelFuture(monthLoadFuture, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.left_arrow:
                // The arrows only change the page when the pinned layout reports state 1; in any
                // other state the tap is ignored.
                if (togglePinnedLayout.getState() == 1) {
                    calendarView.setCurrentItem(calendarView.getCurrentItem() - 1);
                }

                break;
            case R.id.right_arrow:
                if (togglePinnedLayout.getState() == 1) {
                    calendarView.setCurrentItem(calendarView.getCurrentItem() + 1);
                }

                break;
            case R.id.right_toolbar_text:
                showShareDialog();
                break;
            case R.id.v_success_share_btn:
                openResultPage();
                break;
            case R.id.action_check_in:
                checkIn();
                break;
            case R.id.calendar_day:
                onDayClick(v);
                break;
            default:
                break;
        }
    }

    @Override
    public ShareContentBase toContent() {
        CheckinCalendar baseData = getCurrentPageCheckin();
        DailyRecord dayCheckin = getSelectedDayCheckin();

        ShareContent result = null;
        if (baseData != null && dayCheckin != null) {
            result = new ShareContent();
            result.setTitle(String.format("打卡第%d天，正在冲刺四六级，明天继续！", baseData.getDays()));

            SimpleDateFormat shortDateFormat = new SimpleDateFormat("MM月dd日", Locale.US);
            // Reloads selectedCalendar from the selected cell's tag, because other methods
            // overwrite the shared calendar.
            Long dateTime = (Long) selectedView.getTag();
            selectedCalendar.setTimeInMillis(dateTime);
            String datePrefix = shortDateFormat.format(selectedCalendar.getTime()) + "完成了";

            // Each nonzero count is appended with a trailing separator character. With 5
            // questions, 0 words and no courses, the prefix ends with the question phrase and its
            // separator, and the else branch below strips that last character.
            if (dayCheckin.getQuestionCount() != 0) {
                datePrefix += String.format("%d道题、", dayCheckin.getQuestionCount());
            }

            if (dayCheckin.getVocabularyCount() != 0) {
                datePrefix += String.format("%d个单词、", dayCheckin.getVocabularyCount());
            }

            String summary;
            // When there are courses, the course count ends the sentence and no separator needs
            // removing.
            if (dayCheckin.getCourse().size() != 0) {
                summary = datePrefix + String.format("%d节课", dayCheckin.getCourse().size());
            } else {
                summary = datePrefix.substring(0, datePrefix.length() - 1);
            }

            summary += "，来和我一起备考四六级吧！";

            result.setSummary(summary);
            // The share link comes from the app config key rather than from anything on this page.
            result.setTargetUrl(BaseApplication.getInstance().getConfig("url.deepshare.href"));
        }

        return result;
    }

    private void showShareDialog() {
        ShareDialog.showDialog(getActivity(), this, ShareDialog.createListener());
    }

    private void openResultPage() {
        CheckinCalendar baseData = getCurrentPageCheckin();
        DailyRecord dayCheckin = getSelectedDayCheckin();

        if (baseData == null || dayCheckin == null) {
            return;
        }

        // Copies the month's streak count into the day record, so the result page receives it
        // inside the JSON.
        dayCheckin.setDays(baseData.getDays());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Long dateTime = (Long) selectedView.getTag();
        selectedCalendar.setTimeInMillis(dateTime);
        String date = sdf.format(selectedCalendar.getTime());

        Intent intent = new Intent(getActivity(), CheckinResultActivity.class);
        intent.putExtra("arg_result", dayCheckin.toJson());
        intent.putExtra("arg_date", date);

        // Request code 2048 makes onActivityResult write the returned note back into this record.
        startActivityForResult(intent, 2048);
    }

    private void checkIn() {
        // The check-in is sent for the date of the selected cell.
        Long dateTime = (Long) selectedView.getTag();

        selectedCalendar.setTimeInMillis(dateTime);
        final Date date = selectedCalendar.getTime();

        dayLoadFuture = new BackgroundTask() {
            @Override
            protected DailyRecord doInBackground() throws NetworkException, ServiceException {
                return getApp().getMainApi().checkIn(date);
            }

            @Override
            protected void onSuccess(Object result) {
                onSuccess((DailyRecord) result);
            }

            protected void onSuccess(DailyRecord result) {
                // Pushes the new streak count into every loaded page holder, so success cards show
                // the new total without a refetch.
                int newDays = result.getDays();
                int pageCount = pageHolders.size();
                for (int i = 0; i < pageCount; i++) {
                    RequestHolder holder = (RequestHolder) pageHolders.valueAt(i);
                    // Pages whose month has not loaded yet are skipped.
                    if (holder.result != null) {
                        holder.result.setDays(newDays);
                    }
                }

                Intent intent = new Intent(getActivity(), CheckinResultActivity.class);
                // The result page is given today's date, not the selected cell's date.
                String dateText = new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                        .format(todayCalendar.getTime());

                intent.putExtra("arg_result", result.toJson());
                intent.putExtra("arg_date", dateText);

                // Request code 1024 makes onActivityResult reload the current month with save set.
                startActivityForResult(intent, 1024);
            }

            @Override
            protected void onError(Exception error) {
                handleError(error);
            }

            @Override
            protected void onPreExecute() {
                showLoading();
            }

            @Override
            protected void onFinish() {
                hideLoading();
            }
        }.execute(getApp().getTaskExecutor());
    }

    private CheckinCalendar getCurrentPageCheckin() {
        // Returns null when the current page has no holder yet or its month has not finished
        // loading.
        RequestHolder holder = (RequestHolder) pageHolders.get(calendarView.getCurrentItem());
        return holder == null ? null : holder.result;
    }

    private DailyRecord getSelectedDayCheckin() {
        CheckinCalendar currentPageCheckin = getCurrentPageCheckin();
        if (currentPageCheckin == null) {
            return null;
        }

        // getNoteOn is given the one-based day of month of the selected cell; callers treat a null
        // result as "no record for that day".
        Long dateTime = (Long) selectedView.getTag();
        selectedCalendar.setTimeInMillis(dateTime);
        return currentPageCheckin.getNoteOn(selectedCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // existing empty layout
        emptyView = pageContainer.getChildAt(0);
        // Both cards are inflated without attaching, and refreshSelectedView adds one to
        // pageContainer only when it is chosen.
        checkedInView = inflater.inflate(R.layout.view_check_in, pageContainer, false);
        checkinView = inflater.inflate(R.layout.view_check_in_details, pageContainer, false);

        checkedInView.findViewById(R.id.action_check_in).setOnClickListener(this);
        checkinView.findViewById(R.id.v_success_share_btn).setOnClickListener(this);
        checkinView.findViewById(R.id.right_toolbar_text).setOnClickListener(this);

        // checkinMonth is still null at this point, so this first call shows the loading
        // indicator.
        updateCheckinInfo();
        updateTodayCard();
    }

    private void updateCheckinInfo() {
        // A null status means onStart's request has not finished, so the reminder is hidden and
        // the loading indicator shown.
        if (checkinMonth == null) {
            emptyView.findViewById(R.id.reminder_container).setVisibility(View.GONE);
            emptyView.findViewById(R.id.reminder_text).setVisibility(View.GONE);
            emptyView.findViewById(R.id.loading_indicator).setVisibility(View.VISIBLE);
        } else {
            TextView reminderText = (TextView) emptyView.findViewById(R.id.reminder_text);
            reminderText.setText(checkinMonth.getStatusMessage());
            reminderText.findViewById(R.id.reminder_text).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.reminder_container).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.loading_indicator).setVisibility(View.GONE);
        }
    }

    private void updateTodayCard() {
        TextView dateText = (TextView) checkedInView.findViewById(R.id.check_in_date);
        // Builds a rich-text spec string for today's date at 12sp, which is joined after the
        // username and a newline piece.
        String richText = String.format("{'type':'text','text':'%s','formats':['size:%s']}",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(todayCalendar.getTime()),
                "12sp");
        dateText.setText(getApp().getRichText()
                .join(getApp().getCurrentUser().getUsername(), "{'type':'newline'}", richText));

        ImageView avatar = (ImageView) checkedInView.findViewById(R.id.check_in_avatar);
        getApp().getImageLoader().displayImage(getApp().getCurrentUser().getAvatar(), avatar,
                getApp().getCurrentUser().getDisplayOptions());

        // The success text stays invisible until the current page's month has loaded.
        updateSuccessCard(checkedInView);
    }

    private void updateSuccessCard(View v) {
        // Reads the streak count from the current page's month, so the text follows whichever page
        // is showing.
        TextView successText = (TextView) v.findViewById(R.id.v_success_text);

        CheckinCalendar checkinCalendar = getCurrentPageCheckin();
        if (checkinCalendar == null) {
            successText.setVisibility(View.INVISIBLE);
        } else {
            successText.setVisibility(View.VISIBLE);
            successText.setText(String.format("成功打卡%d天", checkinCalendar.getDays()));
        }
    }

    private void updateCheckinDetails(DailyRecord detail) {
        // Callers only pass a record obtained through getSelectedDayCheckin, which is non-null
        // only when the current month is loaded, so baseData is set when it is read below.
        CheckinCalendar baseData = getCurrentPageCheckin();

        Long dateTime = (Long) selectedView.getTag();
        // Sets selectedCalendar to the selected day for the date line built further down.
        selectedCalendar.setTimeInMillis(dateTime);

        View vocabularyContainer = checkinView.findViewById(R.id.v_vocabulary);
        int vocabularyCount = detail.getVocabularyCount();
        // A zero count hides the row, so the card shows only what was actually done that day.
        if (vocabularyCount == 0) {
            vocabularyContainer.setVisibility(View.GONE);
        } else {
            vocabularyContainer.setVisibility(View.VISIBLE);
            ((TextView) vocabularyContainer).setText(String.format("掌握了%d个单词", vocabularyCount));
        }

        View questionContainer = checkinView.findViewById(R.id.v_questions);
        int questionCount = detail.getQuestionCount();
        if (questionCount == 0) {
            questionContainer.setVisibility(View.GONE);
        } else {
            questionContainer.setVisibility(View.VISIBLE);
            ((TextView) questionContainer).setText(String.format("刷了%d道题", questionCount));
        }

        View courseContainer = checkinView.findViewById(R.id.v_course);
        List<String> courses = detail.getCourse();
        // A null or empty list both hide the courses row.
        if (courses == null || courses.isEmpty()) {
            courseContainer.setVisibility(View.GONE);
        } else {
            courseContainer.setVisibility(View.VISIBLE);
            TextView coursesText = (TextView) courseContainer.findViewById(R.id.course_names);
            StringBuilder courseDesc = new StringBuilder();
            int size = courses.size();
            // Each course gets its own prefixed line, with newlines only between entries; courses
            // "A" and "B" give two lines and no trailing newline.
            for (int i = 0; i < size; i++) {
                courseDesc.append("学完了 " + courses.get(i));
                if (i < size - 1) {
                    courseDesc.append("\n");
                }
            }

            coursesText.setText(courseDesc);
        }

        TextView note = (TextView) checkinView.findViewById(R.id.v_note);
        String noteText = detail.getNote();
        // An empty note shows the hint; setText below still runs, so a note saved earlier is
        // cleared when the new one is empty.
        if (TextUtils.isEmpty(noteText)) {
            note.setHint("说点什么吧...");
        }

        note.setText(noteText);

        TextView successText = (TextView) checkinView.findViewById(R.id.v_success_text);
        successText.setText(String.format("成功打卡%d天", baseData.getDays()));

        TextView dateText = (TextView) checkinView.findViewById(R.id.check_in_date);
        String richText = String.format("{'type':'text','text':'%s','formats':['size:%s']}",
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedCalendar.getTime()),
                "12sp");
        dateText.setText(getApp().getRichText()
                .join(getApp().getCurrentUser().getUsername(), "{'type':'newline'}", richText));

        ImageView avatar = (ImageView) checkinView.findViewById(R.id.check_in_avatar);
        getApp().getImageLoader().displayImage(getApp().getCurrentUser().getAvatar(), avatar,
                getApp().getCurrentUser().getDisplayOptions());
    }

    private void refreshSelectedView() {
        Long dateTime = (Long) selectedView.getTag();
        selectedCalendar.setTimeInMillis(dateTime);
        View newView;

        // Priority: a day with a record shows details. Today with a loaded status where
        // hasAnyAvailable is true and isQuestionAvailable is false shows the check-in card.
        // Everything else shows the empty card.
        boolean isToday = isToday(selectedCalendar);
        DailyRecord dayCheckin = getSelectedDayCheckin();

        if (dayCheckin != null) {
            updateCheckinDetails(dayCheckin);
            newView = checkinView;
        } else if (isToday && checkinMonth != null
                && checkinMonth.hasAnyAvailable() && !checkinMonth.isQuestionAvailable()) {
            newView = checkedInView;
        } else {
            newView = emptyView;
        }

        // Swaps cards only when the choice changed, so a repeated refresh does not remove and
        // re-add the same view.
        if (pageContainer.getChildAt(0) != newView) {
            pageContainer.removeAllViews();
            pageContainer.addView(newView);
        }
    }

    private boolean isToday(Calendar dateTime) {
        // Comparing YEAR with DAY_OF_YEAR matches the calendar day and ignores the time of day.
        return todayCalendar.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.DAY_OF_YEAR) == dateTime.get(Calendar.DAY_OF_YEAR);
    }

    private boolean isSameMonth(Calendar dateTime) {
        // Used by syncPageDate to decide whether a page is the current month.
        return todayCalendar.get(Calendar.YEAR) == dateTime.get(Calendar.YEAR)
                && todayCalendar.get(Calendar.MONTH) == dateTime.get(Calendar.MONTH);
    }

    /**
     * A week-row tap highlights the row cell, then selects the matching month cell through
     * dayViews without rebuilding the row, because the row already shows this week.
     */
    private void onDaySelected(View v) {
        if (selectedDayView != null) {
            selectedDayView.setSelected(false);
        }

        selectedDayView = v;
        selectedDayView.setSelected(true);

        Long dateTime = (Long) v.getTag();
        selectedCalendar.setTimeInMillis(dateTime);

        int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        // Only days present in the current week row are in dayViews; a miss leaves the month
        // selection unchanged.
        View view = (View) dayViews.get(day);

        if (view != null) {
            selectView(view, false);
        }
    }

    private void onDayClick(View v) {
        selectView(v, true);
    }

    /**
     * With refresh true the week row is rebuilt around the new day; the detail card is refreshed
     * in both cases.
     */
    private void selectView(View view, boolean refresh) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }

        selectedView = view;
        selectedView.setSelected(true);

        if (refresh) {
            refreshCalendarGrid();
        }

        refreshSelectedView();
    }

    // Fills the week row with the days of the week that contains the selected day.
    private void refreshCalendarGrid() {
        // The page's children are its day cells in order, so day d is child d - 1.
        Long dateTime = (Long) selectedView.getTag();

        ViewGroup calendarFrame = (ViewGroup) calendarView.getActivePage(calendarView.getCurrentItem());
        RequestHolder holder = (RequestHolder) pageHolders.get(calendarView.getCurrentItem());
        // holder is read without a null check, so this runs only after the current page has been
        // registered in onNewPage.
        CheckinCalendar baseData = holder.result;

        dayViews.clear();

        selectedCalendar.setTimeInMillis(dateTime);
        int weekOfMonth = selectedCalendar.get(Calendar.WEEK_OF_MONTH);
        int dayOfWeek = selectedCalendar.get(Calendar.DAY_OF_WEEK);
        int selectedMonth = selectedCalendar.get(Calendar.MONTH);
        int selectedDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);

        gridLayout.setTag(weekOfMonth);

        // Steps back dayOfWeek days, and the loop adds one day before each cell. Selecting a
        // Wednesday (DAY_OF_WEEK 4) steps back four days to Saturday, so cell 0 gets Sunday and
        // cell 6 gets Saturday.
        selectedCalendar.add(Calendar.DATE, -dayOfWeek);
        int childCount = gridLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView textView = (TextView) gridLayout.getChildAt(i);
            selectedCalendar.add(Calendar.DATE, 1);

            // Days of the week that fall in the neighbouring month are hidden rather than shown.
            if (selectedCalendar.get(Calendar.MONTH) != selectedMonth) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                int day = selectedCalendar.get(Calendar.DAY_OF_MONTH);
                View monthView = calendarFrame.getChildAt(day - 1);
                dayViews.put(day, monthView);

                // isDayChecked takes a zero-based index, so the cell for day 15 asks for index 14.
                boolean checked = baseData != null && baseData.isDayChecked(day - 1);
                bindDayCell(textView, selectedCalendar, checked);

                // Moves the week-row highlight onto the selected day's cell so onDaySelected can
                // clear it later.
                if (selectedDay == day) {
                    textView.setSelected(true);
                    selectedDayView = textView;
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }

    /**
     * Stores the day's millis as a Long tag, which every selection method casts back; a cell bound
     * any other way breaks those casts.
     */
    final void bindDayCell(TextView textView, Calendar dateTime, boolean checked) {
        styleDayCell(textView, dateTime, checked);

        int day = dateTime.get(Calendar.DAY_OF_MONTH);
        textView.setTag(dateTime.getTimeInMillis());
        textView.setText(String.valueOf(day));
    }

    private void styleDayCell(TextView textView, Calendar dateTime, boolean checked) {
        // Today's styling wins over checked, so today looks the same whether or not it is checked
        // in.
        if (isToday(dateTime)) {
            textView.setTextColor(getResources().getColor(R.color.check_in_date_text_today));
            textView.setBackgroundResource(R.drawable.check_in_today);
        } else if (checked) {
            textView.setTextColor(getResources().getColor(R.color.check_in_date_text_checked));
            textView.setBackgroundResource(R.drawable.check_in_checked);
        } else {
            textView.setTextColor(getResources().getColor(R.color.check_in_date_text_unavailable_past));
            textView.setBackgroundResource(R.drawable.check_in_unavailable);
        }
    }

    final void syncPageDate() {
        // Does nothing when the current page has not been created yet; onNewPage calls back here
        // once it exists.
        ViewGroup calendarFrame = (ViewGroup) calendarView.getActivePage(calendarView.getCurrentItem());

        if (calendarFrame != null) {
            // The first child is day 1 of the page's month; a null tag means its cells have not
            // been bound yet.
            Long dateTime = (Long) calendarFrame.getChildAt(0).getTag();
            if (dateTime != null) {
                currDateTime = dateTime;
                selectedCalendar.setTimeInMillis(dateTime);
                // The current month selects today's cell and any other month selects day 1; if
                // today is the 15th, child 14 is chosen.
                if (isSameMonth(selectedCalendar)) {
                    onDayClick(calendarFrame.getChildAt(todayCalendar.get(Calendar.DAY_OF_MONTH) - 1));
                } else {
                    onDayClick(calendarFrame.getChildAt(0));
                }

                updateMonthTitle(selectedCalendar);
            }
        }
    }

    private void updateMonthTitle(Calendar selectedCalendar) {
        String date = dateFormat.format(selectedCalendar.getTime());
        dateTitle.setText(date);
    }

    private void bindPageCheckin(final CheckinCalendar result, int pageIndex) {
        // A missing holder means the page was destroyed while loading, so the result is dropped.
        RequestHolder holder = (RequestHolder) pageHolders.get(pageIndex);

        if (holder != null) {
            holder.result = result;
            ViewGroup dayCells = (ViewGroup) holder.view;
            int childCount = dayCells.getChildCount();

            for (int i = 0; i < childCount; i++) {
                TextView dayCell = (TextView) dayCells.getChildAt(i);
                Long dateTimeMs = (Long) dayCell.getTag();
                // Uses selectedCalendar only as scratch to carry each cell's date into
                // styleDayCell.
                selectedCalendar.setTimeInMillis(dateTimeMs);
                styleDayCell(dayCell, selectedCalendar, result.isDayChecked(i));
            }

            // Only the visible page also rebuilds the week row, the detail card and the success
            // count.
            if (pageIndex == calendarView.getCurrentItem()) {
                refreshCalendarGrid();
                refreshSelectedView();
                updateSuccessCard(checkedInView);
            }
        }
    }

    /**
     * Fetches one month's check-in calendar for a page index. Without save, the result binds only
     * to that page; with save, it binds to every live page whose start falls in the same month.
     */
    private class LoadQuestionTask extends BackgroundTask {
        int year;
        int month;
        int position;
        RequestHolder holder;
        boolean save;

        public LoadQuestionTask(int year, int month, int position) {
            this.year = year;
            this.month = month;
            this.position = position;
        }

        public LoadQuestionTask(int year, int month, int position, boolean save) {
            this.year = year;
            this.month = month;
            this.position = position;
            this.save = save;
        }

        @Override
        protected void onPreExecute() {
            // The holder is captured when the task starts, so a page destroyed mid-load still
            // passes this reference to the success check below.
            holder = (RequestHolder) pageHolders.get(position);
        }

        @Override
        protected CheckinCalendar doInBackground() throws NetworkException, ServiceException {
            return getApp().getMainApi().getCheckinCalendar(year, month);
        }

        @Override
        protected void onSuccess(Object result) {
            onSuccess((CheckinCalendar) result);
        }

        protected void onSuccess(CheckinCalendar result) {
            // With save set, the fetched month is bound to every live page showing that month, not
            // just the page that asked for it.
            if (save) {
                int count = pageHolders.size();
                for (int i = 0; i < count; i++) {
                    RequestHolder holder = (RequestHolder) pageHolders.valueAt(i);
                    int pageIndex = pageHolders.keyAt(i);
                    // isLoadedMonth compares each page's start time with this task's year and
                    // month.
                    if (holder != null && holder.view != null && isLoadedMonth(holder.startTime)) {
                        bindPageCheckin(result, pageIndex);
                    }
                }
            } else {
                if (holder != null && holder.view != null) {
                    bindPageCheckin(result, position);
                }
            }
        }

        @Override
        protected void onError(Exception error) {
            handleError(error);
        }

        private boolean isLoadedMonth(long startTime) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            // The task's month is one-based, so the zero-based Calendar.MONTH gets one added
            // before comparing.
            return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month;
        }
    }

    private void onCheckinInfoLoaded(HomeStatus result) {
        // Stores the status before refreshing, because both the reminder text and the choice of
        // today's card read checkinMonth.
        checkinMonth = result;
        updateCheckinInfo();
        refreshSelectedView();
    }

    /**
     * Per-page state: the loaded month (null until it arrives), the running load, the page's root
     * view holding its day cells, and the millis of the page's start used to find its year and
     * month.
     */
    class RequestHolder {
        CheckinCalendar result;
        Future task;
        View view;
        long startTime;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a check-in returns, the current page's load is cancelled and restarted with save
        // set, so every live page of that month gets the refreshed marks.
        if (requestCode == 1024) {
            int openedPageIndex = calendarView.getCurrentItem();
            RequestHolder openedHolder = (RequestHolder) pageHolders.get(openedPageIndex);
            if (openedHolder != null) {
                Future task = openedHolder.task;
                if (task != null) {
                    AppUtils.cancelFuture(task, true);
                }

                // Derives the year and month from the page's start; m is zero-based, so m + 1 is
                // passed to the task.
                selectedCalendar.setTimeInMillis(openedHolder.startTime);
                int y = selectedCalendar.get(Calendar.YEAR);
                int m = selectedCalendar.get(Calendar.MONTH);

                openedHolder.task = new LoadQuestionTask(y, m + 1, openedPageIndex, true)
                        .execute(getApp().getTaskExecutor());
            }
        } else if (requestCode == 2048) {
            DailyRecord daily = getSelectedDayCheckin();
            if (daily != null) {
                // The returned note replaces the record's note, and the details card is redrawn
                // with it.
                String newNote = data.getStringExtra("result_mood");
                daily.setNote(newNote);
                updateCheckinDetails(daily);
            }
        }
    }
}

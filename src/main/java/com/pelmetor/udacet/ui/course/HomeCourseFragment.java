/*
 * The home course tab: a header with the user's stats, then either an evaluation prompt or the
 * course's lesson gallery and exercise list. onResume loads a CourseDetail with CourseLoadTask
 * whenever needsLoad is set, and the result goes through applyCourse. The helper listeners share
 * package-private state with the fragment: course, selectedIndex, gallery, lessonList and the
 * header and footer views. The gallery is built only when both the course and the first layout are
 * available. Whichever of them arrives second triggers refreshCourseGallery. Locked lessons open a
 * purchase dialog or a toast instead of a lesson.
 */
package com.pelmetor.udacet.ui.course;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.component.webview.WebViewActivity;
import com.pelmetor.udacet.course.CourseDetail;
import com.pelmetor.udacet.course.ExerciseModule;
import com.pelmetor.udacet.course.LearnModule;
import com.pelmetor.udacet.model2.StudentInfo;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.CheckinManager;
import com.pelmetor.udacet.ui.activity.course.CourseEvaluationActivity;
import com.pelmetor.udacet.ui.activity.course.LessonDetailActivity;
import com.pelmetor.udacet.ui.activity.payment.ProductListActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.login.BaseFragment;
import com.pelmetor.udacet.util.AppUtils;
import com.pelmetor.udacet.util.TimeUtils;
import com.pelmetor.widget.OnXGalleryScrollListener;
import com.pelmetor.widget.XGallery;

import java.util.List;
import java.util.concurrent.Future;

public class HomeCourseFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Written by GlobalLayoutListener after the first layout. Until then applyCourse skips the
     * gallery refresh and leaves it to that listener.
     */
    boolean layoutReady = false;
    /**
     * True at start, so the first onResume loads. Navigating to screens that can change the course
     * sets it again so the course reloads on return.
     */
    private boolean needsLoad = true;
    /**
     * Set together with needsLoad on those navigations; nothing in this class resets it.
     */
    boolean navigated = false;
    /**
     * Set when the user opens the last unexercised module of a lesson. The next applyCourse checks
     * whether the lesson is now fully done and, if so, checks in.
     */
    private boolean checkinPending = false;

    private CheckinManager checkinManager = new CheckinManager();
    private OnXGalleryScrollListener galleryScrollListener = new GalleryScrollListener(this);

    Dialog dialog;
    private Future loadTask;

    /**
     * Attached to lessonList only on the first gallery selection, by GallerySelectionListener.
     */
    BaseAdapter lessonAdapter = new LessonItemAdapter(this);
    private BaseAdapter chapterAdapter = new ChapterTabAdapter(this);

    XGallery gallery;
    ListView lessonList;

    View headerView;
    View footerView;

    private View emptyView;

    private View courseButton;
    private View courseContent;
    private View rootView;

    /**
     * An index into course.getLessons(), taken from the gallery selection; it is 0 until a
     * selection happens.
     */
    int selectedIndex;
    /**
     * Written by GlobalLayoutListener as a third of the gallery width.
     */
    int galleryItemWidth;

    CourseDetail course;
    /**
     * Starts true and is never changed in this class.
     */
    boolean loading = true;

    @Override
    public String getPageName() {
        return "HomeCourseFragment";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_main_tab_course, container, false);
        courseButton = root.findViewById(R.id.btn_right);
        courseButton.setOnClickListener(this);
        // Inflated without a parent because GallerySelectionListener later adds them to lessonList
        // as a header and footer.
        headerView = inflater.inflate(R.layout.item_course_header, null, false);
        footerView = inflater.inflate(R.layout.item_course_footer, null, false);
        lessonList = (ListView) root.findViewById(R.id.tv_title);
        courseContent = root.findViewById(R.id.ll_content);
        gallery = (XGallery) root.findViewById(R.id.lesson_gallery);
        gallery.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        gallery.setOnItemSelectedListener(new GallerySelectionListener(this));

        rootView = root;
        // Called here and again on every onResume so the stats stay current after returning from
        // other screens.
        refreshHeader();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshHeader();
        if (needsLoad) {
            needsLoad = false;
            // Any earlier load is cancelled first so that only one CourseLoadTask result reaches
            // applyCourse.
            AppUtils.cancelFuture(loadTask, true);
            loadTask = new CourseLoadTask(this).execute(getApp().getTaskExecutor());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any check-in request that is still running while the fragment is paused.
        checkinManager.cancelLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.cancelFuture(loadTask, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                openCourseWebPage();
                break;
            // left_button and right_button exist both in the purchase dialog and in the evaluation
            // prompt, and both route here. dismissDialog does nothing if the dialog was never
            // built.
            case R.id.left_button:
                openSecondWebPage();
                dismissDialog();
                break;
            case R.id.right_button:
                openProductList();
                dismissDialog();
                break;
            case R.id.btn_first_exercise:
            case R.id.btn_evaluation:
                openCourseEvaluation();
                break;
            case R.id.btn_lesson_detail:
                // Expects the clicked view's tag to hold a LearnModule.
                openLearnModule((LearnModule) v.getTag());
                break;
            case R.id.btn_take_exercise:
                // refreshLessonList sets this tag to the row's ExerciseModule.
                openExercise((ExerciseModule) v.getTag());
                break;

        }
    }

    private void openCourseWebPage() {
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("url_to_load", course.getInstructionUrl());
        startActivity(i);
    }

    private void openSecondWebPage() {
        Intent i = new Intent(getActivity(), WebViewActivity.class);
        i.putExtra("url_to_load", course.getEvaluateUrl());
        startActivity(i);
    }

    /**
     * The dialog is built once and reused, so its price text reflects the course at first creation
     * only.
     */
    private void showPurchaseDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
            dialog.setContentView(R.layout.dialog_course_action);
            dialog.findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissListener
                    (this));
            dialog.findViewById(R.id.right_button).setOnClickListener(this);
            dialog.findViewById(R.id.left_button).setOnClickListener(this);
            ((TextView) dialog.findViewById(R.id.tv_hint)).setText("￥" + course.getPrice());
        }
        dialog.show();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Returns true only when the selected lesson is not locked. A locked lesson in an unpurchased
     * course opens the purchase dialog. In a purchased course it shows a toast saying the previous
     * lesson's tests unlock it.
     */
    private boolean checkLessonUnlocked() {
        if (!course.isPurchased()) {
            if (course.getLessons().get(selectedIndex).isLocked()) {
                showPurchaseDialog();
                return false;
            }
        } else {
            if (course.getLessons().get(selectedIndex).isLocked()) {
                Toast.makeText(getActivity(), "完成前一节课所有课堂测试可解锁", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * The flags are set before leaving so the course reloads on return, for example to show it as
     * purchased.
     */
    private void openProductList() {
        needsLoad = true;
        navigated = true;
        startActivity(new Intent(getActivity(), ProductListActivity.class));
    }

    private void openCourseEvaluation() {
        needsLoad = true;
        navigated = true;
        startActivity(new Intent(getActivity(), CourseEvaluationActivity.class));
    }

    private void openLearnModule(LearnModule module) {
        if (checkLessonUnlocked()) {
            int kind = module.getKind();
            int modId = module.getId();
            // Extras identify the course, the lesson, and the module's kind and id.
            int lessonId = course.getLessons().get(selectedIndex).getId();
            Intent i = new Intent(getActivity(), LessonDetailActivity.class);
            i.putExtra("arg_course_id", course.getId());
            i.putExtra("arg_lesson_id", lessonId);
            i.putExtra("arg_kind", kind);
            i.putExtra("arg_id", modId);
            startActivity(i);
        }
    }

    /**
     * A module that was already done opens in mode 100004 and does not trigger a reload. A new one
     * opens in mode 5, sets the reload flags, and arms checkinPending when it is the lesson's last
     * unexercised module. For example, with countUnexercised 1, finishing it makes the count 0
     * after reload, and applyCourse checks in.
     */
    private void openExercise(ExerciseModule module) {
        if (checkLessonUnlocked()) {
            int mode;
            if (module.isExercised()) {
                mode = 100004;
            } else {
                navigated = true;
                needsLoad = true;
                if (course.getLessons().get(selectedIndex).countUnexercised() <= 1) {
                    checkinPending = true;
                }
                mode = 5;
            }

            Intent i = new Intent(getActivity(), PracticeInitActivity.class);
            i.putExtra("_practice_mode", mode);
            i.putExtra("arg_course_id", course.getId());
            i.putExtra("arg_lesson_id", course.getLessons().get(selectedIndex).getId());
            i.putExtra("arg_test_type", module.getKind());
            startActivity(i);
        }
    }

    private void refreshHeader() {
        // The current user must be a StudentInfo, or this cast fails.
        StudentInfo stu = (StudentInfo) getApp().getCurrentUser();
        TextView greeting = (TextView) rootView.findViewById(R.id.tv_des);
        int hour = TimeUtils.getHour(true);
        StringBuilder b = new StringBuilder();
        b.append(stu.getUsername()).append("，");
        // Hours 6 to 12 get the morning greeting, 13 to 18 the afternoon one, and every other
        // hour, including 0 to 5, the evening one.
        if (hour >= 6 && hour <= 12) {
            b.append("上午好");
        } else if (hour > 12 && hour <= 18) {
            b.append("下午好");
        } else {
            b.append("晚上好");
        }
        greeting.setText(b.toString());
        ((TextView) rootView.findViewById(R.id.tv_test_count)).setText("做题数量\n" +
                stu.getQuestionCount());
        ((TextView) rootView.findViewById(R.id.tv_capability)).setText("综合能力值\n" +
                stu.getCapability());
        TextView duration = (TextView) rootView.findViewById(R.id.tv_time_consumption);
        List<Integer> arr = AppUtils.splitDuration(stu.getSeconds());
        Resources rc = getResources();
        // show only the largest unit
        int index = arr.size() - 1;
        String c = arr.get(index) + rc.getStringArray(R.array.duration_units)[index];
        duration.setText("投入时间\n" + c);
        ImageView avatar = (ImageView) rootView.findViewById(R.id.iv_avatar);
        getApp().getImageLoader().displayImage(stu.getSmallAvatar(), avatar, stu.getDisplayOptions());
    }

    /**
     * Stores the course, then shows one of two layouts. An unevaluated course shows the evaluation
     * prompt. An evaluated one shows the gallery and lesson list, and may also finish a pending
     * check-in.
     */
    void applyCourse(CourseDetail c) {
        course = c;

        if (!course.isEvaluated()) {
            courseContent.setVisibility(View.GONE);
            lessonList.setVisibility(View.GONE);
            if (emptyView == null) {
                // A ViewStub can be inflated only once, so the inflated view is cached in
                // emptyView and its listeners are set only that time.
                emptyView = ((ViewStub) rootView.findViewById(R.id.stub)).inflate();
                emptyView.findViewById(R.id.right_button).setOnClickListener(this);
                emptyView.findViewById(R.id.btn_evaluation).setOnClickListener(this);
                emptyView.findViewById(R.id.left_button).setOnClickListener(this);
                emptyView.findViewById(R.id.btn_first_exercise).setOnClickListener(this);
            }
            emptyView.setVisibility(View.VISIBLE);

            // A purchased course hides the buy and evaluation buttons and offers the first
            // exercise instead.
            if (course.isPurchased()) {
                emptyView.findViewById(R.id.right_button).setVisibility(View.GONE);
                emptyView.findViewById(R.id.btn_evaluation).setVisibility(View.GONE);
                emptyView.findViewById(R.id.btn_first_exercise).setVisibility(View.VISIBLE);
            }

            TextView evaluateText = (TextView) emptyView.findViewById(R.id.tv_introduction);
            UserInfo stu = getApp().getCurrentUser();
            // Grade groups 1 and 3 get an icon above the text; other groups are left unchanged.
            if(stu.getGrade().getGroup() == 1) {
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.grade_1_small, 0,
                        0);
            } else if(stu.getGrade().getGroup() == 3){
                evaluateText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.grade_3_small, 0,
                        0);
            }
            evaluateText.setText(course.getEvaluateText());
        } else {
            courseButton.setVisibility(View.VISIBLE);
            courseContent.setVisibility(View.VISIBLE);
            lessonList.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            // Before the first layout the gallery refresh is left to GlobalLayoutListener.
            if (layoutReady) {
                refreshCourseGallery();
            }
            refreshLessonList();
            if (checkinPending) {
                checkinPending = false;
                // Checks in only if the lesson is now fully exercised after the reload; either way
                // the flag is cleared.
                if (course.getLessons().get(selectedIndex).countUnexercised() == 0) {
                    checkinManager.checkIn(getActivity(), "checkin_check_lesson");
                }
            }
        }
    }

    /**
     * Does nothing until an evaluated course is present. On the first call it hides the loading
     * view, sets the title, and attaches the adapter and scroll listener; later calls only notify.
     * Both branches clamp the current lesson to the last index, so 7 with 5 lessons selects 4.
     */
    final void refreshCourseGallery() {
        if (course != null && course.isEvaluated()) {
            if (gallery.getAdapter() == null) {
                rootView.findViewById(R.id.tv_loading).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.tv_content)).setText(course.getTitle());
                gallery.setAdapter(chapterAdapter);
                gallery.setOnGalleryScrollListener(galleryScrollListener);
                int currentLesson = course.getCurrentLesson();
                if (currentLesson >= course.getLessons().size()) {
                    currentLesson = course.getLessons().size() - 1;
                }
                gallery.setSelection(currentLesson, true);
            } else {
                chapterAdapter.notifyDataSetChanged();
                int currentLesson = course.getCurrentLesson();
                if (currentLesson >= course.getLessons().size()) {
                    currentLesson = course.getLessons().size() - 1;
                }
                gallery.setSelection(currentLesson, true);
            }
        }
    }

    /**
     * Keeps the footer's rows in step with the selected lesson's exercise modules, reusing the
     * rows that already exist. Example: with 5 rows and 3 modules, rows 4 and 3 are hidden and
     * rows 0 to 2 are refilled.
     */
    final void refreshLessonList() {
        List<ExerciseModule> list = course.getLessons().get(selectedIndex).getExerciseModules();
        ViewGroup g = (ViewGroup) footerView.findViewById(R.id.ll_container);
        int childCount = g.getChildCount();
        int size = list.size();

        // reuse existing rows, add missing ones and hide the surplus
        if (childCount < size) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = childCount; i < size; i++) {
                View item = inflater.inflate(R.layout.item_exercise, g, false);
                // Only newly added rows need the listener; reused rows already have it.
                item.findViewById(R.id.btn_take_exercise).setOnClickListener(this);
                g.addView(item);
            }
        } else if (childCount > size) {
            // Surplus rows are hidden, not removed, so they can be reused. The reuse loop below
            // makes them visible again.
            for (int i = childCount; i > size; i--) {
                View item = g.getChildAt(i - 1);
                item.setVisibility(View.GONE);
            }
        }

        for (int i = 0; i < size; i++) {
            ExerciseModule m = list.get(i);
            View c = g.getChildAt(i);
            c.setVisibility(View.VISIBLE);
            TextView btn = (TextView) c.findViewById(R.id.tv_exercise_name);
            btn.setText(m.getTitle());
            View imageView = c.findViewById(R.id.tv_last_score);
            // A done exercise shows its last-score view and the selected style. INVISIBLE rather
            // than GONE keeps the row's layout the same for undone exercises.
            if (m.isExercised()) {
                imageView.setVisibility(View.VISIBLE);
                btn.setSelected(true);
            } else {
                imageView.setVisibility(View.INVISIBLE);
                btn.setSelected(false);
            }
            // The row is the take-exercise button itself (item_exercise's root), so onClick reads
            // this tag.
            c.setTag(m);
        }
    }
}

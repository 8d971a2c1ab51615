/*
 * Drives the course screens with the user signed in through logIn. The tests cover the level
 * evaluation, lesson tests answered through the shared helpers of PracticeFlowTest, core
 * vocabulary practice and marking words mastered, the home course tab with its gallery and lesson
 * list, and the lesson and card detail screens. Outcomes are checked both on the views and by
 * reading the course detail back from the content API. The open helper builds and sets up an
 * activity from an intent. Asynchronous loads are waited on through view or fragment state before
 * each assertion.
 */
package com.pelmetor.udacet.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.course.Lesson;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.course.CardDetailActivity;
import com.pelmetor.udacet.ui.activity.course.CourseEvaluationActivity;
import com.pelmetor.udacet.ui.activity.course.LessonDetailActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeFlowTest;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The course tab and its screens against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in.
        logIn(app);
    }

    /**
     * Builds the activity and runs setup(), which moves it through create, start and resume, then
     * returns the instance for direct view access.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void evaluationSubmitted() throws Exception {
        CourseEvaluationActivity eval = open(CourseEvaluationActivity.class, null);
        // The end of the evaluation load is detected by tv_loading no longer being VISIBLE.
        await(() -> eval.findViewById(R.id.tv_loading).getVisibility() != android.view.View.VISIBLE);
        assertEquals("水平测试后按成绩分级", ((TextView) eval.findViewById(R.id.tv_level)).getText().toString());
        // Picks the easy level and submits. The screen must finish with RESULT_OK, and the
        // server's course detail must now count as evaluated.
        eval.findViewById(R.id.easy).performClick();
        eval.findViewById(R.id.btn_test).performClick();
        await(eval::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(eval).getResultCode());
        assertTrue(app.getContentApi().getCourseDetail().isEvaluated());
        // recommended by the choice: 简单 starts at the second lesson
        assertEquals(1, app.getContentApi().getCourseDetail().getCurrentLesson());
    }

    @Test
    public void lessonTestsAnsweredFinishTheirExercises() throws Exception {
        // Practice mode 5 with course 1, lesson 1 and test type 1014 goes through
        // PracticeInitActivity. The helper returns the practice screen that is answered below.
        Activity test = PracticeFlowTest.open(new Intent(app, PracticeInitActivity.class).putExtra("_practice_mode", 5)
                .putExtra("arg_course_id", 1).putExtra("arg_lesson_id", 1).putExtra("arg_test_type", 1014));
        // Option views are looked up with the char 'B' as a view id, so the wait lasts until the
        // question's options are built.
        waitFor(() -> test.findViewById('B') != null);
        test.findViewById('B').performClick();
        PracticeFlowTest.submit(test);
        Lesson lesson = app.getContentApi().getCourseDetail().getLessons().get(0);
        // After submitting, the first lesson of the course detail must have no unexercised items
        // left.
        assertEquals(0, lesson.countUnexercised());

        // lesson 2's test, 选词填空
        Activity cloze = PracticeFlowTest.open(new Intent(app, PracticeInitActivity.class).putExtra("_practice_mode", 5)
                .putExtra("arg_course_id", 1).putExtra("arg_lesson_id", 2).putExtra("arg_test_type", 1011));
        // a drawn frame lays the two blanks over the stem; the first one answered
        View screen = cloze.getWindow().getDecorView();
        // draw runs inside the condition, so every check renders a new frame first. The wait ends
        // once the options group exists and holds three children.
        waitFor(() -> {
            draw(screen);
            return cloze.findViewById(R.id.options) != null && ((ViewGroup) cloze.findViewById(R.id.options)).getChildCount() == 3;
        });
        // Collects every view whose text matches good and clicks the first one as the answer.
        ArrayList<View> good = new ArrayList<>();
        screen.findViewsWithText(good, "good", View.FIND_VIEWS_WITH_TEXT);
        good.get(0).performClick();
        PracticeFlowTest.submit(cloze);
        // Lesson index 1, the second lesson, must also have nothing unexercised after submitting.
        assertEquals(0, app.getContentApi().getCourseDetail().getLessons().get(1).countUnexercised());
    }

    @Test
    public void coreVocabularyPractisesItsWordsAndMarksThemMastered() throws Exception {
        // Lesson 1 with kind 1 and id 2 puts a VocabularyCourseFragment in the content container.
        FragmentActivity a = open(LessonDetailActivity.class, new Intent(app, LessonDetailActivity.class)
                .putExtra("arg_lesson_id", 1).putExtra("arg_kind", 1).putExtra("arg_id", 2));
        VocabularyCourseFragment f = (VocabularyCourseFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // vocabList is non-null once the word list has loaded, and the edit controls are used only
        // after that.
        await(() -> f.vocabList != null);
        a.findViewById(R.id.practice).performClick();
        // The practice click starts an activity that the helper opens. That practice screen must
        // show the word abandon.
        Activity practice = PracticeFlowTest.open(shadowOf(a).getNextStartedActivity());
        waitFor(() -> shows(practice.getWindow().getDecorView(), "abandon"));

        // 编辑, select all, 标为已掌握: the words arrive mastered
        a.findViewById(R.id.edit_mode).performClick();
        a.findViewById(R.id.select_all).performClick();
        a.findViewById(R.id.status_text).performClick();
        // The learning list becoming empty means the status change was applied. All six words must
        // then be in the mastered list.
        await(() -> f.vocabList.getLearning().isEmpty());
        assertEquals(6, f.vocabList.getMastered().size());
    }

    @Test
    public void tabShowsTheEvaluatedCoursesLessons() throws Exception {
        // The evaluation is submitted through the API before the main screen opens, so the course
        // tab loads an evaluated course.
        app.getContentApi().submitEvaluation(3, 1);
        MainActivity main = open(MainActivity.class, null);
        HomeCourseFragment tab = (HomeCourseFragment) main.getSupportFragmentManager().findFragmentByTag("course");
        // A set course with loading false marks a finished load. The gallery must then hold three
        // entries and the lesson list at least one row.
        await(() -> tab.course != null && !tab.loading);
        assertEquals(3, tab.gallery.getAdapter().getCount());
        assertTrue(tab.lessonList.getAdapter().getCount() > 0);
    }

    @Test
    public void currentLessonsCardsModuleOpensTheCardListAndACardItsDetail() throws Exception {
        app.getContentApi().submitEvaluation(3, 1);
        MainActivity main = open(MainActivity.class, null);
        HomeCourseFragment tab = (HomeCourseFragment) main.getSupportFragmentManager().findFragmentByTag("course");
        await(() -> tab.lessonList.getAdapter() != null && !tab.loading);
        // The gallery starts at position 0. Row 1 of the lesson list is the cards module,
        // identified by its text.
        assertEquals(0, tab.gallery.getSelectedItemPosition());
        View row = tab.lessonList.getAdapter().getView(1, null, tab.lessonList);
        assertEquals("听力技巧卡片", ((TextView) row.findViewById(R.id.text)).getText().toString());
        // Clicking the row starts LessonDetailActivity from the main screen. Opened with that
        // intent, it must host a LessonDetailFragment in its content container.
        row.performClick();
        FragmentActivity a = open(LessonDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(a.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LessonDetailFragment);
        ListView list = (ListView) a.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicking the first card must start CardDetailActivity with arg_id 1. getIntExtra's
        // default of 0 makes a missing extra fail the check.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(CardDetailActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("arg_id", 0));
    }

    @Test
    public void lessonDetailShowsItsCardsAndQuestions() throws Exception {
        Intent i = new Intent(app, LessonDetailActivity.class);
        i.putExtra("arg_course_id", 1);
        i.putExtra("arg_lesson_id", 1);
        i.putExtra("arg_kind", 2);
        i.putExtra("arg_id", 1);
        // The extras select course 1, lesson 1, kind 2 and id 1. The title must name lesson 1 once
        // the list has rows.
        FragmentActivity a = open(LessonDetailActivity.class, i);
        ListView list = (ListView) a.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("第1课 听力入门", ((TextView) a.findViewById(R.id.title)).getText().toString());
        // its two cards, then the question of its exercise
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void cardDetailShowsTheCard() throws Exception {
        CardDetailActivity a = open(CardDetailActivity.class, new Intent(app, CardDetailActivity.class).putExtra("arg_id", 1));
        CardDetailFragment f = (CardDetailFragment) a.getSupportFragmentManager().findFragmentByTag("CardDetailFragment");
        // The title is read only after the fragment reports isLoaded.
        await(f::isLoaded);
        assertEquals("听力：先读选项", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // Finishing the card screen must leave RESULT_OK as its result code.
        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}

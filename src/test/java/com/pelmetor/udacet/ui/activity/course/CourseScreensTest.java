/*
 * Exercises the card reading, course and papers screens. Each test logs in, builds its screen
 * through open() from an intent that carries only extras, waits until the asynchronously loaded
 * adapter or pages appear, and then checks their contents. The drag test feeds touch events
 * straight to the XGallery and steps the main looper frame by frame, so that XGallery's release
 * path ends the scroll.
 */
package com.pelmetor.udacet.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.course.CardItem;
import com.pelmetor.udacet.course.Lesson;
import com.pelmetor.widget.XGallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card reading, course and papers screens, each started by its intent, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each screen opens with a logged-in session.
        logIn(app);
    }

    /**
     * setClass fills in the component, so callers pass bare intents holding only extras; setup()
     * takes the activity through its whole start-up before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    @Test
    public void cardReadingShowsTheModulesCards() throws Exception {
        Activity a = open(CardReadingActivity.class, new Intent().putExtra("arg_id", 1).putExtra("arg_course_id", 1)
                .putExtra("arg_lesson_id", 1).putExtra("arg_module_id", 1));
        final ListView list = (ListView) a.findViewById(R.id.list);
        // The adapter is null until the cards arrive, so items 0 and 1 are read only after it is
        // set.
        await(() -> list.getAdapter() != null);
        assertEquals("听力：先读选项", ((CardItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("听力技巧视频", ((CardItem) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void courseShowsItsLessons() throws Exception {
        app.getContentApi().submitEvaluation(3, 1);
        Activity a = open(CourseActivity.class, new Intent().putExtra("arg_id", 1));
        final XGallery gallery = (XGallery) a.findViewById(R.id.lesson_gallery);
        final ListView lessons = (ListView) a.findViewById(R.id.tv_title);
        await(() -> gallery.getAdapter() != null && lessons.getAdapter() != null);
        assertEquals(3, gallery.getAdapter().getCount());
        // header, the selected lesson's learn modules, footer
        Lesson lesson = app.getContentApi().getCourseDetail().getLessons().get(gallery.getSelectedItemPosition());
        // With the header first, a lesson with 4 learn modules gives a count of 6, and its first
        // module sits at position 1.
        assertEquals(lesson.getLearnModules().size() + 2, lessons.getAdapter().getCount());
        View row = lessons.getAdapter().getView(1, null, lessons);
        assertEquals(lesson.getLearnModules().get(0).getTitle(), ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void aSmallDragSettlesTheLessonsBackAtRest() throws Exception {
        app.getContentApi().submitEvaluation(3, 1);
        Activity a = open(CourseActivity.class, new Intent().putExtra("arg_id", 1));
        final XGallery gallery = (XGallery) a.findViewById(R.id.lesson_gallery);
        // The selected view is also awaited so that a centred child exists to drag and to compare
        // against later.
        await(() -> gallery.getAdapter() != null && gallery.getSelectedView() != null);
        int selected = gallery.getSelectedItemPosition();
        float x = gallery.getWidth() / 2f, y = gallery.getHeight() / 2f;
        // a slow drag of 40 pixels keeps the selected lesson centred, then the gallery settles back
        gallery.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        gallery.onTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, x - 20, y, 0));
        gallery.onTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_MOVE, x - 40, y, 0));
        gallery.onTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, x - 40, y, 0));
        // the settling runs a frame at a time, as on a device
        for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Drawing calls getChildStaticTransformation for every child now that the gallery is at
        // rest, so each child goes through onStaticTransform.
        draw(gallery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(selected, gallery.getSelectedItemPosition());
        // at rest the selected lesson is drawn full size and the others at the 0.8 minimum
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View item = gallery.getChildAt(i);
            // Compared within 0.001, because the scale is a float.
            assertEquals(item == gallery.getSelectedView() ? 1.0f : 0.8f, item.getScaleX(), 0.001f);
        }
    }

    @Test
    public void papersShowsThePapers() throws Exception {
        Activity a = open(PapersActivity.class, new Intent().putExtra("arg_id", 1).putExtra("arg_title", "真题"));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.page_pager);
        // The pager adds its pages only after the papers load, so the first page is read once a
        // child exists.
        await(() -> pager.getChildCount() > 0);
        // one schedule with its free and its paid paper
        assertEquals(2, ((ViewGroup) pager.getChildAt(0)).getChildCount());
    }
}

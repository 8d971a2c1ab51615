package com.pelmetor.udacet.ui.activity.course;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
        logIn(app);
    }

    /**
     * setClass replaces any component already on the intent, so callers pass only extras.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    @Test
    public void cardReadingShowsTheModulesCards() throws Exception {
        Activity a = open(CardReadingActivity.class, new Intent().putExtra("arg_id", 1).putExtra("arg_course_id", 1)
                .putExtra("arg_lesson_id", 1).putExtra("arg_module_id", 1));
        final ListView list = (ListView) a.findViewById(R.id.list);
        // The adapter is set only after the backend's cards load.
        await(() -> list.getAdapter() != null);
        assertEquals("听力：先读选项", ((CardItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("听力技巧视频", ((CardItem) list.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void courseShowsItsLessons() throws Exception {
        app.getContentApi().submitEvaluation(3, 1);
        Activity a = open(CourseActivity.class, new Intent().putExtra("arg_id", 1));
        final XGallery gallery = (XGallery) a.findViewById(R.id.lesson_gallery);
        // The lesson list's view id is tv_title.
        final ListView lessons = (ListView) a.findViewById(R.id.tv_title);
        // Both adapters fill in asynchronously, so both are awaited.
        await(() -> gallery.getAdapter() != null && lessons.getAdapter() != null);
        assertEquals(3, gallery.getAdapter().getCount());
        // header, the selected lesson's learn modules, footer
        Lesson lesson = app.getContentApi().getCourseDetail().getLessons().get(gallery.getSelectedItemPosition());
        assertEquals(lesson.getLearnModules().size() + 2, lessons.getAdapter().getCount());
        // Position 1 is the first learn module, right after the header.
        View row = lessons.getAdapter().getView(1, null, lessons);
        assertEquals(lesson.getLearnModules().get(0).getTitle(), ((TextView) row.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void papersShowsThePapers() throws Exception {
        Activity a = open(PapersActivity.class, new Intent().putExtra("arg_id", 1).putExtra("arg_title", "真题"));
        final ViewPager pager = (ViewPager) a.findViewById(R.id.page_pager);
        // The pager gets its children only after the papers load.
        await(() -> pager.getChildCount() > 0);
        // one schedule with its free and its paid paper
        assertEquals(2, ((ViewGroup) pager.getChildAt(0)).getChildCount());
    }
}

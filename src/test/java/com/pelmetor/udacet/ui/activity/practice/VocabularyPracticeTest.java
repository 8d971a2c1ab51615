package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.BaseApplication;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.backend.StandInServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Vocabulary practice from its start screen to the word result and a word's review. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPracticeTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInSession.start(BaseApplication.getInstance());
        BaseApplication.getInstance().getAsyncApi().loginWithPassword("13800000000", "123456", null);
        waitFor(() -> BaseApplication.getInstance().getImageDiskConfig() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.call());
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    public static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void practisingWordsShowsThemInTheResultAndAWordOpensItsReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeInitActivity.class)
                .putExtra("_practice_mode", 1024);
        Robolectric.buildActivity(PracticeInitActivity.class, intent).setup();
        Intent start = next();
        assertEquals(VocabularyPracticeActivity.class.getName(), start.getComponent().getClassName());
        Activity practice = Robolectric.buildActivity(VocabularyPracticeActivity.class, start).setup().get();
        waitFor(() -> shows(practice.getWindow().getDecorView(), "abandon"));
        practice.findViewById(R.id.first_choice).performClick();
        Intent done = next();
        assertEquals(PracticeResultActivity.class.getName(), done.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(PracticeResultActivity.class, done).setup().get();
        waitFor(() -> shows(result.getWindow().getDecorView(), "abandon"));

        ListView list = (ListView) result.findViewById(R.id.lv_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent review = next();
        assertEquals(VocabularyReviewActivity.class.getName(), review.getComponent().getClassName());
        Activity reviewScreen = Robolectric.buildActivity(VocabularyReviewActivity.class, review).setup().get();
        waitFor(() -> shows(reviewScreen.getWindow().getDecorView(), "abandon"));
    }
}

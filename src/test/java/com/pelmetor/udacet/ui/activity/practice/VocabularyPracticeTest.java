package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Vocabulary practice from its start screen to the word result and a word's review. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPracticeTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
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

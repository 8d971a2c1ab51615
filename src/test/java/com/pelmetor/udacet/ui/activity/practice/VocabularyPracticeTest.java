/*
 * Walks one vocabulary practice end to end. The start screen launches the practice, the six words
 * are answered, the result screen opens a word's review, and the main screen's practice tab shows
 * the mastered count. Screens are not launched by one another here: next() takes each started
 * intent from the application's queue, and the test builds that activity itself.
 */
package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Vocabulary practice from its start screen to the word result, a word's review and the mastered count. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyPracticeTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        // Every test starts from a logged-in session.
        logIn(app);
    }

    /**
     * The one-element array lets the lambda store the intent. getNextStartedActivity removes the
     * intent from the queue, so the short-circuit stops a second call from replacing an intent
     * that was already taken.
     */
    public static Intent next() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void practisingWordsShowsThemInTheResultAndAWordOpensItsReview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeInitActivity.class)
                .putExtra("_practice_mode", 1024);
        // Building this screen is only needed for the intent it starts; its instance is not kept.
        Robolectric.buildActivity(PracticeInitActivity.class, intent).setup();
        Intent start = next();
        assertEquals(VocabularyPracticeActivity.class.getName(), start.getComponent().getClassName());
        Activity practice = Robolectric.buildActivity(VocabularyPracticeActivity.class, start).setup().get();
        waitFor(() -> shows(practice.getWindow().getDecorView(), "abandon"));
        // the word's sound, loaded on show, failed (this host plays none); a click loads it again
        int[] players = new int[1];
        // Only players created after this point are counted, so the count of 1 means the click
        // made exactly one new player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
        practice.findViewById(R.id.play).performClick();
        assertEquals(1, players[0]);
        // a practised word is collected under the word's own id
        practice.findViewById(R.id.btn_star).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // 认识 for the first of the six words, 不认识 for the others
        ViewPager pager = (ViewPager) practice.findViewById(R.id.pager2);
        // Pages run from 0 to 5. Page 0 gets the first choice, and each later page is answered
        // only after the pager has moved to it, so no two clicks land on the same word.
        practice.findViewById(R.id.first_choice).performClick();
        for (int i = 1; i < 6; i++) {
            int page = i;
            waitFor(() -> pager.getCurrentItem() == page);
            practice.findViewById(R.id.last_choice).performClick();
        }
        // The last answer starts the result screen, which is built from that started intent.
        Intent done = next();
        assertEquals(PracticeResultActivity.class.getName(), done.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(PracticeResultActivity.class, done).setup().get();
        waitFor(() -> shows(result.getWindow().getDecorView(), "abandon"));

        ListView list = (ListView) result.findViewById(R.id.lv_list);
        // Clicks the first visible row, which is expected to open that word's review.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent review = next();
        assertEquals(VocabularyReviewActivity.class.getName(), review.getComponent().getClassName());
        Activity reviewScreen = Robolectric.buildActivity(VocabularyReviewActivity.class, review).setup().get();
        waitFor(() -> shows(reviewScreen.getWindow().getDecorView(), "abandon"));

        // the answers arrived: the practice tab counts the known word as mastered
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_practice).performClick();
        waitFor(() -> shows(main.getWindow().getDecorView(), "掌握：1/6词"));
    }
}

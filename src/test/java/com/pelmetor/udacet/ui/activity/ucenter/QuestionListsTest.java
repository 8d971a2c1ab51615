/*
 * Sets up the logged-in student with two saved answers, one per kind, then drives three list
 * screens and reads back the target ids of the PracticeRecord rows their adapters hold. The
 * wrong-by-type screen lists nothing until its button is pressed. The filter list shows the
 * answered question of the requested type, and the collected list shows a question once it has
 * been collected through the main API.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.practice.CollectionReviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The collected, wrong-by-type and filtered question lists, as the demo student who got 1016 wrong and 1019 right. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListsTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
        answer(1016, 5, "1");
        answer(1019, 6, "1");
    }

    /**
     * Answers are saved with saveAnswers, not submitted, and the lists below still find them.
     */
    private void answer(int kind, int id, String answer) throws Exception {
        Question q = app.getContentApi().getQuestion(kind, id, 0);
        ((AnswerState) q).setUserAnswer(answer);
        app.getContentApi().saveAnswers(Arrays.asList(q));
    }

    /**
     * Only PracticeRecord items count, so other kinds of adapter item are skipped; the result
     * keeps adapter order.
     */
    private static List<Integer> shown(ListView list) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PracticeRecord) ids.add(((PracticeRecord) item).getTargetId());
        }
        return ids;
    }

    /**
     * Builds the screen and returns its list without waiting; callers await the contents.
     */
    private static ListView list(Class<? extends Activity> screen, Intent intent) {
        return (ListView) Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.list);
    }

    @Test
    public void wrongQuestionsByTypeOpenAQuestion() throws Exception {
        Activity wrong = Robolectric.buildActivity(QuestionWrongCategoryActivity.class).setup().get();
        ListView list = (ListView) wrong.findViewById(R.id.list);
        // The list starts out empty, and pressing btn_read_loudly is what fills it with question
        // 5.
        await(() -> list.getAdapter().getCount() == 0);
        wrong.findViewById(R.id.btn_read_loudly).performClick();
        await(() -> shown(list).equals(Arrays.asList(5)));
        // The row view is built from the adapter so the click carries a real view; the review
        // intent is then read from the application's started intents, not the activity's.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(CollectionReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(5, review.getIntExtra("_practice_id", 0));
        assertEquals(1016, review.getIntExtra("_practice_type", 0));
        // the review screen shows that question
        View shown = Robolectric.buildActivity(CollectionReviewActivity.class, review).setup().get().getWindow().getDecorView();
        await(() -> shows(shown, "The Great Wall can be seen from the Moon"));
    }

    @Test
    public void filteredListShowsTheTypesAnsweredQuestions() throws Exception {
        ListView list = list(QuestionFilterListActivity.class, new Intent(app, QuestionFilterListActivity.class)
                .putExtra("practice_type", 1019).putExtra("arg_filter_mode", 1));
        // Type 1019 in filter mode 1 is expected to list only question 6.
        await(() -> shown(list).equals(Arrays.asList(6)));
    }

    @Test
    public void collectedListShowsTheKindsCollectedQuestions() throws Exception {
        // Collecting goes through the main API directly, before the screen is built.
        app.getMainApi().collectQuestion(1016, 5);
        ListView list = list(CollectedQuestionActivity.class, new Intent(app, CollectedQuestionActivity.class)
                .putExtra("kind", 1016));
        await(() -> shown(list).equals(Arrays.asList(5)));
    }
}

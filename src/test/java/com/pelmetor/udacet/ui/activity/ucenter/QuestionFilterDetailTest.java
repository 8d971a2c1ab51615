/*
 * Submits a wrong answer to one question through the content API, then opens the wrong-question
 * detail screen in filter mode 1 and checks that it pages over just that question. The
 * more-actions button hands the current question to the question detail screen, serialized in
 * question_string.
 */
package com.pelmetor.udacet.ui.activity.ucenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.question.AnswerState;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.ui.activity.scan.QuestionDetailActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The wrong-question detail screen, started by its intent, shows the question answered wrong. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFilterDetailTest extends StandInSession {

    @Before
    public void logIn() throws Exception {
        logIn(app);
    }

    @Test
    public void showsTheWrongQuestionAndOpensItsDetail() throws Exception {
        // The question is fetched and answered with B through the AnswerState cast before
        // submitting; the detail screen test expects A as this question's correct answer, so the
        // backend records it as wrong.
        Question word = app.getContentApi().getQuestion(1091, 8, 0);
        ((AnswerState) word).setUserAnswer("B");
        app.getContentApi().submitAnswers(1091, 0, Collections.singletonList(word));

        Intent intent = new Intent(app, QuestionFilterDetailActivity.class).putExtra("arg_filter_mode", 1);
        QuestionFilterDetailActivity detail = Robolectric.buildActivity(QuestionFilterDetailActivity.class, intent).setup().get();
        TextView counter = (TextView) detail.findViewById(R.id.page_counter);
        // A counter of 1/1 means the list holds one question and shows the first, so next must be
        // disabled.
        await(() -> "1/1".equals(counter.getText().toString()));
        assertTrue(detail.getCurrentFragment().getQuestion().getStemText().contains("abandon"));
        assertTrue(!detail.findViewById(R.id.next).isEnabled());

        // The started intent carries the question as a string that contains its stem.
        detail.findViewById(R.id.more_action).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuestionDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("question_string").contains("abandon"));
    }
}

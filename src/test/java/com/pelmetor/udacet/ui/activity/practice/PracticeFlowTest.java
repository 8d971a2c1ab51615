package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Practice from start to review, against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PracticeFlowTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    /** Opens the training practice of a kind as the training tab does; returns the practice screen. */
    private Activity startPractice(int kind) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeInitActivity.class)
                .putExtra("_practice_mode", 3).putExtra("_practice_type", kind);
        Robolectric.buildActivity(PracticeInitActivity.class, intent).setup();
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(BrushActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(BrushActivity.class, next[0]).setup().get();
    }

    private Activity submit(Activity practice) throws Exception {
        practice.findViewById(R.id.submit).performClick();
        // the answer sheet dialog's submit button
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel);
        sheet.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PracticeResultActivity.class.getName(), next[0].getComponent().getClassName());
        Activity result = Robolectric.buildActivity(PracticeResultActivity.class, next[0]).setup().get();
        waitFor(() -> ((TextView) result.findViewById(R.id.accuracy)) != null);
        return result;
    }

    @Test
    public void startingAPracticeShowsTheFirstQuestionAndTheExitDialogLeavesIt() throws Exception {
        Activity practice = startPractice(1091);
        waitFor(() -> shows(practice.getWindow().getDecorView(), "abandon"));
        assertTrue(shows(practice.getWindow().getDecorView(), "放弃"));
        practice.findViewById(R.id.close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertTrue(practice.isFinishing());
    }

    @Test
    public void answeringAChoiceAndSubmittingShowsTheScore() throws Exception {
        Activity practice = startPractice(1091);
        waitFor(() -> practice.findViewById('A') != null);
        practice.findViewById('A').performClick();
        Activity result = submit(practice);
        assertEquals("100%", ((TextView) result.findViewById(R.id.accuracy)).getText().toString());
    }

    @Test
    public void answeringFillBlanksAndSubmittingShowsTheScoreAndReviewShowsTheRightAnswer() throws Exception {
        Activity practice = startPractice(1039);
        waitFor(() -> practice.findViewById(R.id.options) != null
                && ((ViewGroup) practice.findViewById(R.id.options)).getChildCount() == 2);
        ((ViewGroup) practice.findViewById(R.id.options)).getChildAt(1).performClick();
        Activity result = submit(practice);
        assertEquals("0%", ((TextView) result.findViewById(R.id.accuracy)).getText().toString());

        result.findViewById(R.id.review).performClick();
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        Activity reviewScreen = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        waitFor(() -> shows(reviewScreen.getWindow().getDecorView(), "正确答案：A  goes"));
    }
}

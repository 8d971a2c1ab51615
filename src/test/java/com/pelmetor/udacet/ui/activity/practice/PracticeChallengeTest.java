/*
 * Logs in and starts PracticeChallengeActivity with _practice_type 1091, waiting until a view
 * showing abandon appears, which marks the first question as loaded. Options are clicked by their
 * visible text. Option A leads to PracticeResultActivity with a result extra. Option B lowers the
 * life bar to 4. The back key finishes the screen at once before any answer, but shows a dialog
 * after one.
 */
package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.ui.view.XProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A challenge started by its intent shows the backend's questions of its type. */
@RunWith(RobolectricTestRunner.class)
public class PracticeChallengeTest extends StandInSession {

    @Before
    public void logIn() throws Exception {
        logIn(app);
    }

    /**
     * Each call builds a new activity; find searches the decor view tree for the given text, and
     * await holds until the question appears.
     */
    private PracticeChallengeActivity start() throws Exception {
        Intent intent = new Intent(app, PracticeChallengeActivity.class).putExtra("_practice_type", 1091);
        PracticeChallengeActivity challenge = Robolectric.buildActivity(PracticeChallengeActivity.class, intent).setup().get();
        await(() -> find(challenge.getWindow().getDecorView(), "abandon") != null);
        return challenge;
    }

    @Test
    public void showsTheQuestionsAndARightLastAnswerOpensTheResult() throws Exception {
        PracticeChallengeActivity challenge = start();
        assertEquals("第1题", ((TextView) challenge.findViewById(R.id.text_title)).getText().toString());
        find(challenge.getWindow().getDecorView(), "A. 放弃").performClick();
        Intent[] next = new Intent[1];
        // The array keeps the intent across polls, and the short-circuit stops a found intent from
        // being replaced by a later start.
        await(() -> next[0] != null || (next[0] = shadowOf(challenge).getNextStartedActivity()) != null);
        assertEquals(PracticeResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertNotNull(next[0].getStringExtra("arg_result"));
    }

    @Test
    public void aWrongAnswerCostsALife() throws Exception {
        PracticeChallengeActivity challenge = start();
        find(challenge.getWindow().getDecorView(), "B. 接受").performClick();
        // A single wrong answer leaves the life bar at 4.
        assertEquals(4, ((XProgressBar) challenge.findViewById(R.id.bar_progress)).getProgress());
    }

    @Test
    public void backLeavesAtOnceBeforeAnyAnswerAndAsksAfterOne() throws Exception {
        PracticeChallengeActivity challenge = start();
        // onKeyDown is called directly with a back key-down event, without dispatch through the
        // window.
        challenge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(challenge.isFinishing());

        // A fresh activity, since the first one has already finished.
        PracticeChallengeActivity answered = start();
        find(answered.getWindow().getDecorView(), "B. 接受").performClick();
        answered.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(answered.isFinishing());
        // Once answered, the challenge asks in a dialog instead of finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Drives the timed practice screen and the filter screen through Robolectric, after setUp has run
 * a practice start screen. setUp logs in and runs the init activity, then spins the main looper
 * until that activity starts another one, so the questions of the practice are stored before any
 * test runs. startFlush and startFilter build the two screens from intents, and startFlush uses
 * the same mode and type extras as setUp. The filter test depends on the answers that are kept
 * when the answer sheet is opened.
 */
package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The timed and the filtered practice lists over the practice a start screen prepared. */
@RunWith(RobolectricTestRunner.class)
public class PracticeListTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
        // the start screen keeps the practice's questions in the store, then opens the practice
        Intent init = new Intent(app, PracticeInitActivity.class).putExtra("_practice_mode", 3).putExtra("_practice_type", 1091);
        Robolectric.buildActivity(PracticeInitActivity.class, init).setup();
        // Bounded wait of up to 200 rounds, each with 50 ms of looper time and 25 ms of real
        // sleep, that stops once the init screen has started its next activity. If that never
        // happens, the loop just ends and the tests go on without failing here.
        for (int i = 0; i < 200 && shadowOf(app).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives work running off the main thread wall-clock time to finish and
            // post back, which idleFor does not advance.
            Thread.sleep(25);
        }
    }

    /**
     * Builds the timed screen with the same mode and type as setUp and returns it only after its
     * first question is on screen.
     */
    private PracticeFlushActivity startFlush() throws Exception {
        Intent intent = new Intent(app, PracticeFlushActivity.class).putExtra("_practice_mode", 3).putExtra("_practice_type", 1091);
        PracticeFlushActivity flush = Robolectric.buildActivity(PracticeFlushActivity.class, intent).setup().get();
        // The screen counts as ready once a view showing "abandon" exists, that is, once the first
        // question has loaded; callers click only after this.
        await(() -> find(flush.getWindow().getDecorView(), "abandon") != null);
        return flush;
    }

    /**
     * Builds the filter screen for one filter mode; unlike startFlush, it does not wait for the
     * list to load.
     */
    private PracticeFilterActivity startFilter(int mode) {
        Intent intent = new Intent(app, PracticeFilterActivity.class).putExtra("arg_filter_mode", mode);
        return Robolectric.buildActivity(PracticeFilterActivity.class, intent).setup().get();
    }

    @Test
    public void theTimedListShowsThePracticeAndItsSheetCountsTheUnanswered() throws Exception {
        PracticeFlushActivity flush = startFlush();
        assertEquals(1, flush.progressBar.getMax());
        flush.findViewById(R.id.answer_card).performClick();
        // With no option chosen, the sheet's unanswered label is expected to read one unanswered
        // question.
        await(() -> "1道题未作答".equals(((TextView) flush.findViewById(R.id.text_unanswered)).getText().toString()));
    }

    @Test
    public void backAsksBeforeLeavingTheTimedList() throws Exception {
        PracticeFlushActivity flush = startFlush();
        // Back is sent straight to onKeyDown rather than through the window, so the screen's own
        // key handler must show the confirmation dialog.
        flush.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and keeps the screen; idling the looper lets the
        // dismissal run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(flush.isFinishing());
        flush.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second back press gets a fresh dialog, and its positive button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(flush.isFinishing());
    }

    @Test
    public void theFilteredListShowsTheWrongQuestionsOrTheUnansweredOnes() throws Exception {
        PracticeFlushActivity flush = startFlush();
        // Choosing option B on the one question is expected to count as a wrong answer, which the
        // filter screens below read back.
        find(flush.getWindow().getDecorView(), "B. 接受").performClick();
        // opening the sheet keeps the answers given so far
        flush.findViewById(R.id.answer_card).performClick();

        // Mode 2 is expected to list the one wrong question; awaiting its "abandon" view makes
        // sure that load has finished before mode 3 is started.
        PracticeFilterActivity wrong = startFilter(2);
        await(() -> find(wrong.getWindow().getDecorView(), "abandon") != null);
        PracticeFilterActivity unanswered = startFilter(3);
        assertEquals(1, wrong.getQuestions().size());
        // The one question has been answered, so mode 3 is expected to find nothing unanswered.
        assertEquals(0, unanswered.getQuestions().size());
    }
}

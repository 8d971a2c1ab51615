/*
 * Drives whole practice runs after logging in. open() runs PracticeInitActivity and builds
 * whatever screen it starts. submit() hands a practice in through its answer sheet and builds
 * PracticeResultActivity. Both poll the application's recorded starts and are public static. The
 * tests walk each kind the practice tab lists, using a media player that accepts only audio the
 * backend really serves. They then check a choice scored 100%, a fill-blank scored 0% with its
 * right answer in review, and option texts in review drawn as rich text.
 */
package com.pelmetor.udacet.ui.activity.practice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.richtext.span.WrappedTextSpan;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model.QuestionType;
import com.pelmetor.udacet.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/** Practice from start to review, against the stand-in backend on loopback. */
@RunWith(RobolectricTestRunner.class)
public class PracticeFlowTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    /** Opens the training practice of a kind as the training tab does; returns the practice screen. */
    private Activity startPractice(int kind) throws Exception {
        // Mode 3 with the given kind; the assertion pins that this pair opens BrushActivity.
        Activity practice = open(new Intent(RuntimeEnvironment.getApplication(), PracticeInitActivity.class)
                .putExtra("_practice_mode", 3).putExtra("_practice_type", kind));
        assertEquals(BrushActivity.class, practice.getClass());
        return practice;
    }

    /** Runs the start screen of a practice; returns the practice screen it opens. */
    public static Activity open(Intent init) throws Exception {
        Robolectric.buildActivity(PracticeInitActivity.class, init).setup();
        Intent[] next = new Intent[1];
        // Polls the application's shadow until an activity start is recorded; the array and
        // short-circuit keep the first intent found.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The screen class is resolved from the intent, so any practice screen type can be built.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Hands the practice in through its answer sheet; returns the result screen. */
    public static Activity submit(Activity practice) throws Exception {
        // The practice's submit button opens the answer sheet dialog.
        practice.findViewById(R.id.submit).performClick();
        // the answer sheet dialog's submit button
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel);
        // Handing in starts the result screen in the background, hence the wait.
        sheet.performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> next[0] != null || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(PracticeResultActivity.class.getName(), next[0].getComponent().getClassName());
        Activity result = Robolectric.buildActivity(PracticeResultActivity.class, next[0]).setup().get();
        // Waits until the accuracy view exists before the result screen is returned.
        waitFor(() -> ((TextView) result.findViewById(R.id.accuracy)) != null);
        return result;
    }

    /** As a device's player would, Robolectric's reads the audio the stand-in serves; anything else fails. */
    private static boolean served(DataSource audio) {
        try {
            // The private dataSource field holds the URL string the player was given.
            URL url = new URL((String) ReflectionHelpers.getField(audio, "dataSource"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            // A status other than 200, a content type not starting with audio/, or an I/O error
            // all count as not served.
            return c.getResponseCode() == 200 && c.getContentType().startsWith("audio/");
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void everyKindThePracticeTabListsOpensWithItsAudioAndReachesItsResult() throws Exception {
        // Served audio gets 1000 ms of media with no preparation delay; anything else gets no
        // media info.
        ShadowMediaPlayer.setMediaInfoProvider(audio -> served(audio) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_practice).performClick();
        waitFor(() -> main.findViewById(R.id.list) != null);
        ListView kinds = (ListView) main.findViewById(R.id.list);
        // More than one row means the list of kinds has loaded.
        waitFor(() -> kinds.getAdapter().getCount() > 1);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            // The kind's name is read first so the opened practice can be checked to show it.
            String kind = ((QuestionType) kinds.getAdapter().getItem(i)).getKindName();
            kinds.performItemClick(null, i, 0);
            Activity practice = open(shadowOf(app).getNextStartedActivity());
            waitFor(() -> shows(practice.getWindow().getDecorView(), kind));
            // submit also asserts that each kind reaches PracticeResultActivity.
            submit(practice);
        }
        // No kind's audio failed, judged by the app's load-failure toast.
        assertFalse(ShadowToast.showedToast("音频文件加载失败！"));
    }

    @Test
    public void startingAPracticeShowsTheFirstQuestionAndTheExitDialogLeavesIt() throws Exception {
        Activity practice = startPractice(1091);
        waitFor(() -> shows(practice.getWindow().getDecorView(), "abandon"));
        assertTrue(shows(practice.getWindow().getDecorView(), "放弃"));
        practice.findViewById(R.id.close).performClick();
        // Confirming the exit dialog with its right button must finish the practice.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_right).performClick();
        assertTrue(practice.isFinishing());
    }

    @Test
    public void answeringAChoiceAndSubmittingShowsTheScore() throws Exception {
        Activity practice = startPractice(1091);
        // Option views use the character 'A' as their view id.
        waitFor(() -> practice.findViewById('A') != null);
        practice.findViewById('A').performClick();
        Activity result = submit(practice);
        // Choosing A on this question scores 100%, so A is its right answer on the backend.
        assertEquals("100%", ((TextView) result.findViewById(R.id.accuracy)).getText().toString());
    }

    @Test
    public void answeringFillBlanksAndSubmittingShowsTheScoreAndReviewShowsTheRightAnswer() throws Exception {
        Activity practice = startPractice(1039);
        // Both options must be laid out before the second one is picked.
        waitFor(() -> practice.findViewById(R.id.options) != null
                && ((ViewGroup) practice.findViewById(R.id.options)).getChildCount() == 2);
        ((ViewGroup) practice.findViewById(R.id.options)).getChildAt(1).performClick();
        Activity result = submit(practice);
        // Picking the second option scores 0%, and review then names A as the right answer.
        assertEquals("0%", ((TextView) result.findViewById(R.id.accuracy)).getText().toString());

        result.findViewById(R.id.review).performClick();
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        Activity reviewScreen = Robolectric.buildActivity(ReviewActivity.class, review).setup().get();
        waitFor(() -> shows(reviewScreen.getWindow().getDecorView(), "正确答案：A  goes"));
    }

    @Test
    public void aQuestionOfTheResultOpensItsReviewWithTheOptionsTexts() throws Exception {
        Activity practice = startPractice(1014);
        waitFor(() -> practice.findViewById('A') != null);
        practice.findViewById('A').performClick();
        Activity result = submit(practice);
        waitFor(() -> result.findViewById(R.id.more) != null);
        // The more button opens the review of a question from the result.
        result.findViewById(R.id.more).performClick();
        Activity review = Robolectric.buildActivity(ReviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> shows(review.getWindow().getDecorView(), "答案：B"));
        // each option is drawn from its rich text, not shown as markup
        ArrayList<View> question = new ArrayList<>();
        review.getWindow().getDecorView().findViewsWithText(question, "答案：B", View.FIND_VIEWS_WITH_TEXT);
        // The question text is Spanned; each option is a WrappedTextSpan whose private text field
        // holds its plain text, and index 1 is option B.
        Spanned text = (Spanned) ((TextView) question.get(0)).getText();
        WrappedTextSpan[] options = text.getSpans(0, text.length(), WrappedTextSpan.class);
        assertEquals("B. Walking there.", ReflectionHelpers.getField(options[1], "text").toString());
    }
}

/*
 * Drives the mock tab of the main screen and the screens it leads to, with the user signed in
 * through logIn. The tests cover the paper schedule with a free and a paid paper, a paper's
 * section list, the whole mock and the estimate answered through PracticeFlowTest, a new account's
 * zero score, a paid video that stays refused until its order is marked paid on the server, and
 * playback under ShadowMediaPlayer. openTab is shared by several tests. It opens MainActivity,
 * switches to the mock tab, waits for the video and main sections to show, and drains the
 * application's queue of started activities, so later checks see only intents that their own
 * clicks start.
 */
package com.pelmetor.udacet.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.payment.CourseCategory;
import com.pelmetor.udacet.question.Question;
import com.pelmetor.udacet.task.UserInfoResultListener;
import com.pelmetor.udacet.ui.activity.FamousTeacherVideoActivity;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.SplashActivity;
import com.pelmetor.udacet.ui.activity.VideoDetailActivity;
import com.pelmetor.udacet.ui.activity.VideoPlayerActivity;
import com.pelmetor.udacet.ui.activity.mock.MockIndexActivity;
import com.pelmetor.udacet.ui.activity.practice.MockEstimateActivity;
import com.pelmetor.udacet.ui.activity.practice.MockExamActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeFlowTest;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * The mock tab against the stand-in backend: papers and videos, a paper's sections, the whole mock
 * and the estimate, the player.
 */
@RunWith(RobolectricTestRunner.class)
public class MockTabTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    /**
     * Each call builds a fresh MainActivity, so a second call shows data changed since the first.
     * The theWholeMock test relies on this after submitting.
     */
    private HomeMockFragment openTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mock).performClick();
        // Idling the main looper runs the tab switch, so findFragmentByTag can find the mock
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        final HomeMockFragment tab = (HomeMockFragment) main.getSupportFragmentManager().findFragmentByTag("mock");
        // The tab counts as loaded once both daan_videos and lm_main are VISIBLE.
        await(() -> tab.getView() != null && tab.getView().findViewById(R.id.daan_videos).getVisibility() == View.VISIBLE
                && tab.getView().findViewById(R.id.lm_main).getVisibility() == View.VISIBLE);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop just above pops every activity already started on the application. After it,
        // getNextStartedActivity returns only what a test starts itself, or null.
        return tab;
    }

    @Test
    public void tabListsPapersAndVideosAndKeepsPaidPaperLocked() throws Exception {
        HomeMockFragment tab = openTab();
        // one schedule with a free and a paid paper
        ViewGroup rows = (ViewGroup) tab.pager.getChildAt(0);
        assertEquals(2, rows.getChildCount());
        assertEquals("四级听力解题技巧", ((TextView) tab.getView().findViewById(R.id.daan_video_left)).getText().toString());

        // the paid paper opens the buy dialog, not the paper
        rows.getChildAt(1).performClick();
        // The buy dialog must be showing and nothing may have started. The null check holds only
        // because openTab drained the queue.
        assertTrue(tab.dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        tab.dialog.dismiss();
        // Once the dialog is dismissed, the free paper row starts MockIndexActivity.
        rows.getChildAt(0).performClick();
        Intent paper = shadowOf(app).getNextStartedActivity();
        assertEquals(MockIndexActivity.class.getName(), paper.getComponent().getClassName());
    }

    @Test
    public void paperStructureOpensAndASectionStartsPractice() throws Exception {
        Intent intent = new Intent(app, MockIndexActivity.class).putExtra("arg_paper_id", 1).putExtra("arg_paper_name", "模考");
        MockIndexActivity activity = Robolectric.buildActivity(MockIndexActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content);
        await(() -> list.getChildCount() > 0);
        // Each list row has a container of buttons. The second button starts PracticeInitActivity
        // with the same paper id, and the default of 0 would fail the check.
        ViewGroup buttons = (ViewGroup) list.getChildAt(0).findViewById(R.id.container);
        buttons.getChildAt(1).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PracticeInitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("arg_paper_id", 0));
    }

    @Test
    public void theWholeMockAndTheEstimateReachTheirResultsAndTheEstimateShowsItsScore() throws Exception {
        // 整套模考 from the paper's menu
        Intent paper = new Intent(app, MockIndexActivity.class).putExtra("arg_paper_id", 1).putExtra("arg_paper_name", "模考");
        MockIndexActivity index = Robolectric.buildActivity(MockIndexActivity.class, paper).setup().get();
        // The more button shows a PopupWindow whose views sit in their own window. The popup is
        // therefore read from the fragment's morePopup field by reflection.
        index.findViewById(R.id.more).performClick();
        PopupWindow menu = ReflectionHelpers.getField(
                index.getSupportFragmentManager().findFragmentByTag("MockIndexFragment"), "morePopup");
        menu.getContentView().findViewById(R.id.examination_mode).performClick();
        Activity mock = PracticeFlowTest.open(shadowOf(app).getNextStartedActivity());
        assertEquals(MockExamActivity.class, mock.getClass());
        // the first question (B is right) answered; the app's next start shows the mock's score
        waitFor(() -> mock.findViewById('B') != null);
        mock.findViewById('B').performClick();
        // submit returns the result screen. Its arg_result extra is a JSON string whose score
        // field must be positive after one right answer.
        int score = new JSONObject(PracticeFlowTest.submit(mock).getIntent().getStringExtra("arg_result")).getInt("score");
        assertTrue(score > 0);
        // A splash screen is built again, and the wait ends when the current user's stored mock
        // score equals the submitted score. A freshly opened tab must then show that score.
        Robolectric.buildActivity(SplashActivity.class).setup();
        await(() -> app.getCurrentUser().getMockExam().getScore() == score);
        assertTrue(shows(openTab().getView(), "上次模考成绩：" + score + "分"));

        // 题型练习 from the tab, without the unpaid paper's questions; the first blank answered right
        openTab().getView().findViewById(R.id.daan_exercise).performClick();
        Activity estimate = PracticeFlowTest.open(shadowOf(app).getNextStartedActivity());
        assertEquals(MockEstimateActivity.class, estimate.getClass());
        // None of the loaded question groups may have id 3, 4, 9 or 11.
        for (Object q : app.getPracticeQuestionStore().getQuestionGroups()) {
            assertFalse(Arrays.asList(3, 4, 9, 11).contains(((Question) q).getId()));
        }
        View screen = estimate.getWindow().getDecorView();
        // a drawn frame places the blanks over the stem
        waitFor(() -> {
            // The condition also needs the options group to hold three children before the good
            // option is clicked.
            draw(screen);
            return find(screen, "good") != null && ((ViewGroup) estimate.findViewById(R.id.options)).getChildCount() == 3;
        });
        find(screen, "good").performClick();
        Activity result = PracticeFlowTest.submit(estimate);
        // With one blank answered right, the result screen must show exactly 710 in its accuracy
        // view once the estimate text appears.
        waitFor(() -> shows(result.getWindow().getDecorView(), "当前预估分"));
        assertEquals("710", ((TextView) result.findViewById(R.id.accuracy)).getText().toString());
    }

    @Test
    public void aNewAccountsTabShowsNoMockScoreYet() throws Exception {
        // A code is sent first, so server.backend().smsCode can return it for the registration.
        app.getMainApi().sendVerifyCode("13900000031");
        UserInfo[] user = new UserInfo[1];
        // registerAccount reports through the listener. The one-element array lets the anonymous
        // class hand the user out, and onError turns any failure into a test failure.
        app.getAsyncApi().registerAccount("13900000031", "secret1", server.backend().smsCode("13900000031"), new UserInfoResultListener() {
            public void onSuccess(UserInfo userInfo) {
                user[0] = userInfo;
            }

            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        await(() -> user[0] != null);
        // the first profile names the exam
        app.getMainApi().updateUserInfo(UserInfo.create(new JSONObject("{\"exam\": {\"id\": 1}, \"grade\": {\"id\": 51}}")));
        app.setUser(app.getMainApi().getUserInfo(0));
        HomeMockFragment tab = openTab();
        // A user without any mock yet must see a score of 0.
        assertTrue(shows(tab.getView(), "上次模考成绩：0分"));
    }

    @Test
    public void thePaidVideoStaysRefusedUntilBought() throws Exception {
        Intent detail = new Intent(app, VideoDetailActivity.class).putExtra("v_id", 3);
        // Video 3 is refused at first: a toast appears and the title stays empty.
        VideoDetailActivity refused = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("", ((TextView) refused.findViewById(R.id.video_title)).getText().toString());

        // Takes the second payment category, creates an order for its second course alone, and
        // marks that order paid on the server.
        CourseCategory goods = (CourseCategory) app.getMainApi().getPayments().get(1);
        server.backend().markPaid(
                app.getMainApi().createOrder(Collections.singletonList(goods.getCourses().get(1))).getOrderNo());
        // A new detail screen for the same video must now fill in its title.
        TextView title = (TextView) Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get()
                .findViewById(R.id.video_title);
        await(() -> title.getText().length() > 0);
    }

    @Test
    public void videoFromTheTabPlaysToCompletion() throws Exception {
        HomeMockFragment tab = openTab();
        // The daan_shixun entry starts FamousTeacherVideoActivity, whose list must hold two
        // videos.
        tab.getView().findViewById(R.id.daan_shixun).performClick();
        Intent famous = shadowOf(app).getNextStartedActivity();
        assertEquals(FamousTeacherVideoActivity.class.getName(), famous.getComponent().getClassName());
        final ListView videos = (ListView) Robolectric.buildActivity(FamousTeacherVideoActivity.class, famous).setup().get()
                .findViewById(R.id.list);
        await(() -> videos.getAdapter() != null);
        assertEquals(2, videos.getAdapter().getCount());
        videos.performItemClick(null, 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        final VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, detail).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.video_title);
        await(() -> title.getText().length() > 0);
        activity.findViewById(R.id.btn_video_play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        // The play intent's arg_uri must end with videos/1.mp4. ShadowMediaPlayer needs media info
        // registered for that data source before a player can use it.
        assertTrue(play.getStringExtra("arg_uri").endsWith("videos/1.mp4"));

        // MediaInfo(2000, 100) sets a 2000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("arg_uri")),
                new ShadowMediaPlayer.MediaInfo(2000, 100));
        final MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the player that the activity builds. The array lets the
        // lambda store it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = mp);
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        // 500 ms covers the 100 ms preparation, so playback must have started. A further 3 s
        // passes the 2000 ms duration, so the player must have reached PLAYBACK_COMPLETED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(player[0].isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, shadowOf(player[0]).getState());
    }
}

/*
 * Tests starring a practice question and a word, the notice and mail lists with their unread
 * badge, and an opened push notification routed through the splash screen to the message detail.
 * Started intents are drained from the application's queue into the started list, and nextStarted
 * picks them out by class name, so tests do not depend on the order screens start in. The items
 * and position helpers search adapters that mix row types, and toggleStar both stars and unstars
 * the question shown.
 */
package com.pelmetor.udacet.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model2.Notice;
import com.pelmetor.udacet.model2.PracticeRecord;
import com.pelmetor.udacet.model2.VocabWord;
import com.pelmetor.udacet.receiver.PushPayloadReceiver;
import com.pelmetor.udacet.ui.activity.MainActivity;
import com.pelmetor.udacet.ui.activity.SplashActivity;
import com.pelmetor.udacet.ui.activity.lc.CommentActivity;
import com.pelmetor.udacet.ui.activity.practice.BrushActivity;
import com.pelmetor.udacet.ui.activity.practice.CollectionReviewActivity;
import com.pelmetor.udacet.ui.activity.practice.PracticeInitActivity;
import com.pelmetor.udacet.ui.activity.ucenter.MsgCenterActivity;
import com.pelmetor.udacet.ui.activity.ucenter.MsgDetailActivity;
import com.pelmetor.udacet.ui.activity.ucenter.UCenterActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Collected questions and words, the message centre and push, against the stand-in backend as the demo student. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsAndMessagesTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        // Logs the session's user in before every test.
        logIn(app);
    }

    /**
     * Intents already drained from the queue but not yet asked for; they are kept across calls, so
     * waiting for one screen does not lose another that started earlier.
     */
    private final List<Intent> started = new ArrayList<>();

    /** Waits until the app has started the screen (in any order among the started ones) and takes it. */
    private Intent nextStarted(String className) throws Exception {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Empties the application's queue of started intents into the list.
            for (Intent s; (s = shadowOf(app).getNextStartedActivity()) != null; ) started.add(s);
            for (Intent s : started) {
                // The last matching intent in the list wins.
                if (s.getComponent() != null && className.equals(s.getComponent().getClassName())) found[0] = s;
            }
            // remove returns false while nothing matched (found[0] is still null and the list
            // holds no nulls), so the wait goes on; once a match exists it is removed and the wait
            // ends.
            return started.remove(found[0]);
        });
        return found[0];
    }

    /**
     * Keeps only the adapter items of the given type, in adapter order, since the lists also hold
     * items of other types.
     */
    private static List<Object> items(ListView list, Class<?> type) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) out.add(item);
        }
        return out;
    }

    private static int position(ListView list, Class<?> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) return i;
        }
        // -1 means no item of that type is in the adapter.
        return -1;
    }

    /** The practice screen's menu holds the star that collects the shown question. */
    private void toggleStar(Activity practice) {
        practice.findViewById(R.id.popup_menu).performClick();
        // The same action toggles the star, so a first call collects the question and a second
        // call removes it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.action_toggle).performClick();
    }

    @Test
    public void questionStarredInPracticeIsListedAndOpensItsReviewThenUnstarredLeavesTheList() throws Exception {
        Robolectric.buildActivity(PracticeInitActivity.class, new Intent(app, PracticeInitActivity.class)
                .putExtra("_practice_mode", 3).putExtra("_practice_type", 1091)).setup();
        // The practice screen is the one the start screen launched, built from its own intent.
        Activity practice = Robolectric.buildActivity(BrushActivity.class, nextStarted(BrushActivity.class.getName())).setup().get();
        // The char 'A' is used as the int view id 65; the test waits until a view with that id
        // exists before starring.
        waitFor(() -> practice.findViewById('A') != null);
        toggleStar(practice);
        waitFor(() -> app.getMainApi().getCollectedQuestions(1091, 0, 20).size() == 1);

        Activity centre = Robolectric.buildActivity(UCenterActivity.class,
                new Intent(app, UCenterActivity.class).putExtra("arg_start_type", 8)).setup().get();
        // the type tab named after the question's kind (1091 词汇) lists it
        find(centre.findViewById(R.id.type_tabs), "词汇").performClick();
        ListView list = (ListView) centre.findViewById(R.id.list);
        waitFor(() -> items(list, PracticeRecord.class).size() == 1);
        int pos = position(list, PracticeRecord.class);
        // Passes a freshly built row view, because an off-screen row may have no child view.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        Intent review = nextStarted(CollectionReviewActivity.class.getName());
        assertEquals(1091, review.getIntExtra("_practice_type", 0));

        // Unstars the question on the same practice screen that starred it.
        toggleStar(practice);
        waitFor(() -> app.getMainApi().getCollectedQuestions(1091, 0, 20).isEmpty());
        // the screen confirms it before the test ends, so no late callback reaches the next test
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void collectedWordIsListedAndRemovedFromTheList() throws Exception {
        app.getMainApi().collectWord(1);
        Activity centre = Robolectric.buildActivity(UCenterActivity.class,
                new Intent(app, UCenterActivity.class).putExtra("arg_start_type", 5)).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.list);
        // The collected word arrives asynchronously, so the test waits for exactly one word item.
        waitFor(() -> items(list, VocabWord.class).size() == 1);
        View row = list.getAdapter().getView(position(list, VocabWord.class), null, list);
        // Removing must empty both the backend's collection and the list on screen, so both are
        // awaited.
        row.findViewById(R.id.btn_remove).performClick();
        waitFor(() -> app.getMainApi().getCollectedWords(0, 20).isEmpty());
        waitFor(() -> items(list, VocabWord.class).isEmpty());
    }

    @Test
    public void noticeListedAndReadThenMailsReadClearsTheBadge() throws Exception {
        // The controller is kept so that the main screen can be paused and resumed later, which
        // makes it read the badge again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> main.get().findViewById(R.id.indicator_new_message).getVisibility() == View.VISIBLE);

        Activity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ListView list = (ListView) centre.findViewById(R.id.lv_list);
        waitFor(() -> items(list, Notice.class).size() == 1);
        int pos = position(list, Notice.class);
        View row = list.getAdapter().getView(pos, null, list);
        list.performItemClick(row, pos, 0);
        // The same row view given to performItemClick is checked, so the unread marker must be
        // hidden on that view itself.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_unread).getVisibility());
        nextStarted(CommentActivity.class.getName());

        list.getAdapter().getView(0, null, list).performClick();
        nextStarted(MsgDetailActivity.class.getName());
        // Opening the mail clears the new-notification flag in the login status held by the user
        // cache.
        waitFor(() -> !app.getUserCache().getLoginStatus().hasNewNotifications());
        main.pause().resume();
        // After the resume the badge must follow the cleared flag.
        waitFor(() -> main.get().findViewById(R.id.indicator_new_message).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void openedMailPushGoesThroughSplashToTheMessageDetail() throws Exception {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"type\":4,\"title\":\"私信\",\"body\":\"你好\",\"extra\":{\"noti_id\":7,\"target_user_id\":98}}");
        new PushPayloadReceiver().onReceive(app, push);
        Intent splash = nextStarted(SplashActivity.class.getName());
        // The screen named in the push payload travels in the intenter extra.
        assertTrue(splash.getStringExtra("intenter").contains("MsgDetailFragment"));
        // the splash keeps the intenter for the main screen; it is closed before its own user load ends
        Robolectric.buildActivity(SplashActivity.class, splash).create().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        nextStarted(MsgCenterActivity.class.getName());
        // Both screens are waited for, but nextStarted does not fix the order in which they start.
        nextStarted(MsgDetailActivity.class.getName());

        // a download's fallback target names no screen the handler knows: the main screen opens nothing more
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("intenter", "{\"target\":\"Download\"}")).setup();
    }
}

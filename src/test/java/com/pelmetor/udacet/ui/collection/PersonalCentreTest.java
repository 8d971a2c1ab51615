/*
 * Exercises the personal centre screens for the logged-in student: editing the nickname in a
 * dialog, picking a school through three levels of lists, sending feedback with the server up and
 * down, clearing the image disk cache, and showing the coin balance. Results are checked on screen
 * or through the latest toast or dialog, and saved data is checked by fetching the user info again
 * from the main API. The row helpers work on the last ListView found in the window and match rows
 * by their text, so each level of the area screen is looked up afresh.
 */
package com.pelmetor.udacet.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model2.UserInfo;
import com.pelmetor.udacet.ui.activity.ucenter.AreaSchoolSelectActivity;
import com.pelmetor.udacet.ui.activity.ucenter.FeedbackActivity;
import com.pelmetor.udacet.ui.activity.ucenter.MyWealthActivity;
import com.pelmetor.udacet.ui.activity.ucenter.UCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.robolectric.Shadows.shadowOf;

/** The personal centre's screens against the stand-in backend, logged in as the demo student. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    /** Runs the main looper until the condition holds (background tasks post their results). */

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void nicknameSavedAndShownAgain() throws Exception {
        final Activity activity = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        activity.findViewById(R.id.nickname_row).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("新同学");
        // A nickname confirmed in the dialog is saved to the backend and then shown in its row.
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        await(() -> "新同学".equals(((TextView) activity.findViewById(R.id.nickname_text)).getText().toString()));
        assertEquals("新同学", app.getMainApi().getUserInfo(0).getUsername());
    }

    @Test
    public void emptyNicknameRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(UCenterActivity.class).setup().get();
        activity.findViewById(R.id.nickname_row).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText("  ");
        dialog.findViewById(R.id.dialog_confirm_btn).performClick();
        assertEquals(activity.getString(R.string.msg_empty_username), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("演示学员", app.getMainApi().getUserInfo(0).getUsername());
    }

    /**
     * Waits until a row with the text exists, then clicks it through the list, passing a built row
     * view and the adapter's item id as a user tap would.
     */
    private static void clickRow(final Activity activity, final String text) throws Exception {
        await(() -> findRow(activity, text) >= 0);
        ListView list = lastList(activity);
        int position = findRow(activity, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    private static ListView lastList(Activity activity) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        // Takes the last ListView in depth-first order; a window with no ListView makes this get
        // throw.
        return (ListView) found.get(found.size() - 1);
    }

    /**
     * Depth-first walk that adds a ListView and still descends into it, because a ListView is
     * itself a ViewGroup.
     */
    private static void collect(View v, java.util.List<View> out) {
        if (v instanceof ListView) out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    private static int findRow(Activity activity, String text) {
        ListView list = lastList(activity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // A row is either a TextView itself or a group whose first child holds the text; any
            // other row layout fails the cast.
            TextView tv = row instanceof TextView ? (TextView) row : (TextView) ((android.view.ViewGroup) row).getChildAt(0);
            if (text.equals(tv.getText().toString())) return i;
        }
        // -1 means not found, which keeps clickRow's await polling.
        return -1;
    }

    @Test
    public void schoolChosenThroughAreaThenSchool() throws Exception {
        final Activity activity = Robolectric.buildActivity(AreaSchoolSelectActivity.class).setup().get();
        clickRow(activity, "北京");
        // Idle between levels so the next level's rows are posted before the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(activity, "朝阳区");
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(activity, "朝阳理工学院");
        activity.findViewById(R.id.confirm).performClick();
        await(activity::isFinishing);
        UserInfo user = app.getMainApi().getUserInfo(0);
        assertEquals("朝阳理工学院", user.getSchool().getName());
        assertEquals(12, user.getLocation().getId());
    }

    @Test
    public void feedbackSent() throws Exception {
        final Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加六级听力");
        activity.findViewById(R.id.btn_submit).performClick();
        await(activity::isFinishing);
        assertEquals("感谢您提出的宝贵建议", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackWithTheServerGoneShowsTheNetworkError() throws Exception {
        final Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The server is stopped after the screen is built but before submit, so only the send
        // fails; the screen then shows the plain error toast and stays open.
        server.stop();
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("希望增加六级听力");
        activity.findViewById(R.id.btn_submit).performClick();
        await(() -> activity.getString(R.string.error_plain).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cacheCleared() throws Exception {
        // Puts a 2048-byte entry in the image disk cache so that there is something to clear.
        app.getImageLoader().getDiskCache().save("http://127.0.0.1/a.png", new ByteArrayInputStream(new byte[2048]), null);
        // arg_start_type 2 is the start type under which this test finds the cache size and
        // clear-cache rows.
        Intent intent = new Intent(app, UCenterActivity.class).putExtra("arg_start_type", 2);
        final Activity activity = Robolectric.buildActivity(UCenterActivity.class, intent).setup().get();
        final TextView size = (TextView) activity.findViewById(R.id.text_cache_size);
        activity.findViewById(R.id.layout_clear_cache).performClick();
        // The success toast marks the end of clearing; after it, the shown size is 0 and the entry
        // is gone from the disk cache.
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", size.getText().toString());
        assertNull(app.getImageLoader().getDiskCache().get("http://127.0.0.1/a.png"));
    }

    @Test
    public void ucoinBalanceShown() throws Exception {
        final Activity activity = Robolectric.buildActivity(MyWealthActivity.class).setup().get();
        // The content view becomes visible once the balance has loaded, so the balance text is
        // read only after that.
        await(() -> activity.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("120", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
    }
}

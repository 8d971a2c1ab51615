/*
 * Feeds AchievementCompleteActivity three strings, the middle one not JSON, and follows the
 * dialogs it shows through ShadowDialog.getLatestDialog. The first entry, with interact_type 0,
 * shows the no-interaction result and hides the go button. After OK, the next dialog shows the
 * third entry, so the malformed string gets no dialog of its own. That entry has interact_type 1
 * and a link, shows its count and hides OK. Sharing closes the sheet and toasts success while the
 * dialog stays; entering closes it and finishes the activity once the list is used up.
 */
package com.pelmetor.udacet.ui.activity.achievement;

import static com.pelmetor.udacet.StandInSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.udacet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Reached achievements show as dialogs one after another; a share goes to the share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AchievementCompleteTest {

    /**
     * Reads the text of a TextView inside a dialog as a plain string.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsEachAchievementThenFinishes() throws Exception {
        ArrayList<String> list = new ArrayList<>();
        list.add("{\"title\":\"连续签到7天\",\"count\":7,\"interact_type\":0}");
        list.add("not json");
        list.add("{\"title\":\"做题100道\",\"count\":100,\"interact_type\":1,\"link\":\"http://127.0.0.1:18080/pages/reward\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AchievementCompleteActivity.class)
                .putStringArrayListExtra("achievement_list", list);
        Activity activity = Robolectric.buildActivity(AchievementCompleteActivity.class, intent).setup().get();

        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("连续签到7天", text(first, R.id.text_achievement_name));
        assertEquals(activity.getString(R.string.text_result_no_interact), text(first, R.id.text_achievement_result));
        assertEquals(View.GONE, first.findViewById(R.id.button_go).getVisibility());
        first.findViewById(R.id.button_ok).performClick();

        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        // The third entry's count of 100 is shown as text.
        assertEquals("100", text(second, R.id.text_num));
        assertEquals(View.GONE, second.findViewById(R.id.button_ok).getVisibility());

        // the share sheet opens over the dialog; the QQ stand-in answers the share as done
        second.findViewById(R.id.button_share).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnQQ).performClick();
        // Drains posted work so the sheet's dismissal and the share result run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        // The success toast may arrive later than the drain, so the test waits for it instead of
        // reading it at once.
        await(() -> activity.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(second.isShowing());

        second.findViewById(R.id.button_enter).performClick();
        // Enter on the last dialog closes it and, with no entries left, finishes the activity.
        assertFalse(second.isShowing());
        assertTrue(activity.isFinishing());
    }
}

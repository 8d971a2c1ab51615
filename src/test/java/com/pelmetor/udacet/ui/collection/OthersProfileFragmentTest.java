/*
 * Opens another user's profile as the logged-in student, switches to the questions tab, and checks
 * the user name and the one post listed. The adapter is read straight from the list view. The test
 * polls until the adapter knows its total and the name has been filled in.
 */
package com.pelmetor.udacet.ui.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.community.Post;
import com.pelmetor.udacet.ui.activity.ucenter.OthersProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's profile, opened by the demo student against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class OthersProfileFragmentTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    @Test
    public void teachersProfileShowsTheTopicsTheyAnswered() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OthersProfileActivity.class)
                .putExtra("arg_user_id", 2);
        OthersProfileActivity activity = Robolectric.buildActivity(OthersProfileActivity.class, intent).setup().get();
        // nav_question selects the tab whose list is checked below.
        activity.findViewById(R.id.nav_question).performClick();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        AnswerListAdapter adapter = (AnswerListAdapter) list.getAdapter();
        TextView username = (TextView) activity.findViewById(R.id.username);
        // Up to 200 rounds of looper idle plus 25 ms of sleep. The two conditions come from
        // separate loads, so both are waited for; if they never arrive, the loop ends and the
        // assertions report the failure.
        for (int i = 0; i < 200 && !(adapter.isTotalKnown() && username.length() > 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("王老师", username.getText().toString());
        assertEquals(1, adapter.getItems().size());
        assertEquals("选词填空总是错，有什么方法吗？", ((Post) adapter.getItems().get(0)).getBody());
    }
}

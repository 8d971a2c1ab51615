/*
 * Opens ErratumSubmitActivity for target 42 with a logged-in session and checks what reaches the
 * backend's feedback list. A first click with empty text must send nothing. A second click with
 * text must send one report and finish the screen.
 */
package com.pelmetor.udacet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** An erratum report goes to the stand-in backend; an empty one is refused before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class ErratumSubmitActivityTest extends StandInSession {

    @Before
    public void setUp() throws Exception {
        logIn(app);
    }

    @Test
    public void sendsErratumAndRefusesEmptyOne() throws Exception {
        // Target id, kind and type are passed as extras; only the id is checked in the report.
        Intent intent = new Intent(app, ErratumSubmitActivity.class).putExtra("arg_target_id", 42)
                .putExtra("arg_target_kind", 1).putExtra("arg_target_type", 2);
        final ErratumSubmitActivity activity = Robolectric.buildActivity(ErratumSubmitActivity.class, intent).setup().get();
        activity.findViewById(R.id.erratum).performClick();
        // The sleep and idle give any wrongly sent request time to arrive, so an empty feedback
        // list really means the empty report was refused.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.backend().feedback().size());

        ((EditText) activity.findViewById(R.id.erratum_content)).setText("答案应为 B");
        activity.findViewById(R.id.erratum).performClick();
        // The activity finishing marks the end of the send, so the test waits for it before
        // reading the backend.
        await(activity::isFinishing);
        Map<String, Object> report = server.backend().feedback().get(0);
        assertEquals("答案应为 B", report.get("body"));
        // String.valueOf makes the check hold whether the id was stored as a number or a string.
        assertEquals("42", String.valueOf(report.get("target_id")));
    }
}

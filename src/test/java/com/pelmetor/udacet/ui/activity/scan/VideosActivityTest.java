/*
 * Opens the videos screen with k_id 1 and v_id 2, then waits for the list adapter that is set once
 * the backend answers. It checks the two clips in order and that clicking the second one starts
 * the video detail screen for that clip's id.
 */
package com.pelmetor.udacet.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.model.Clip;
import com.pelmetor.udacet.ui.activity.VideoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The videos screen lists a knowledge point's videos from the backend; a video opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest extends StandInSession {

    @Before
    public void logIn() throws Exception {
        logIn(app);
    }

    @Test
    public void showsTheKnowledgePointsVideos() throws Exception {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class,
                new Intent().putExtra("k_id", 1).putExtra("v_id", 2)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list);
        // The adapter stays null until the load finishes, so its presence is the ready signal.
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        assertEquals("四级听力解题技巧", ((Clip) list.getItemAtPosition(0)).getTitle());
        assertEquals("作文三段式结构", ((Clip) list.getItemAtPosition(1)).getTitle());

        // The click passes a null view; position 1 is the second clip, whose id is expected to
        // travel on as v_id 2.
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("v_id", 0));
    }
}

/*
 * Starts MaskActivity with one mask drawable, then checks that the mask container is filled and
 * that the close button finishes the activity.
 */
package com.pelmetor.udacet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.pelmetor.udacet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide's mask shows its pictures over the screen and closes on a touch of its button. */
@RunWith(RobolectricTestRunner.class)
public class MaskActivityTest {

    @Test
    public void showsMaskAndClosesOnTouch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskActivity.class)
                .putExtra("arg_masks", new int[] {R.drawable.mask_close});
        MaskActivity activity = Robolectric.buildActivity(MaskActivity.class, intent).setup().get();
        // Idles the main looper so work queued during setup has run before the mask's children are
        // counted.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ViewGroup mask = (ViewGroup) activity.findViewById(R.id.mask);
        // With one drawable, the mask container holds two child views.
        assertEquals(2, mask.getChildCount());
        activity.findViewById(R.id.button_close).performClick();
        assertTrue(activity.isFinishing());
    }
}

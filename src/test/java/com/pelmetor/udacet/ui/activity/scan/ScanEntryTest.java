/*
 * Covers the two starts of ScanActivity, told apart by whether the intent has data. With no data
 * it shows the camera view, and the shutter leads to CropActivity with a photo file; with a
 * picture Uri it shows the cropper, and confirm leads to ScanResultActivity. In both cases the
 * scan screen finishes after handing off, and no login is done.
 */
package com.pelmetor.udacet.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.pelmetor.udacet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The scan entry photographs a question when it has no picture and crops the picture it is given. */
@RunWith(RobolectricTestRunner.class)
public class ScanEntryTest {

    @Test
    public void withoutPictureThePhotoGoesToCrop() {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(scan.findViewById(R.id.camera_view));
        // The shutter is expected to write the photo to a file whose path becomes the data of the
        // crop intent, which the exists check confirms.
        scan.findViewById(R.id.shutter).performClick();

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getData().getPath()).exists());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void givenPictureIsCroppedForTheResult() throws Exception {
        File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "question.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A blank 200 by 100 PNG; its content does not matter to these checks.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent().setData(Uri.fromFile(source))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(scan.findViewById(R.id.cropper));
        // Confirm goes straight to the result screen, with no separate crop screen in between.
        scan.findViewById(R.id.confirm).performClick();

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }
}

/*
 * Takes a picture from crop to result: a generated PNG is written to the cache directory and
 * CropActivity opens it from the intent data. Confirm finishes the crop and starts
 * ScanResultActivity, and that screen is built from the started intent to check the image it
 * shows. Native graphics mode makes the bitmaps really encode and decode.
 */
package com.pelmetor.udacet.ui.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** A photographed question is cropped and the scan result screen shows the cut picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCropTest extends StandInSession {

    @Before
    public void logIn() throws Exception {
        logIn(app);
    }

    @Test
    public void croppedPictureIsShownOnResultScreen() throws Exception {
        File source = new File(app.getCacheDir(), "photo.png");
        // A 400 by 300 solid blue bitmap; its size is the bound that the result picture must fall
        // below.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(Color.BLUE);
        // try-with-resources closes the stream, so the PNG is complete on disk before the crop
        // screen reads it.
        try (FileOutputStream out = new FileOutputStream(source)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().setData(Uri.fromFile(source))).setup().get();
        // Idle so that the crop screen finishes loading the picture before confirm is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        crop.findViewById(R.id.confirm).performClick();
        assertTrue(crop.isFinishing());

        // The result screen is built from the exact intent the crop screen started, so it uses
        // whatever reference to the cut picture that intent carries.
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Drawable shown = ((ImageView) result.findViewById(R.id.result_pic)).getDrawable();
        assertNotNull(shown);
        // Both sides must shrink, so a crop area equal to the whole 400 by 300 picture would fail
        // this check.
        assertTrue(shown.getIntrinsicWidth() < 400 && shown.getIntrinsicHeight() < 300);
    }
}

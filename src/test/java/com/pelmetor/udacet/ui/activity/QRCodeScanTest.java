/*
 * Logs in through StandInSession, then drives QRCodeScanActivity with a made-up preview frame. The
 * camera is read out of the CameraView by reflection, and a ZXing-encoded code is painted into the
 * frame's luminance bytes. The frame is handed to the shadow camera's preview callback. The test
 * then polls until the scanner starts QRCodeResultActivity, which is built from that intent and
 * must show the encoded string.
 */
package com.pelmetor.udacet.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.StandInSession;
import com.pelmetor.udacet.ui.view.CameraView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A QR code in the camera's preview frame is decoded and its text shown on the result screen. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeScanTest extends StandInSession {

    @Before
    public void logIn() throws Exception {
        logIn(app);
    }

    @Test
    public void decodesFrameAndShowsText() throws Exception {
        ActivityController<QRCodeScanActivity> controller = Robolectric.buildActivity(QRCodeScanActivity.class).setup();
        QRCodeScanActivity activity = controller.get();
        // The camera field is private to CameraView, so ReflectionHelpers reads it; without a
        // camera no frame could be delivered.
        Camera camera = ReflectionHelpers.getField((CameraView) activity.findViewById(R.id.camera_view), "camera");
        assertNotNull(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // luminance plane with a dark-on-light code in the middle, then the colour planes
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 0xff makes every luminance byte white, so only the dark modules written
        // below become 0; the trailing colour bytes stay 0xff as well.
        Arrays.fill(frame, (byte) 0xff);
        BitMatrix code = new QRCodeWriter().encode("udacet:lesson/42", BarcodeFormat.QR_CODE, 120, 120);
        // Centres the 120x120 code: with a 640x480 preview, x0 = 260 and y0 = 180. The preview
        // must be at least 120 pixels each way, or the offsets go negative.
        int x0 = (size.width - 120) / 2, y0 = (size.height - 120) / 2;
        // Code row y lands on luminance row y0 + y, whose first byte is that row number times the
        // preview width.
        for (int y = 0; y < 120; y++)
            for (int x = 0; x < 120; x++)
                if (code.get(x, y)) frame[(y0 + y) * size.width + x0 + x] = 0;

        shadowOf(camera).invokePreviewCallback(frame);
        Intent next = null;
        // Decoding may finish off the main thread, so each of up to 500 rounds sleeps 10 ms and
        // drains the main looper (about five seconds in all) until an activity start is recorded.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(QRCodeResultActivity.class.getName(), next.getComponent().getClassName());
        // The scanner finishes itself once it hands the result on.
        assertTrue(activity.isFinishing());
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, next).setup().get();
        // The looper is drained so the result screen has set its text before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("udacet:lesson/42", ((TextView) result.findViewById(R.id.result_view)).getText().toString());
    }
}

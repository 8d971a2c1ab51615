/*
 * Builds a CropView over a 400 by 200 image, drawn red on the left half and blue on the right,
 * with view bounds of the same size. It then drives the view with press, drag and release
 * gestures. One test moves and resizes the frame before cutting the bitmap and checking its size
 * and colours. The other checks that a moved frame is held inside the image.
 */
package com.pelmetor.cropper.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The cropper cuts the region the user selected out of the image, whatever the view shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropViewTest {
    private CropView cropView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // 400x200: the left half red, the right half blue
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 200, 200, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, paint);
        cropView = new CropView();
        cropView.setView(new View(app));
        // With the image and the bounds both 400 by 200, the starting frame asserted in the tests
        // is inset 55 on each side and 10 at top and bottom.
        cropView.setup(app, null);
        cropView.setImage(new BitmapDrawable(app.getResources(), image));
        cropView.updateBounds(0, 0, 400, 200);
    }

    /**
     * One whole gesture with a single drag step: press at (x, y), move by (dx, dy), then release.
     */
    private void drag(float x, float y, float dx, float dy) {
        cropView.onPress(x, y);
        cropView.onDrag(x + dx, y + dy);
        cropView.release();
    }

    @Test
    public void cropsTheSelectedRegionAfterAMoveAndAScale() {
        // The same Rect object is checked again after the drags, so the test counts on getCropRect
        // returning the rect that the view keeps updating.
        Rect crop = cropView.getCropState().getCropRect();
        assertEquals(new Rect(55, 10, 345, 190), crop);
        drag(200, 100, 30, 0);
        // The corner arguments are read from crop when each call is made, so every drag starts at
        // the frame's current corner.
        drag(crop.left, crop.top, 55, 50);
        drag(crop.right, crop.bottom, -115, -70);
        // the small frame was scaled up twice, the image with it
        assertEquals(new Rect(80, 30, 320, 150), crop);
        Bitmap result = cropView.cropBitmap();
        assertEquals(120, result.getWidth());
        assertEquals(60, result.getHeight());
        assertEquals(Color.RED, result.getPixel(55, 30));
        assertEquals(Color.BLUE, result.getPixel(65, 30));
    }

    @Test
    public void aMovedFrameStopsAtTheImageEdge() {
        Rect crop = cropView.getCropState().getCropRect();
        // From (55, 10, 345, 190), a move of (-300, 500) would give left -245 and bottom 690. The
        // frame keeps its 290 by 180 size and stops at left 0 and bottom 200, so top becomes 20.
        drag(200, 100, -300, 500);
        assertEquals(new Rect(0, 20, 290, 200), crop);
    }
}

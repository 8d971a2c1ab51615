/*
 * Converts the scan window from overlay coordinates into preview-frame coordinates when it is
 * built. In the background it decodes that crop of the YUV frame. On the main thread it either
 * asks the camera for another frame or ends the scan with the text.
 */
package com.pelmetor.udacet.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.pelmetor.udacet.component.async.BackgroundTask;

/**
 * Decodes the scan window's part of one preview frame. The preview is shown turned by 90 degrees,
 * so the window's vertical extent runs along the frame's width. A code found opens the result
 * (or hands it back); none found asks for the next frame.
 */
class QRDecodeTask extends BackgroundTask<String> {

	final QRCodeScanActivity activity;
	/**
	 * A raw YUV preview frame of frameWidth by frameHeight.
	 */
	final byte[] data;
	final int frameWidth, frameHeight;
	final Rect frameRect;
	/**
	 * Reused for every frame, so it is reset after each try.
	 */
	final Reader reader;

	QRDecodeTask(QRCodeScanActivity activity, byte[] data, int frameWidth, int frameHeight,
			int overlayWidth, int overlayHeight, Rect winRect, Reader reader) {
		this.activity = activity;
		this.data = data;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.reader = reader;
		// The axes swap. The window's top maps to the frame's left, and its distance from the
		// overlay's right edge maps to the frame's top. Example: overlay 720x1280, frame 1280x720,
		// window (160,400)-(560,800). left = 400*1280/1280 = 400, top = (720-560)*720/720 = 160,
		// right = min(1280, 400+400) = 800, bottom = min(720, 160+400) = 560.
		int left = winRect.top * frameWidth / overlayHeight;
		int top = (overlayWidth - winRect.right) * frameHeight / overlayWidth;
		this.frameRect = new Rect(left, top,
				Math.min(frameWidth, left + winRect.height() * frameWidth / overlayHeight),
				Math.min(frameHeight, top + winRect.width() * frameHeight / overlayWidth));
	}

	@Override
	protected String loadInBackground() throws Exception {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, frameWidth,
				frameHeight, frameRect.left, frameRect.top, frameRect.width(),
				frameRect.height(), false);
		try {
			// A ReaderException means no code in this crop, so the method returns null rather than
			// failing.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Clears the reader's state after each attempt so the next frame starts afresh.
			reader.reset();
		}
	}

	@Override
	protected void notifyResult(String result) {
		// Once the screen is closing, no new frame is requested and no result is delivered.
		if (activity.isFinishing()) {
			return;
		}
		if (result == null) {
			// Nothing decoded, so the scan continues with one more preview frame.
			activity.cameraView.requestOneShotPreview(activity);
		} else if (QRCodeScanActivity.scanMode == 1) {
			activity.startActivity(new Intent(activity, QRCodeResultActivity.class)
					.putExtra("arg_result", result));
			activity.finish();
		} else {
			activity.setResult(Activity.RESULT_OK,
					new Intent().putExtra(QRCodeScanActivity.resultKey, result));
			activity.finish();
		}
	}

	@Override
	protected void onFailed() {
		if (!activity.isFinishing()) {
			// Any other failure also continues scanning rather than ending it.
			activity.cameraView.requestOneShotPreview(activity);
		}
	}
}

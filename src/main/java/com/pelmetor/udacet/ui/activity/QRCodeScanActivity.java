/*
 * Scans QR codes from camera preview frames, one frame at a time, on a background decode task.
 * onResume opens the camera and asks for a single preview frame. onPreviewFrame submits a decode
 * job to the app's task executor, but only while the activity is resumed and no earlier job is
 * still running. onPause cancels that job before it releases the camera.
 */
package com.pelmetor.udacet.ui.activity;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.Reader;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelmetor.udacet.R;
import com.pelmetor.udacet.ui.view.CameraView;
import com.pelmetor.udacet.ui.view.QRScanOverlay;
import com.pelmetor.udacet.util.CommonUtils;

import java.util.concurrent.Future;

public class QRCodeScanActivity extends BaseActivity implements Camera.PreviewCallback {

	public static int scanMode = 1;
	public static String resultKey = "result";

	CameraView cameraView;

	private QRScanOverlay scanOverlay;

	private Reader reader;

	/**
	 * Holds the most recently submitted decode job. It is null until the first frame is accepted,
	 * and it decides whether a new frame may be decoded.
	 */
	private Future decodeTask;

	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_scan);
		this.cameraView = (CameraView) this.findViewById(R.id.camera_view);
		this.scanOverlay = (QRScanOverlay) this
				.findViewById(R.id.scan_overlay_view);
		findViewById(R.id.back_button).setOnClickListener(
				new ScanCloseListener(this));
		this.reader = new QRCodeReader();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.resumed = true;
		this.cameraView.openCamera();
		this.cameraView.allowPreview();
		this.cameraView.requestOneShotPreview(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared before the camera is released, so onPreviewFrame ignores any frame that arrives
		// late.
		this.resumed = false;
		CommonUtils.cancelFuture(this.decodeTask, true);
		this.cameraView.stopPreview();
		this.cameraView.releaseCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.cancelFuture(this.decodeTask, true);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Decode only one frame at a time while the activity is in the foreground
		if (this.resumed
				&& (this.decodeTask == null || this.decodeTask.isDone())) {
			Rect winRect = this.scanOverlay.getWinRect();
			int winWidth = winRect.width();
			int overlayWidth = this.scanOverlay.getWidth();
			int overlayHeight = this.scanOverlay.getHeight();
			// A zero size means the overlay has not been laid out yet, so the frame is dropped
			// instead of being decoded with no scan window.
			if (winWidth <= 0 || overlayWidth <= 0 || overlayHeight <= 0) {
				return;
			}
			// The preview size is read from the camera because the raw frame bytes do not carry
			// their own dimensions.
			Camera.Parameters parms = camera.getParameters();
			Camera.Size size = parms.getPreviewSize();
			this.decodeTask = new QRDecodeTask(this, data, size.width,
					size.height, overlayWidth, overlayHeight, winRect,
					this.reader).submit(getApp().getTaskExecutor());
		}
	}

}

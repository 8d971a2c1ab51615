/*
 * Full-screen overlay activity that closes when its close button is clicked. It reads an int array
 * of masks from the "arg_masks" extra. After the first layout pass it measures how much screen
 * height the content view leaves over, then hands the close button to a layout callback.
 */
package com.pelmetor.udacet.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.pelmetor.udacet.R;
import com.pelmetor.udacet.util.ViewUtils;

public class MaskActivity extends BaseActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	private ImageView closeButton;
	private View contentView;

	int[] masks;

	private void computeOffset() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Example: a 1920-pixel-tall display with a 1776-pixel content view gives an offset of
		// 144.
		visibleOffset = metrics.heightPixels - contentView.getHeight();
	}

	// Screen height not taken by the content view
	int visibleOffset;

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mask);

		masks = getIntent().getIntArrayExtra("arg_masks");

		closeButton = (ImageView) findViewById(R.id.button_close);
		closeButton.setOnClickListener(this);

		contentView = getWindow().getDecorView().findViewById(
				android.R.id.content);
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		// Global layout fires on every layout pass, so removing the listener first makes this a
		// one-shot; without it the offset would be recomputed and the callback queued again each
		// time.
		ViewUtils.removeOnGlobalLayoutListener(contentView, this);
		// Runs only after layout, because the content view's height is zero before its first
		// layout pass.
		computeOffset();
		ViewUtils.doOnLayout(closeButton, new MaskLayoutCallback(this));
	}
}

/*
 * Shows a single image from the URI in the extras, with a loading view hidden once the image
 * loader finishes.
 */
package com.pelmetor.udacet.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelmetor.udacet.R;

/**
 * Shows one picture full screen, loaded from the "arg_pic_uri" extra, with a spinner until it
 * arrives; a tap closes it.
 */
public class ImageViewerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept as a field so the loader callbacks can hide it.
	 */
	private View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_viewer);
		loading = findViewById(R.id.loading);
		ImageView photo = (ImageView) findViewById(R.id.photo);
		photo.setOnClickListener(this);
		// With a null or bad URI the loader reports a failure, so the spinner still goes.
		getApp().getImageLoader().displayImage(getIntent().getStringExtra("arg_pic_uri"), photo,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String uri, View view, Bitmap image) {
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String uri, View view, FailReason reason) {
						// A failed load also hides the spinner, and the tap to close still works.
						loading.setVisibility(View.GONE);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Only the photo has this listener, so a tap on the picture closes the viewer.
		finish();
	}
}

package com.pelmetor.udacet.ui.activity;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelmetor.udacet.R;

/**
 * Lays the guide's mask pictures under the close button once it is laid out; the pictures are
 * screen-sized, so they are lifted by the part of the screen the content view does not fill.
 */
class MaskLayoutCallback implements Runnable {

	private final MaskActivity activity;

	MaskLayoutCallback(MaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.masks == null) {
			return;
		}
		ViewGroup container = (ViewGroup) activity.findViewById(R.id.mask);
		for (int mask : activity.masks) {
			ImageView image = new ImageView(activity);
			image.setImageResource(mask);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setTranslationY(-activity.visibleOffset);
			container.addView(image, container.getChildCount() - 1, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}

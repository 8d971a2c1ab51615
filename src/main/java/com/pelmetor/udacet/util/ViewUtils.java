/*
 * Wraps view, activity, preferences and camera calls. doOnLayout defers work until a view has a
 * size.
 */
package com.pelmetor.udacet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;

public class ViewUtils {

	public static void setBackground(View view, Drawable background) {
		// Wraps View.setBackground.
		view.setBackground(background);
	}

	public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
	}

	/**
	 * Another name for removeOnGlobalLayoutListener.
	 */
	public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
		removeOnGlobalLayoutListener(view, listener);
	}

	/**
	 * Runs action now if the view has been laid out, else once after its next layout.
	 */
	public static void doOnLayout(final View view, final Runnable action) {
		if (view.isLaidOut()) {
			action.run();
			return;
		}
		// The listener removes itself before running the action, so the action runs once and does
		// not run again on later layouts.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				removeOnGlobalLayoutListener(view, this);
				action.run();
			}
		});
	}

	public static void startActivities(Activity activity, Intent[] intents) {
		activity.startActivities(intents);
	}

	public static SharedPreferences getSharedPreferences(Context context, String name) {
		// Preferences are opened in private mode, readable only by this app.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Prefers continuous autofocus, then autofocus, where the camera supports them.
	 */
	public static void setupCameraParameters(Camera.Parameters parameters) {
		List modes = parameters.getSupportedFocusModes();
		// If the camera reports no focus modes, the parameters are left as they are.
		if (modes == null) {
			return;
		}
		if (modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		} else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
	}
}

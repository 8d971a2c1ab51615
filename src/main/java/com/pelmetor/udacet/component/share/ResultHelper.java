/*
 * Opens the share dialog for a result screen or an achievement, and passes activity results back.
 * Each path goes through ShareDialog, and both listener getters return the listener ShareDialog
 * creates.
 */
package com.pelmetor.udacet.component.share;

import android.app.Activity;
import android.content.Intent;

import com.pelmetor.udacet.component.share2.ShareDialog;
import com.pelmetor.udacet.component.share2.ShareListener;
import com.pelmetor.udacet.model.achievement.Achievement;

/**
 * Opens the share dialog for a result or an achievement and forwards the SDK results.
 */
public class ResultHelper {

	public static ShareListener defaultOptions() {
		return ShareDialog.createListener();
	}

	public static ShareListener getDefaultListener() {
		return defaultOptions();
	}

	/**
	 * The callback's share info is read at the moment sharing starts, so it reflects the screen's
	 * state then.
	 */
	public static void shareResult(Activity activity, ResultCallback callback, ShareListener listener) {
		ShareDialog.showDialog(activity, callback.getShareInfo(), listener);
	}

	public static void show(Activity activity, ResultCallback callback, ShareListener listener) {
		shareResult(activity, callback, listener);
	}

	/**
	 * Builds the content from the achievement. Title and icon pass through unchanged, and the link
	 * becomes the target URL through setContent. No summary is set.
	 */
	public static void shareAchievement(Activity activity, Achievement achievement, ShareListener listener) {
		DialogBuilder builder = new DialogBuilder();
		builder.setTitle(achievement.getTitle());
		builder.setImageUrl(achievement.getIconUrl());
		builder.setContent(achievement.getLink());
		ShareDialog.showDialog(activity, builder, listener);
	}

	/**
	 * Forwards the activity result's data and request code unchanged to ShareDialog along with the
	 * listener.
	 */
	public static void handleResult(Intent data, int requestCode, ShareListener listener) {
		ShareDialog.handleResult(data, requestCode, listener);
	}
}

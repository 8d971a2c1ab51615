/*
 * Thin helpers built on AppUtils, plus a check of whether the app is in the foreground.
 */
package com.pelmetor.udacet.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils extends AppUtils {

	public static String formatSize(long size, String[] units) {
		// Sizes above Integer.MAX_VALUE are clamped before the cast; for example, 3,000,000,000 is
		// formatted as 2147483647.
		return formatFileSize((int) Math.min(size, Integer.MAX_VALUE), units);
	}

	/**
	 * True when this app's process is running in the foreground.
	 */
	public static boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A null process list counts as not in the foreground.
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				// Only the first process whose name equals the package name decides the answer.
				if (info.processName.equals(context.getPackageName())) {
					return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}
}

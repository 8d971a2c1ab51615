package com.pelmetor.udacet.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	
	/**
	 * Both fields are shared static instances; the calendar is set to the current time
	 * before each read.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat();
	
	private static Calendar calendar = Calendar.getInstance();
	
	/**
	 * isFull selects the 0-23 hour; otherwise the 0-11 hour is returned.
	 */
	public static int getHour(boolean isFull){
		calendar.setTimeInMillis(System.currentTimeMillis());
		if(isFull){
			return calendar.get(Calendar.HOUR_OF_DAY);
		}
		return calendar.get(Calendar.HOUR);
	}
	

}

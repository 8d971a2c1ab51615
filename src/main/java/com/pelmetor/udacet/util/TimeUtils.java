package com.pelmetor.udacet.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	
	/**
	 * Both fields are shared static instances, so the calendar holds the time of class loading,
	 * not the current time.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat();
	
	private static Calendar calendar = Calendar.getInstance();
	
	/**
	 * isFull selects the 0-23 hour; otherwise the 0-11 hour is returned.
	 */
	public static int getHour(boolean isFull){
		if(isFull){
			return calendar.get(Calendar.HOUR_OF_DAY);
		}
		return calendar.get(Calendar.HOUR);
	}
	

}

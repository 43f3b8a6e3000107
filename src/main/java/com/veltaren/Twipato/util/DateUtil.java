/*
 * Converts between Calendar or Date values and text: relative "ago" labels, ISO-style timestamps
 * and Twitter's timestamp form. Each call builds its own SimpleDateFormat.
 */
package com.veltaren.Twipato.util;

import android.content.Context;

import com.veltaren.Twipato.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil
{
	/**
	 * Counts truncate toward zero. 90 minutes gives hours 1, 25 hours gives days 1, and under a
	 * minute gives 0 minutes. A future time gives a negative count.
	 */
	public static String formatRelativeTime(Context context, Calendar calendar)
	{
		if (calendar == null) {
			return null;
		}
		Date now = Calendar.getInstance().getTime();
		long diff = now.getTime() - calendar.getTime().getTime();
		int days = (int)(diff/1000/60/60/24);
		if (days == 0) {
			int hours = (int)(diff/1000/60/60);
			if (hours == 0) {
				int minuts = (int)(diff/1000/60);
				return context.getString(R.string.minute_ago, minuts);
			} else {
				return context.getString(R.string.hours_ago, hours);
			}
		} else {
			return context.getString(R.string.days_ago, days);
		}
	}
	
	public static String formatDate(String fmt, Date date)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * The Z in the pattern is literal text and no time zone is set, so the fields use the device's
	 * default zone. parseIsoDate reads them back the same way.
	 */
	public static String formatIsoCalendar(Calendar calendar)
	{
		if (calendar == null) {
			return null;
		}
		String fmt = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
		return simpleDateFormat.format(calendar.getTime());
	}
	
	public static String formatIsoDate(Date date)
	{
		if (date == null) {
			return null;
		}
		String fmt = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
		return simpleDateFormat.format(date);
	}
	
	/**
	 * Returns null for null input or for text that does not match the pattern.
	 */
	public static Calendar parseIsoDate(String strIsoDate)
	{
		if (strIsoDate == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		String fmt = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fmt);
		try {
			calendar.setTime(simpleDateFormat.parse(strIsoDate));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return calendar;
	}
	
	public static Calendar parseTwitterDate(String strTwitterDate)
	{
		Calendar calendar = null;
		SimpleDateFormat fmt;
		try {
			// Twitter's day and month names are English, whatever the device's language.
			fmt = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
			// Lenient parsing rolls out-of-range fields over instead of failing.
			fmt.setLenient(true);
			calendar = Calendar.getInstance();
			calendar.setTime(fmt.parse(strTwitterDate));
			return calendar;
		} catch (ParseException e) {
		}
		// Fall back to epoch seconds; if that fails too, the current time is returned
		try {
			calendar = Calendar.getInstance();
			// The text is read as seconds, so "60" becomes 60000 milliseconds.
			long epochtime = Long.parseLong(strTwitterDate) * 1000;
			calendar.setTimeInMillis(epochtime);
			return calendar;
		} catch (NumberFormatException e) {
		}
		return calendar;
	}
}

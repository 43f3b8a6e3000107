/*
 * Typed access to the default SharedPreferences, plus rules that derive feature switches from
 * stored values. Most new-arrival features are gated by getNewArrivalCheckInterval: an interval of
 * 0 turns them off whatever their own keys hold. Image auto-save and my-account auto-save are
 * further gated by isImageCollectionEnabled. Notify and auto-save levels are stored as strings and
 * read as off above 5. The theme has a chosen value and an applied value, and syncColorTheme
 * copies the first to the second.
 */
package com.veltaren.Twipato.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.R;

public class Preferences
{
	private static final String TAG = Preferences.class.getSimpleName();
	/**
	 * Indexes returned by getColorThemeIndex.
	 */
	public static int THEME_DEFAULT = 0;
	public static int THEME_ALTERNATE = 1;

	public static int getNewArrivalCheckInterval(Context context)
	{
		// The default is the third entry of the values array. A non-numeric stored value makes
		// parseInt throw NumberFormatException.
		String[] values = context.getResources().getStringArray(R.array.new_arrival_check_interval_values);
		SharedPreferences sharedPref = getDefaultPreferences(context);

		String strInterval = sharedPref.getString("key_new_arrival_check_interval", values[2]);
		return Integer.parseInt(strInterval);
	}
	
	/**
	 * Returns the label at the same index, interval_0 through interval_7, or an empty string when
	 * nothing matches. value must be non-null, and the array needs eight entries unless an earlier
	 * one matches.
	 */
	public static String getNewArrivalIntervalLabel(Context context, String value)
	{
		String label = "";
		String[] values = context.getResources().getStringArray(R.array.new_arrival_check_interval_values);
		if (value.equals(values[0])) {
			label = context.getString(R.string.interval_0);
		} else if (value.equals(values[1])) {
			label = context.getString(R.string.interval_1);
		} else if (value.equals(values[2])) {
			label = context.getString(R.string.interval_2);
		} else if (value.equals(values[3])) {
			label = context.getString(R.string.interval_3);
		} else if (value.equals(values[4])) {
			label = context.getString(R.string.interval_4);
		} else if (value.equals(values[5])) {
			label = context.getString(R.string.interval_5);
		} else if (value.equals(values[6])) {
			label = context.getString(R.string.interval_6);
		} else if (value.equals(values[7])) {
			label = context.getString(R.string.interval_7);
		}
		return label;
	}
	
	public static void putInt(Context context, String key, int val)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt(key, val);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

	public static void putLong(Context context, String key, long val)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong(key, val);
		editor.commit();
	}
	
	public static void putString(Context context, String key, String val)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(key, val);
		editor.commit();
	}
	
	public static void putBoolean(Context context, String key, boolean val)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(key, val);
		editor.commit();
	}
	
	/**
	 * Returns defVal when the key is absent. SharedPreferences throws ClassCastException if the
	 * key holds another type.
	 */
	public static int getInt(Context context, String key, int defVal)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		return sharedPref.getInt(key, defVal);
	}
	
	public static long getLong(Context context, String key, long defVal)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		return sharedPref.getLong(key, defVal);
	}
	
	public static String getString(Context context, String key, String defVal)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		return sharedPref.getString(key, defVal);
	}
	
	/**
	 * An interval of 0 is the off value for the whole new-arrival group.
	 */
	public static boolean isNewArrivalCheckEnabled(Context context)
	{
		int interval = getNewArrivalCheckInterval(context);
		if (interval == 0) {
			return false;
		}
		return true;
	}
	
	public static boolean getBoolean(Context context, String key, boolean defVal)
	{
		SharedPreferences sharedPref = getDefaultPreferences(context);
		return sharedPref.getBoolean(key, defVal);
	}
	
	public static boolean isTimeLineNotifyEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			// This defaults to false while the mark flag defaults to true, so with checks on and
			// nothing stored, isTimeLineEnabled is true through the mark.
			return getBoolean(context, "key_new_arrival_time_line_notify", false);
		}
		return false;
	}
	
	public static boolean isTimeLineMarkEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			return getBoolean(context, "key_new_arrival_time_line_mark", true);
		}
		return false;
	}
	
	public static boolean isTimeLineEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			if (isTimeLineNotifyEnabled(context) || isTimeLineMarkEnabled(context)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns 6 when checks are off, otherwise the stored level with default "5".
	 * isUserNotifyEnabled treats 5 and below as on, so by default user notify follows the check
	 * switch.
	 */
	public static int getUserNotifyLevel(Context context)
	{
		int level = 6;
		if (isNewArrivalCheckEnabled(context)) {
			SharedPreferences sharedPref = getDefaultPreferences(context);
			level = Integer.parseInt(sharedPref.getString("key_new_arrival_user_notify", "5"));
		}
		return level;
	}
	
	public static boolean isUserNotifyEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			if (getUserNotifyLevel(context) <= 5) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isUserMarkEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			return getBoolean(context, "key_new_arrival_user_mark", true);
		}
		return false;
	}
	
	public static boolean isUserEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			if (isUserNotifyEnabled(context) || isUserMarkEnabled(context)) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isInReplyNotifyEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			return getBoolean(context, "key_new_arrival_inrepry_notify", true);
		}
		return false;
	}
	
	public static boolean isDmNotifyEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			return getBoolean(context, "key_new_arrival_dm_notify", true);
		}
		return false;
	}
	
	public static boolean isTrendUpdateEnabled(Context context)
	{
		if (isNewArrivalCheckEnabled(context)) {
			return getBoolean(context, "key_trend_update", true);
		}
		return false;
	}
	
	public static boolean isImageCollectionEnabled(Context context)
	{
		Logger.logDebug(TAG, "isCollectionGallery start");
		if (isNewArrivalCheckEnabled(context)) {
			return getBoolean(context, "key_image_collection", true);
		}
		return false;
	}
	
	/**
	 * Not gated by the interval, unlike the image collection switch.
	 */
	public static boolean isImageCollectionWhenWifi(Context context)
	{
		return getBoolean(context, "key_image_collection_when_wifi", true);
	}
	
	public static int getImageAutoSaveLevel(Context context)
	{
		// Same 6-or-stored scheme as getUserNotifyLevel. It is gated by isImageCollectionEnabled,
		// so it also depends on the interval.
		int level = 6;
		if (isImageCollectionEnabled(context)) {
			SharedPreferences sharedPref = getDefaultPreferences(context);
			level = Integer.parseInt(sharedPref.getString("key_image_auto_save", "5"));
		}
		return level;
	}
	
	public static boolean isImageAutoSaveEnabled(Context context)
	{
		if (isImageCollectionEnabled(context)) {
			if (getImageAutoSaveLevel(context) <= 5) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isMyAccountAutoSaveEnabled(Context context)
	{
		if (isImageCollectionEnabled(context)) {
			return getBoolean(context, "key_my_acount_auto_save", true);
		}
		return false;
	}
	
	/**
	 * When not pro, false is also written back. A later pro call then reads that stored false
	 * rather than the default true until the user changes it.
	 */
	public static boolean isAutoTranslatorEnabled(Context context)
	{
		if (AppDatabase.isProVersion()) {
			return getBoolean(context, "key_auto_translator", true);
		}
		putBoolean(context, "key_auto_translator", false);
		return false;
	}
	
	public static int getColorThemeIndex(Context context)
	{
		String[] values = context.getResources().getStringArray(R.array.color_theme_values);
		// Reads the applied theme, not key_color_theme, so a new choice shows here only after
		// syncColorTheme. Unknown values map to THEME_DEFAULT.
		String now = Preferences.getString(context, "key_color_theme_now", values[0]);
		if (now.equals(values[0]))
			return THEME_DEFAULT;
		else if (now.equals(values[1]))
			return THEME_ALTERNATE;
		return THEME_DEFAULT;
	}
	
	public static void syncColorTheme(Context context)
	{
		String[] values = context.getResources().getStringArray(R.array.color_theme_values);
		String setting = Preferences.getString(context, "key_color_theme", values[0]);
		putString(context, "key_color_theme_now", setting);
	}
	
	private static SharedPreferences getDefaultPreferences(Context context)
	{
		// Every accessor in this class reads and writes this one default store.
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}

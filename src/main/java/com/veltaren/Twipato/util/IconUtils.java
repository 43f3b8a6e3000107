/*
 * Looks up a drawable resource id by name at run time through Resources.getIdentifier in the app's
 * own package.
 */
package com.veltaren.Twipato.util;

import android.content.Context;

/**
 * Resolves drawable names to resource ids.
 */
public class IconUtils {

	/**
	 * 0 when the app has no drawable of that name.
	 */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}

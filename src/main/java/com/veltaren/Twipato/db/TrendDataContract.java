/*
 * Declares the content URI and the column order for stored trend rows, each one a trend word with
 * a location id.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class TrendDataContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.TrendData");

    public static final String[] COLUMNS = {BaseColumns._ID, "trendWord", "locationId"};
}

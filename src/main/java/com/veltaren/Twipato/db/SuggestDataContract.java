/*
 * Declares the content URI and the column order for stored suggestions, each one a keyword with a
 * kind key and a last-used time.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

public class SuggestDataContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.SuggestData");

    public static final String[] COLUMNS = {BaseColumns._ID, "kindKey", "latestUsed", "keyWord"};
}

/*
 * COLUMNS holds exactly the three columns that ColorLabelData reads, with _id first under its
 * BaseColumns name.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for colour labels of users.
 */
public class ColorLabelTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.ColorLabelData");

    public static final String[] COLUMNS = {BaseColumns._ID, "userId", "colorId"};
}

/*
 * Gives callers the uri and projection for the ColumnPageData table. The authority's last part is
 * the table name that TwipatoProvider resolves.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for the column pages (tabs).
 */
public class ColumnPageTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.ColumnPageData");

    public static final String[] COLUMNS = {BaseColumns._ID, "pageIndex", "pageKind", "pageTitle", "pageEnabled"};
}

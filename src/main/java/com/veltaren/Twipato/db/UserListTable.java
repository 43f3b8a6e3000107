/*
 * Names the content URI and the columns of the user list table, which UserListData(Cursor) reads
 * by the same names.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for user lists.
 */
public class UserListTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.UserListData");

    /**
     * The spelling "listOwnerAcount" must stay as it is, since the fields and cursor lookups use
     * it.
     */
    public static final String[] COLUMNS = {BaseColumns._ID, "listId", "listName", "listFullName",
            "listDescription", "listOwnerUserId", "listOwnerProfileName", "listOwnerScreenName",
            "listOwnerProfileImage", "slug", "listMemberCount", "listSubscriberCount", "isPublic",
            "listOwnerAcountUserId", "listOwnerAcountScreenName"};
}

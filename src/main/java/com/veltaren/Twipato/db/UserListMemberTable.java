/*
 * Names the content URI and the columns of the list member table. UserListMemberData(Cursor) reads
 * these same names, so the two must change together.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for members of user lists.
 */
public class UserListMemberTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.UserListMemberData");

    /**
     * Unlike UserTable, it has listId and one newArrival column. It has no lang column.
     */
    public static final String[] COLUMNS = {BaseColumns._ID, "listId", "userId", "profileImageUrl",
            "biggerProfileImageURL", "originalProfileImageURL", "profileBannerURL", "profileName", "screenName",
            "protect", "createDate", "lastTweetId", "lastTweetDate", "statusCount", "friendsCount",
            "followersCount", "listedCount", "location", "profileUrl", "profile", "patrol", "rating", "myAcount",
            "newArrival", "lastTweet"};
}

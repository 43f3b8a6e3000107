/*
 * Names the content URI and the columns of the stored user table.
 */
package com.veltaren.Twipato.db;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Content URI and column list for stored users.
 */
public class UserTable implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.veltaren.Twipato.UserData");

    /**
     * It has three newArrival columns, for tweets, mentions and DMs, where the list member table
     * has a single newArrival. It also has a lang column that the member table lacks.
     */
    public static final String[] COLUMNS = {BaseColumns._ID, "userId", "profileImageUrl", "biggerProfileImageURL",
            "originalProfileImageURL", "profileBannerURL", "profileName", "screenName", "protect", "createDate",
            "lastTweetId", "lastTweetDate", "statusCount", "friendsCount", "followersCount", "listedCount",
            "location", "profileUrl", "profile", "patrol", "rating", "myAcount", "newArrivalTweet",
            "newArrivalMention", "newArrivalDM", "lastTweet", "lang"};
}

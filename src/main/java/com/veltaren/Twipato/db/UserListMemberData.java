/*
 * Holds one member of a user list as a row of the member table. It is built either from a
 * twitter4j User under a list id or from a cursor with UserListMemberTable's columns. The flags
 * protect, patrol, myAcount and newArrival are always text, written only through String.valueOf,
 * so rows compare them as "true" or "false". The defaults make a row built with the empty
 * constructor carry "false" flags and not nulls.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;

import com.veltaren.Twipato.util.DateUtil;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.User;

/**
 * A member of the list listId, with the profile fields of UserData and a single newArrival flag.
 * The flags are stored as the text "true" or "false" behind the boolean setters.
 */
public class UserListMemberData {
    public int id;
    public long listId;
    public long userId;
    public String profileImageUrl;
    public String biggerProfileImageUrl;
    public String originalProfileImageUrl;
    public String profileBannerUrl;
    public String profileName;
    public String screenName;
    public String protect = "false";
    public String createDate;
    public long lastTweetId;
    public String lastTweetDate;
    public int statusCount;
    public int friendsCount;
    public int followersCount;
    public int listedCount;
    public String location;
    public String profileUrl;
    public String profile;
    public String patrol = "false";
    /**
     * The User constructor sets 1; the empty constructor leaves it at 0 until a cursor or caller
     * sets it.
     */
    public int rating;
    public String myAcount = "false";
    public String newArrival = "false";
    public String lastTweet;

    public UserListMemberData() {
    }

    /**
     * Takes the same values as UserData(User), under listId.
     */
    public UserListMemberData(long listId, User user) {
        this.listId = listId;
        userId = user.getId();
        profileImageUrl = user.getProfileImageURL();
        originalProfileImageUrl = user.getOriginalProfileImageURL();
        biggerProfileImageUrl = user.getBiggerProfileImageURL();
        profileBannerUrl = user.getProfileBannerURL();
        profileName = user.getName();
        screenName = user.getScreenName();
        setProtected(user.isProtected());
        // A missing description is stored as "", so profile is never null for a member built from
        // a User.
        profile = (user.getDescription() == null) ? "" : user.getDescription();
        createDate = DateUtil.formatIsoDate(user.getCreatedAt());
        // A user without a status leaves lastTweetId at 0 and lastTweetDate and lastTweet null.
        if (user.getStatus() != null) {
            lastTweetId = user.getStatus().getId();
            lastTweetDate = DateUtil.formatIsoDate(user.getStatus().getCreatedAt());
            lastTweet = user.getStatus().getText();
        }
        statusCount = user.getStatusesCount();
        friendsCount = user.getFriendsCount();
        followersCount = user.getFollowersCount();
        listedCount = user.getListedCount();
        location = user.getLocation();
        // An empty or null expanded URL leaves profileUrl null, so it is never stored as "".
        String url = user.getURLEntity().getExpandedURL();
        if (url != null && !url.equals("")) {
            profileUrl = url;
        }
        rating = 1;
        // Flags the member when the user is one of the app's own accounts.
        setMyAccount(TwitterHelper.isMyAccount(userId));
    }

    /**
     * Three column names end in "URL" while their fields end in "Url"; the names here must match
     * UserListMemberTable.COLUMNS exactly.
     */
    public UserListMemberData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        listId = c.getLong(c.getColumnIndex("listId"));
        userId = c.getLong(c.getColumnIndex("userId"));
        profileImageUrl = c.getString(c.getColumnIndex("profileImageUrl"));
        biggerProfileImageUrl = c.getString(c.getColumnIndex("biggerProfileImageURL"));
        originalProfileImageUrl = c.getString(c.getColumnIndex("originalProfileImageURL"));
        profileBannerUrl = c.getString(c.getColumnIndex("profileBannerURL"));
        profileName = c.getString(c.getColumnIndex("profileName"));
        screenName = c.getString(c.getColumnIndex("screenName"));
        protect = c.getString(c.getColumnIndex("protect"));
        createDate = c.getString(c.getColumnIndex("createDate"));
        lastTweetId = c.getLong(c.getColumnIndex("lastTweetId"));
        lastTweetDate = c.getString(c.getColumnIndex("lastTweetDate"));
        statusCount = c.getInt(c.getColumnIndex("statusCount"));
        friendsCount = c.getInt(c.getColumnIndex("friendsCount"));
        followersCount = c.getInt(c.getColumnIndex("followersCount"));
        listedCount = c.getInt(c.getColumnIndex("listedCount"));
        location = c.getString(c.getColumnIndex("location"));
        profileUrl = c.getString(c.getColumnIndex("profileUrl"));
        profile = c.getString(c.getColumnIndex("profile"));
        patrol = c.getString(c.getColumnIndex("patrol"));
        rating = c.getInt(c.getColumnIndex("rating"));
        myAcount = c.getString(c.getColumnIndex("myAcount"));
        newArrival = c.getString(c.getColumnIndex("newArrival"));
        lastTweet = c.getString(c.getColumnIndex("lastTweet"));
    }

    /**
     * For example, true gives the text "true", which is what the cursor constructor later reads
     * back into protect.
     */
    public void setProtected(boolean value) {
        protect = String.valueOf(value);
    }

    public void setPatrol(boolean value) {
        patrol = String.valueOf(value);
    }

    /**
     * Set for members the app already knows: like UserData.setEnabled, it marks them patrolled.
     */
    public void setEnabled(boolean value) {
        setPatrol(value);
    }

    public void setMyAccount(boolean value) {
        myAcount = String.valueOf(value);
    }

    /**
     * Member rows have the single newArrival column.
     */
    public void setNewArrivalTweet(boolean value) {
        newArrival = String.valueOf(value);
    }

    /**
     * Builds a one-line key=value text of the row, without the banner, URLs, location or profile
     * text.
     */
    public String describe() {
        return "id=" + id + ", listId=" + listId + ", userId=" + userId + ", screenName=" + screenName
                + ", profileName=" + profileName + ", profileImageUrl=" + profileImageUrl + ", protect=" + protect
                + ", createDate=" + createDate + ", lastTweetId=" + lastTweetId + ", statusCount=" + statusCount
                + ", friendsCount=" + friendsCount + ", followersCount=" + followersCount + ", listedCount="
                + listedCount + ", patrol=" + patrol + ", rating=" + rating + ", myAcount=" + myAcount
                + ", newArrival=" + newArrival;
    }
}

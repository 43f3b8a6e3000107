/*
 * Holds one user for the UserData table and moves it between twitter4j, the provider and Android
 * components. It is filled from a twitter4j User when fetched, from a Cursor by column name when
 * read back, or from a Parcel when passed between components. The boolean accessors wrap the text
 * flags so code can work with booleans. Only the Parcel carries kind and relation as well.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltaren.Twipato.util.DateUtil;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.User;

/**
 * A stored user. Dates are ISO strings (DateUtil) and the flags are stored as the text "true" or
 * "false" behind the boolean accessors; own accounts sort first on "myAcount desc". kind and
 * relation are kept in memory only, no column stores them.
 */
public class UserData implements Parcelable {
    /**
     * Android looks up the static field named CREATOR when reading a UserData back from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new UserDataCreator();

    /**
     * Named _id here, unlike id in the other row classes. It is 0 until the row is read back with
     * its stored _id.
     */
    public int _id;
    public long userId;
    public String profileImageUrl;
    public String biggerProfileImageUrl;
    public String originalProfileImageUrl;
    public String profileBannerUrl;
    public String profileName;
    public String screenName;
    /**
     * The flag defaults are "false", so a UserData made with the no-argument constructor reads as
     * unprotected, not patrolled, not an own account and with no new arrivals.
     */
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
    public int rating;
    /**
     * Sorting "myAcount desc" puts own accounts first because the text "true" sorts after "false"
     * ("t" follows "f"). The values must stay lower case, or that order changes.
     */
    public String myAcount = "false";
    public String newArrivalTweet = "false";
    public String newArrivalMention = "false";
    public String newArrivalDM = "false";
    public String lastTweet;
    public String lang;

    public int kind;
    public String relation;

    public UserData() {
    }

    /**
     * Takes the same values as UserRow(User), with the dates as ISO strings.
     */
    public UserData(User user) {
        userId = user.getId();
        profileImageUrl = user.getProfileImageURL();
        originalProfileImageUrl = user.getOriginalProfileImageURL();
        biggerProfileImageUrl = user.getBiggerProfileImageURL();
        profileBannerUrl = user.getProfileBannerURL();
        profileName = user.getName();
        screenName = user.getScreenName();
        setProtected(user.isProtected());
        // A null description becomes an empty string, so profile is never null on a user built
        // here.
        profile = (user.getDescription() == null) ? "" : user.getDescription();
        // Dates go through DateUtil.formatIsoDate, giving the ISO text that the Cursor constructor
        // later reads back unchanged.
        createDate = DateUtil.formatIsoDate(user.getCreatedAt());
        // A user without a status leaves lastTweetId 0 and lastTweetDate and lastTweet null.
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
        // Only a non-empty expanded url is kept; an empty one leaves profileUrl null, so null
        // means no profile url.
        String url = user.getURLEntity().getExpandedURL();
        if (url != null && !url.equals("")) {
            profileUrl = url;
        }
        lang = user.getLang();
        // Every user built from twitter4j starts at rating 1, whereas the no-argument constructor
        // leaves 0.
        rating = 1;
        // Whether the id is one of the app's own accounts is decided once, by
        // TwitterHelper.isMyAccount; this object keeps that answer and never rechecks it.
        setMyAccount(TwitterHelper.isMyAccount(userId));
    }

    /**
     * Column names and field names differ in places, such as the column biggerProfileImageURL for
     * the field biggerProfileImageUrl. The strings here must match the provider's UserData columns
     * exactly. kind and relation stay 0 and null.
     */
    public UserData(Cursor c) {
        _id = c.getInt(c.getColumnIndex("_id"));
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
        newArrivalTweet = c.getString(c.getColumnIndex("newArrivalTweet"));
        newArrivalMention = c.getString(c.getColumnIndex("newArrivalMention"));
        newArrivalDM = c.getString(c.getColumnIndex("newArrivalDM"));
        lastTweet = c.getString(c.getColumnIndex("lastTweet"));
        lang = c.getString(c.getColumnIndex("lang"));
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public UserData(Parcel in) {
        _id = in.readInt();
        userId = in.readLong();
        profileImageUrl = in.readString();
        biggerProfileImageUrl = in.readString();
        originalProfileImageUrl = in.readString();
        profileBannerUrl = in.readString();
        profileName = in.readString();
        screenName = in.readString();
        protect = in.readString();
        createDate = in.readString();
        lastTweetId = in.readLong();
        lastTweetDate = in.readString();
        statusCount = in.readInt();
        friendsCount = in.readInt();
        followersCount = in.readInt();
        listedCount = in.readInt();
        location = in.readString();
        profileUrl = in.readString();
        profile = in.readString();
        patrol = in.readString();
        rating = in.readInt();
        myAcount = in.readString();
        newArrivalTweet = in.readString();
        newArrivalMention = in.readString();
        newArrivalDM = in.readString();
        lastTweet = in.readString();
        lang = in.readString();
        // These two are the only values the Parcel carries beyond the table's columns, and they
        // come last in both methods.
        kind = in.readInt();
        relation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes the 27 stored fields in column order and then kind and relation. The Parcel
        // constructor must read the same sequence with the same types.
        out.writeInt(_id);
        out.writeLong(userId);
        out.writeString(profileImageUrl);
        out.writeString(biggerProfileImageUrl);
        out.writeString(originalProfileImageUrl);
        out.writeString(profileBannerUrl);
        out.writeString(profileName);
        out.writeString(screenName);
        out.writeString(protect);
        out.writeString(createDate);
        out.writeLong(lastTweetId);
        out.writeString(lastTweetDate);
        out.writeInt(statusCount);
        out.writeInt(friendsCount);
        out.writeInt(followersCount);
        out.writeInt(listedCount);
        out.writeString(location);
        out.writeString(profileUrl);
        out.writeString(profile);
        out.writeString(patrol);
        out.writeInt(rating);
        out.writeString(myAcount);
        out.writeString(newArrivalTweet);
        out.writeString(newArrivalMention);
        out.writeString(newArrivalDM);
        out.writeString(lastTweet);
        out.writeString(lang);
        out.writeInt(kind);
        out.writeString(relation);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * Boolean.parseBoolean ignores case and gives false for null or any other text. A row read
     * with protect null therefore reports not protected.
     */
    public boolean isProtected() {
        return Boolean.parseBoolean(protect);
    }

    public void setProtected(boolean value) {
        // String.valueOf writes lower-case "true" or "false", the form that the myAcount ordering
        // depends on.
        protect = String.valueOf(value);
    }

    public boolean isPatrol() {
        return Boolean.parseBoolean(patrol);
    }

    public void setPatrol(boolean value) {
        patrol = String.valueOf(value);
    }

    /**
     * A user taken into the app is patrolled: its timeline is kept and its new arrivals checked.
     */
    public void setEnabled(boolean value) {
        setPatrol(value);
    }

    public boolean isMyAccount() {
        return Boolean.parseBoolean(myAcount);
    }

    public void setMyAccount(boolean value) {
        myAcount = String.valueOf(value);
    }

    /**
     * Each of the three new-arrival flags reads and writes only its own column; setting one leaves
     * the others unchanged.
     */
    public boolean isNewArrivalTweet() {
        return Boolean.parseBoolean(newArrivalTweet);
    }

    public void setNewArrivalTweet(boolean value) {
        newArrivalTweet = String.valueOf(value);
    }

    public boolean isNewArrivalMention() {
        return Boolean.parseBoolean(newArrivalMention);
    }

    public void setNewArrivalMention(boolean value) {
        newArrivalMention = String.valueOf(value);
    }

    public boolean isNewArrivalDM() {
        return Boolean.parseBoolean(newArrivalDM);
    }

    public void setNewArrivalDM(boolean value) {
        newArrivalDM = String.valueOf(value);
    }

    /**
     * The text leaves out the bigger, original and banner image urls, profile, lastTweet, kind and
     * relation.
     */
    public String describe() {
        return "_id=" + _id + ", userId=" + userId + ", screenName=" + screenName + ", profileName=" + profileName
                + ", profileImageUrl=" + profileImageUrl + ", protect=" + protect + ", createDate=" + createDate
                + ", lastTweetId=" + lastTweetId + ", lastTweetDate=" + lastTweetDate + ", statusCount=" + statusCount
                + ", friendsCount=" + friendsCount + ", followersCount=" + followersCount + ", listedCount=" + listedCount
                + ", location=" + location + ", profileUrl=" + profileUrl + ", patrol=" + patrol + ", rating=" + rating
                + ", myAcount=" + myAcount + ", newArrivalTweet=" + newArrivalTweet + ", newArrivalMention="
                + newArrivalMention + ", newArrivalDM=" + newArrivalDM + ", lang=" + lang;
    }
}

/*
 * Holds one row of the TweetData table and moves it between the provider and Android components. A
 * row is read from a Cursor by column name, passed through a Parcel field by field, and printed as
 * a name=value line by describe. The Cursor constructor, the Parcel constructor and writeToParcel
 * each list the same 35 fields. A new field has to be added to all three and to the provider's
 * TweetData column definitions, or reads fail or shift.
 */
package com.veltaren.Twipato.db;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored timeline row (tweet, direct message or gap row) under its kindKey. Fields and column
 * names follow TweetDataContract.COLUMNS. Flags are stored as the text "true" or "false", tweetDate
 * as an ISO string (DateUtil), and dmLine holds DM_LINE_SENT or DM_LINE_RECEIVED for direct
 * messages and null otherwise.
 */
public class TweetData implements Parcelable {
    /**
     * Android reads a TweetData back from a Parcel through the static field named CREATOR, here a
     * TweetDataCreator.
     */
    public static final Parcelable.Creator CREATOR = new TweetDataCreator();

    /**
     * Compare dmLine with these using equals, not ==, because a value read from a Cursor or a
     * Parcel is a new String object.
     */
    public static final String DM_LINE_SENT = "sent";
    public static final String DM_LINE_RECEIVED = "received";

    /**
     * Stays 0 on a TweetData made with the no-argument constructor; the Cursor constructor fills
     * it from _id.
     */
    public int id;
    /**
     * Rows of different timelines share one table and are told apart by this text key.
     */
    public String kindKey;
    /**
     * Read with getLong from an INTEGER column, which holds the full 64-bit id; getInt would cut
     * it to 32 bits.
     */
    public long tweetId;
    public long userId;
    public String profileName;
    public String screenName;
    /**
     * This class has no boolean accessors for protect, retweet, geoEnabled, favorited,
     * retweetedByMe or sendMe. Boolean.parseBoolean on any of them reads null as false.
     */
    public String protect;
    public String tweetDate;
    public String tweetDateFormat;
    public String source;
    public String clientDeveloper;
    public String tweet;
    public String profileImageURL;
    public String biggerProfileImageURL;
    public String originalProfileImageURL;
    public String retweet;
    public String geoEnabled;
    public double latitude;
    public double longitude;
    public String placeFullName;
    public long inReplyToStatusId;
    public int retweetCount;
    public long retweetTweetId;
    public long retweetUserId;
    public String retweetProfileName;
    public String retweetScreenName;
    public String retweetProfileImageURL;
    public String duringLine;
    public String dmLine;
    public String favorited;
    public long currentUserRetweetId;
    public String retweetedByMe;
    public String sendMe;
    /**
     * Spelled acountUserId like its column, which the Cursor constructor reads by that name.
     */
    public long acountUserId;
    public String lang;

    /**
     * Leaves every field at its Java default: String fields null and numbers 0, unlike the Cursor
     * and Parcel forms.
     */
    public TweetData() {
    }

    /**
     * Columns are looked up by name, so the order of the cursor's projection does not matter, but
     * every name must be present. A narrower projection makes getColumnIndex return -1.
     */
    public TweetData(Cursor c) {
        id = c.getInt(c.getColumnIndex("_id"));
        // kindKey is a TEXT column here, unlike the INTEGER kindKey of SuggestData, so it is read
        // with getString.
        kindKey = c.getString(c.getColumnIndex("kindKey"));
        tweetId = c.getLong(c.getColumnIndex("tweetId"));
        userId = c.getLong(c.getColumnIndex("userId"));
        profileName = c.getString(c.getColumnIndex("profileName"));
        screenName = c.getString(c.getColumnIndex("screenName"));
        protect = c.getString(c.getColumnIndex("protect"));
        tweetDate = c.getString(c.getColumnIndex("tweetDate"));
        tweetDateFormat = c.getString(c.getColumnIndex("tweetDateFormat"));
        source = c.getString(c.getColumnIndex("source"));
        clientDeveloper = c.getString(c.getColumnIndex("clientDeveloper"));
        tweet = c.getString(c.getColumnIndex("tweet"));
        profileImageURL = c.getString(c.getColumnIndex("profileImageURL"));
        biggerProfileImageURL = c.getString(c.getColumnIndex("biggerProfileImageURL"));
        originalProfileImageURL = c.getString(c.getColumnIndex("originalProfileImageURL"));
        retweet = c.getString(c.getColumnIndex("retweet"));
        geoEnabled = c.getString(c.getColumnIndex("geoEnabled"));
        latitude = c.getDouble(c.getColumnIndex("latitude"));
        longitude = c.getDouble(c.getColumnIndex("longitude"));
        placeFullName = c.getString(c.getColumnIndex("placeFullName"));
        inReplyToStatusId = c.getLong(c.getColumnIndex("inReplyToStatusId"));
        retweetCount = c.getInt(c.getColumnIndex("retweetCount"));
        retweetTweetId = c.getLong(c.getColumnIndex("retweetTweetId"));
        retweetUserId = c.getLong(c.getColumnIndex("retweetUserId"));
        retweetProfileName = c.getString(c.getColumnIndex("retweetProfileName"));
        retweetScreenName = c.getString(c.getColumnIndex("retweetScreenName"));
        retweetProfileImageURL = c.getString(c.getColumnIndex("retweetProfileImageURL"));
        duringLine = c.getString(c.getColumnIndex("duringLine"));
        dmLine = c.getString(c.getColumnIndex("dmLine"));
        favorited = c.getString(c.getColumnIndex("favorited"));
        currentUserRetweetId = c.getLong(c.getColumnIndex("currentUserRetweetId"));
        retweetedByMe = c.getString(c.getColumnIndex("retweetedByMe"));
        sendMe = c.getString(c.getColumnIndex("sendMe"));
        acountUserId = c.getLong(c.getColumnIndex("acountUserId"));
        lang = c.getString(c.getColumnIndex("lang"));
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public TweetData(Parcel in) {
        // Each read must use the type of its matching write: readInt for id and retweetCount,
        // readDouble for the coordinates, readLong for the other numbers. A mismatch shifts every
        // later field.
        id = in.readInt();
        kindKey = in.readString();
        tweetId = in.readLong();
        userId = in.readLong();
        profileName = in.readString();
        screenName = in.readString();
        protect = in.readString();
        tweetDate = in.readString();
        tweetDateFormat = in.readString();
        source = in.readString();
        clientDeveloper = in.readString();
        tweet = in.readString();
        profileImageURL = in.readString();
        biggerProfileImageURL = in.readString();
        originalProfileImageURL = in.readString();
        retweet = in.readString();
        geoEnabled = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        placeFullName = in.readString();
        inReplyToStatusId = in.readLong();
        retweetCount = in.readInt();
        retweetTweetId = in.readLong();
        retweetUserId = in.readLong();
        retweetProfileName = in.readString();
        retweetScreenName = in.readString();
        retweetProfileImageURL = in.readString();
        duringLine = in.readString();
        dmLine = in.readString();
        favorited = in.readString();
        currentUserRetweetId = in.readLong();
        retweetedByMe = in.readString();
        sendMe = in.readString();
        acountUserId = in.readLong();
        lang = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes all 35 fields in the order TweetData(Parcel) reads them back. writeString accepts
        // null, so unset text fields come back as null after the round trip.
        out.writeInt(id);
        out.writeString(kindKey);
        out.writeLong(tweetId);
        out.writeLong(userId);
        out.writeString(profileName);
        out.writeString(screenName);
        out.writeString(protect);
        out.writeString(tweetDate);
        out.writeString(tweetDateFormat);
        out.writeString(source);
        out.writeString(clientDeveloper);
        out.writeString(tweet);
        out.writeString(profileImageURL);
        out.writeString(biggerProfileImageURL);
        out.writeString(originalProfileImageURL);
        out.writeString(retweet);
        out.writeString(geoEnabled);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
        out.writeString(placeFullName);
        out.writeLong(inReplyToStatusId);
        out.writeInt(retweetCount);
        out.writeLong(retweetTweetId);
        out.writeLong(retweetUserId);
        out.writeString(retweetProfileName);
        out.writeString(retweetScreenName);
        out.writeString(retweetProfileImageURL);
        out.writeString(duringLine);
        out.writeString(dmLine);
        out.writeString(favorited);
        out.writeLong(currentUserRetweetId);
        out.writeString(retweetedByMe);
        out.writeString(sendMe);
        out.writeLong(acountUserId);
        out.writeString(lang);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    /**
     * The line omits biggerProfileImageURL, originalProfileImageURL, retweetProfileName and
     * retweetProfileImageURL, so it does not list every field of the row.
     */
    public String describe() {
        return "id=" + id + ", kindKey=" + kindKey + ", tweetId=" + tweetId + ", userId=" + userId + ", profileName="
                + profileName + ", screenName=" + screenName + ", protect=" + protect + ", tweetDate=" + tweetDate
                + ", tweetDateFormat=" + tweetDateFormat + ", source=" + source + ", clientDeveloper=" + clientDeveloper
                + ", tweet=" + tweet + ", profileImageURL=" + profileImageURL + ", retweet=" + retweet + ", geoEnabled="
                + geoEnabled + ", latitude=" + latitude + ", longitude=" + longitude + ", placeFullName=" + placeFullName
                + ", inReplyToStatusId=" + inReplyToStatusId + ", retweetCount=" + retweetCount + ", retweetTweetId="
                + retweetTweetId + ", retweetUserId=" + retweetUserId + ", retweetScreenName=" + retweetScreenName
                + ", duringLine=" + duringLine + ", dmLine=" + dmLine + ", favorited=" + favorited
                + ", currentUserRetweetId=" + currentUserRetweetId + ", retweetedByMe=" + retweetedByMe + ", sendMe="
                + sendMe + ", acountUserId=" + acountUserId + ", lang=" + lang;
    }
}

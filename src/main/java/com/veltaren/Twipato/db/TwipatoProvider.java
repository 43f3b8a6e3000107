/*
 * Serves every app table from one SQLite file through the ContentProvider interface. Each call
 * first maps the uri to a table with tableOf, which accepts only names listed in TABLES. The
 * operation then goes to the database from DatabaseHelper, which creates all tables the first time
 * the file is opened. Projections and sort orders also reach SQLite unchanged, so their column
 * names must match the definitions in TABLES.
 */
package com.veltaren.Twipato.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.veltaren.Twipato.util.Logger;

import java.util.HashMap;

/**
 * One SQLite database behind every content://com.veltaren.Twipato.<Name>Data authority, one table
 * per authority, named as the authority's last part. Selections and their arguments go to SQLite
 * as the callers pass them. Each change notifies observers of the uri.
 */
public class TwipatoProvider extends ContentProvider {

    private static final String TAG = TwipatoProvider.class.getSimpleName();

    /**
     * tableOf strips this prefix from the authority. com.veltaren.Twipato.search, used by
     * SearchSuggestionProvider, leaves "search", which is not in TABLES and is rejected.
     */
    private static final String AUTHORITY_PREFIX = "com.veltaren.Twipato.";

    /**
     * Shared by UserData and UserListMemberData so both keep the same user columns. The trailing
     * comma and space let each table append its own columns.
     */
    private static final String USER_COLUMNS = "userId INTEGER, profileImageUrl TEXT, biggerProfileImageURL TEXT, "
            + "originalProfileImageURL TEXT, profileBannerURL TEXT, profileName TEXT, screenName TEXT, protect TEXT, "
            + "createDate TEXT, lastTweetId INTEGER, lastTweetDate TEXT, statusCount INTEGER, friendsCount INTEGER, "
            + "followersCount INTEGER, listedCount INTEGER, location TEXT, profileUrl TEXT, profile TEXT, patrol TEXT, "
            + "rating INTEGER, myAcount TEXT, ";

    /**
     * Table name to the column definitions after _id.
     */
    private static final HashMap<String, String> TABLES = new HashMap<String, String>();
    static {
        // Each value is placed after "_id INTEGER PRIMARY KEY AUTOINCREMENT, " inside CREATE
        // TABLE, so it must be a valid list of column definitions with no trailing comma.
        TABLES.put("TweetData", "kindKey TEXT, tweetId INTEGER, userId INTEGER, profileName TEXT, screenName TEXT, "
                + "protect TEXT, tweetDate TEXT, tweetDateFormat TEXT, source TEXT, clientDeveloper TEXT, tweet TEXT, "
                + "profileImageURL TEXT, biggerProfileImageURL TEXT, originalProfileImageURL TEXT, retweet TEXT, "
                + "geoEnabled TEXT, latitude REAL, longitude REAL, placeFullName TEXT, inReplyToStatusId INTEGER, "
                + "retweetCount INTEGER, retweetTweetId INTEGER, retweetUserId INTEGER, retweetProfileName TEXT, "
                + "retweetScreenName TEXT, retweetProfileImageURL TEXT, duringLine TEXT, dmLine TEXT, favorited TEXT, "
                + "currentUserRetweetId INTEGER, retweetedByMe TEXT, sendMe TEXT, acountUserId INTEGER, lang TEXT");
        TABLES.put("SuggestData", "kindKey INTEGER, latestUsed INTEGER, keyWord TEXT");
        TABLES.put("TrendData", "trendWord TEXT, locationId INTEGER");
        TABLES.put("AppendedData", "kindKey TEXT, tweetId INTEGER, kind TEXT, sequence INTEGER, userId INTEGER, "
                + "profileName TEXT, screenName TEXT, profileImageUrl TEXT, expandedUrl TEXT, thumbnailUrl TEXT, "
                + "largeImageUrl TEXT, directUrl TEXT, hashtag TEXT");
        TABLES.put("ColorLabelData", "userId INTEGER, colorId INTEGER");
        TABLES.put("ColumnPageData", "pageIndex INTEGER, pageKind INTEGER, pageTitle TEXT, pageEnabled TEXT");
        TABLES.put("FollowingData", "acountUserId INTEGER, acountScreenName TEXT, followingUserId INTEGER, "
                + "followingScreenName TEXT");
        TABLES.put("GroupData", "groupId INTEGER, groupName TEXT, userId INTEGER, profileName TEXT, screenName TEXT, "
                + "profileImageUrl TEXT");
        TABLES.put("KeyWordData", "KeyWord TEXT, includeRetweet TEXT, selectLang TEXT, acountUserId INTEGER, "
                + "notify TEXT, newArrivalTweet TEXT, base64Format TEXT");
        TABLES.put("MuteData", "userId INTEGER, tweet TEXT, retweet TEXT");
        TABLES.put("NotificationData", "kindKey TEXT, notifyTime INTEGER");
        TABLES.put("PhotoData", "tweetId INTEGER, userId INTEGER, screenName TEXT, sequence INTEGER, "
                + "thumbnailUrl TEXT, largeImageUrl TEXT, directUrl TEXT, favorite TEXT");
        TABLES.put("UserData", USER_COLUMNS
                + "newArrivalTweet TEXT, newArrivalMention TEXT, newArrivalDM TEXT, lastTweet TEXT, lang TEXT");
        TABLES.put("UserListData", "listId INTEGER, listName TEXT, listFullName TEXT, listDescription TEXT, "
                + "listOwnerUserId INTEGER, listOwnerProfileName TEXT, listOwnerScreenName TEXT, "
                + "listOwnerProfileImage TEXT, slug TEXT, listMemberCount INTEGER, listSubscriberCount INTEGER, "
                + "isPublic TEXT, listOwnerAcountUserId INTEGER, listOwnerAcountScreenName TEXT");
        // Here listId comes before the shared user columns, so column positions differ from
        // UserData; reads by name are unaffected.
        TABLES.put("UserListMemberData", "listId INTEGER, " + USER_COLUMNS + "newArrival TEXT, lastTweet TEXT");
    }

    private DatabaseHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Version 1 of twipato.db. Raising this number makes SQLiteOpenHelper call onUpgrade
            // on the next open.
            super(context, "twipato.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // HashMap order is unspecified, so tables are created in no fixed order. This is
            // harmless because no table refers to another.
            for (String table : TABLES.keySet()) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + TABLES.get(table) + ")");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every table in TABLES is dropped and rebuilt, so an upgrade discards all stored
            // rows. A table no longer listed in TABLES is left in place.
            for (String table : TABLES.keySet()) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. SQLiteOpenHelper opens the database lazily, on the first
        // getReadableDatabase or getWritableDatabase call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * content://com.veltaren.Twipato.TweetData gives the table TweetData.
     */
    private static String tableOf(Uri uri) {
        String authority = uri.getAuthority();
        // The null check covers uris without an authority. A foreign authority and an unlisted
        // table name both fall through to the exception.
        if (authority != null && authority.startsWith(AUTHORITY_PREFIX)) {
            String table = authority.substring(AUTHORITY_PREFIX.length());
            if (TABLES.containsKey(table)) {
                return table;
            }
        }
        throw new IllegalArgumentException("Unknown uri: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are always null, so callers can filter and sort but not group. A null
        // projection returns every column.
        Cursor cursor = helper.getReadableDatabase().query(tableOf(uri), projection, selection, selectionArgs, null,
                null, sortOrder);
        // Registers the cursor for this uri, so a later notifyChange on it tells open cursors
        // their content changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = helper.getWritableDatabase().insert(tableOf(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing. The failure is logged,
        // null is returned, and no change is notified.
        if (rowId < 0) {
            Logger.logError(TAG, "insert failed uri=" + uri);
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
        // Observers are notified even when count is 0 and no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection deletes every row of the table, as SQLite does; observers are then
        // notified as for update.
        int count = helper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri is reported as a directory type, including one with an appended row id.
        return "vnd.android.cursor.dir/vnd.com.veltaren.Twipato." + tableOf(uri);
    }
}

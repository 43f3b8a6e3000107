/*
 * Wraps the app's content providers in static helpers. Each table has a method that turns its data
 * object into ContentValues, plus insert, update, delete and select methods that pass those values
 * or a where clause to the ContentResolver and rebuild data objects from the returned Cursor.
 * Tweets and their appended rows (mentions, links, hash tags, images) share a kindKey and tweetId,
 * so most tweet deletes remove the matching appended rows first. User lists, their members and
 * followed users are reloaded from the service through twitter4j, and stored rows are dropped
 * before new ones are written. Further helpers save key words and suggestions, reorder column
 * pages, convert Base64 text, copy files, build the storage path and read device state.
 */
package com.veltaren.Twipato;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Fragment.ConfirmDialogFragment;
import com.veltaren.Twipato.Row.AppendedImage;
import com.veltaren.Twipato.Row.HashTagEntity;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UrlEntity;
import com.veltaren.Twipato.Row.UserMention;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.db.AppendedData;
import com.veltaren.Twipato.db.AppendedTable;
import com.veltaren.Twipato.db.ColorLabelData;
import com.veltaren.Twipato.db.ColorLabelTable;
import com.veltaren.Twipato.db.ColumnPageData;
import com.veltaren.Twipato.db.ColumnPageTable;
import com.veltaren.Twipato.db.FollowingData;
import com.veltaren.Twipato.db.FollowingTable;
import com.veltaren.Twipato.db.GroupData;
import com.veltaren.Twipato.db.GroupTable;
import com.veltaren.Twipato.db.KeyWordData;
import com.veltaren.Twipato.db.KeyWordTable;
import com.veltaren.Twipato.db.MuteData;
import com.veltaren.Twipato.db.MuteTable;
import com.veltaren.Twipato.db.NotificationData;
import com.veltaren.Twipato.db.NotificationTable;
import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.db.PhotoTable;
import com.veltaren.Twipato.db.SuggestData;
import com.veltaren.Twipato.db.SuggestDataContract;
import com.veltaren.Twipato.db.TrendData;
import com.veltaren.Twipato.db.TrendDataContract;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.db.TweetDataContract;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.db.UserListMemberData;
import com.veltaren.Twipato.db.UserListMemberTable;
import com.veltaren.Twipato.db.UserListTable;
import com.veltaren.Twipato.db.UserTable;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import twitter4j.CursorSupport;
import twitter4j.PagableResponseList;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;
import twitter4j.UserList;

/**
 * Twipato DB router class
 */
public class AppDatabase {

    /**
     * Log tag for most debug lines here; some methods pass their own literal tag, such as
     * "PhotoData", or shadow it with a local variable.
     */
    public static final String TAG = AppDatabase.class.getSimpleName(); //$NON-NLS-1$

    /**
     * Cached external storage directory. The first getSdPath call fills it and later calls reuse
     * it, so the string lives for the rest of the process.
     */
    static private String sdPath;

    /**
     * Returns the account id from the newest following row whose followingUserId equals userId,
     * because rows are read in _id descending order and only the first is used. When no row
     * matches, or the query gives no cursor, acountUserId is returned instead. screenName is used
     * only in the log. For example, rows (_id 3, account 10) and (_id 5, account 20) for user 42
     * give 20.
     */
    static public long findFollowingAccountId(Context context, long userId, long acountUserId, String screenName) {

        Logger.logDebug(TAG, "getFollowingAcount start targetUserId=" + userId + ", screenName=" + screenName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        long retId = -1;

        Cursor cursor = context.getContentResolver().query(FollowingTable.CONTENT_URI, FollowingTable.COLUMNS,
                "followingUserId=" + userId, null, //$NON-NLS-1$
                "_id desc"); //$NON-NLS-1$

        // Without a cursor the caller's default account is returned at once, and no result line is
        // logged.
        if (cursor == null) {
            return acountUserId;
        } else {
            if (cursor.moveToFirst()) {
                FollowingData followingData = new FollowingData(cursor);
                retId = followingData.acountUserId;
            } else {
                // -1 is the no-match marker that is tested below before the default is returned.
                retId = -1;
            }

            if (cursor != null) {
                cursor.close();
            }

            // The screen name is looked up only when debug logging is on, since its result is used
            // only in the log line.
            if (Logger.isDebugLogging()) {
                String acountScreenName = TwitterHelper.getScreenName(retId);
                Logger.logDebug(TAG, "getFollowingAcount return following userId=" + retId + ", screenName=" + acountScreenName); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }

            // Any found account id wins over the default. Only the marker -1 falls back to
            // acountUserId.
            if (retId != -1) {
                return retId;
            }
            return acountUserId;

        }

    }

    /**
     * Puts every field of an appended row into its column, whatever the row's kind. A hash tag row
     * still puts its URL and user fields with whatever values the object holds. _id is not
     * included, so updateAppendedData picks the row through appendedData.id in its where clause
     * instead.
     */
    public static ContentValues appendedToValues(AppendedData appendedData) {
        ContentValues values = new ContentValues();
        values.put("kindKey", appendedData.kindKey);
        values.put("tweetId", appendedData.tweetId);
        values.put("kind", appendedData.kind);
        values.put("sequence", appendedData.sequence);
        values.put("userId", appendedData.userId);
        values.put("profileName", appendedData.profileName);
        values.put("screenName", appendedData.screenName);
        values.put("profileImageUrl", appendedData.profileImageUrl);
        values.put("expandedUrl", appendedData.expandedUrl);
        values.put("thumbnailUrl", appendedData.thumbnailUrl);
        values.put("largeImageUrl", appendedData.largeImageUrl);
        values.put("directUrl", appendedData.directUrl);
        values.put("hashtag", appendedData.hashtag);
        return values;
    }

    /**
     * Only userId and colorId are written. The row id stays out and becomes the update key in
     * updateColorLabel. Each conversion also logs the label's describe() text.
     */
    public static ContentValues colorLabelToValues(ColorLabelData colorLabelData) {
        ContentValues values = new ContentValues();
        values.put("userId", colorLabelData.userId);
        values.put("colorId", colorLabelData.colorId);

        Logger.logDebug(TAG, "ColorLabelData=" + colorLabelData.describe()); //$NON-NLS-1$
        return values;
    }

    /**
     * pageIndex is the display order. setColumnPageEnabled renumbers it for every page and saves
     * each page through these values.
     */
    public static ContentValues columnPageToValues(ColumnPageData columnPageData) {
        ContentValues values = new ContentValues();
        values.put("pageIndex", columnPageData.pageIndex);
        values.put("pageKind", columnPageData.pageKind);
        values.put("pageTitle", columnPageData.pageTitle);
        values.put("pageEnabled", columnPageData.pageEnabled);
        return values;
    }

    /**
     * Both the account and the followed user are stored by id and by screen name.
     * findFollowingAccountId matches on the id and findFollowingAccountIdByScreenName matches on
     * the name.
     */
    public static ContentValues followingToValues(FollowingData followingData) {
        ContentValues values = new ContentValues();
        values.put("acountUserId", followingData.acountUserId);
        values.put("acountScreenName", followingData.acountScreenName);
        values.put("followingUserId", followingData.followingUserId);
        values.put("followingScreenName", followingData.followingScreenName);
        return values;
    }

    /**
     * A group is a set of rows sharing groupId. selectGroupDatas and deleteGroupMembers both leave
     * out rows whose userId is 0, so such a row is not treated as a member and survives
     * deleteGroupMembers. Only deleteGroup and deleteAllGroups remove it.
     */
    public static ContentValues groupToValues(GroupData groupData) {
        ContentValues values = new ContentValues();
        values.put("groupId", groupData.groupId);
        values.put("groupName", groupData.groupName);
        values.put("userId", groupData.userId);
        values.put("profileName", groupData.profileName);
        values.put("screenName", groupData.screenName);
        values.put("profileImageUrl", groupData.profileImageUrl);
        return values;
    }

    /**
     * The column key is spelled "KeyWord", and selectKeyWord's selection uses the same spelling,
     * so the two must change together. selectKeyWord compares this column with the Base64 form of
     * the searched text.
     */
    public static ContentValues keyWordToValues(KeyWordData keyWordData) {
        ContentValues values = new ContentValues();
        values.put("KeyWord", keyWordData.keyWord);
        values.put("includeRetweet", keyWordData.includeRetweet);
        values.put("selectLang", keyWordData.selectLang);
        values.put("acountUserId", keyWordData.acountUserId);
        values.put("notify", keyWordData.notify);
        values.put("newArrivalTweet", keyWordData.newArrivalTweet);
        values.put("base64Format", keyWordData.base64Format);

        Logger.logDebug(TAG, "makeContentValuesKeyWordData() KeyWordData=" + keyWordData.describe()); //$NON-NLS-1$
        return values;
    }

    /**
     * Stores per-user tweet and retweet flags. The row id stays out and is used as the key in
     * updateMute.
     */
    public static ContentValues muteToValues(MuteData muteData) {
        ContentValues values = new ContentValues();
        values.put("userId", muteData.userId);
        values.put("tweet", muteData.tweet);
        values.put("retweet", muteData.retweet);

        Logger.logDebug(TAG, "MuteData=" + muteData.describe()); //$NON-NLS-1$
        return values;
    }

    /**
     * A notification row only pairs a kindKey with notifyTime. selectNotification and
     * deleteNotification find the row by kindKey.
     */
    public static ContentValues notificationToValues(NotificationData notificationData) {
        ContentValues values = new ContentValues();
        values.put("kindKey", notificationData.kindKey);
        values.put("notifyTime", notificationData.notifyTime);
        return values;
    }

    /**
     * userId, tweetId and sequence together identify a photo in isPhotoExist, which
     * insertPhotoIfAbsent checks before it inserts these values.
     */
    public static ContentValues photoToValues(PhotoData photoData) {
        ContentValues values = new ContentValues();
        values.put("tweetId", photoData.tweetId);
        values.put("userId", photoData.userId);
        values.put("screenName", photoData.screenName);
        values.put("sequence", photoData.sequence);

        values.put("thumbnailUrl", photoData.thumbnailUrl);
        values.put("largeImageUrl", photoData.largeImageUrl);
        values.put("directUrl", photoData.directUrl);
        values.put("favorite", photoData.favorite);
        return values;
    }

    /**
     * kindKey is an int for suggestions. The readers order rows by latestUsed descending, and
     * saveSuggest refreshes that value when a word is used again.
     */
    public static ContentValues suggestToValues(SuggestData suggestData) {
        ContentValues values = new ContentValues();
        values.put("kindKey", suggestData.kindKey);
        values.put("latestUsed", suggestData.latestUsed);
        values.put("keyWord", suggestData.keyWord);

        Logger.logDebug(TAG, "SuggestData=" + suggestData.describe()); //$NON-NLS-1$
        return values;
    }

    /**
     * Trend rows hold only the word and its location id. In this class, deleteAllTrends is the
     * only method that removes them.
     */
    public static ContentValues trendToValues(TrendData trendData) {
        ContentValues values = new ContentValues();
        values.put("trendWord", trendData.trendWord);
        values.put("locationId", trendData.locationId);
        return values;
    }

    /**
     * Writes every tweet column except _id. updateTweet selects the row through tweetData.id, so a
     * TweetData read from a cursor can change only its kindKey, as moveKindKeyTweets does, and
     * stay in the same row. The keys keep their own casing, such as profileImageURL, which differs
     * from profileImageUrl in the appended and user tables.
     */
    public static ContentValues tweetToValues(TweetData tweetData) {
        ContentValues values = new ContentValues();
        values.put("kindKey", tweetData.kindKey);
        values.put("tweetId", tweetData.tweetId);
        values.put("userId", tweetData.userId);
        values.put("profileName", tweetData.profileName);
        values.put("screenName", tweetData.screenName);
        values.put("protect", tweetData.protect);
        values.put("tweetDate", tweetData.tweetDate);
        values.put("tweetDateFormat", tweetData.tweetDateFormat);
        values.put("source", tweetData.source);
        values.put("clientDeveloper", tweetData.clientDeveloper);
        values.put("tweet", tweetData.tweet);
        values.put("profileImageURL", tweetData.profileImageURL);
        values.put("biggerProfileImageURL", tweetData.biggerProfileImageURL);
        values.put("originalProfileImageURL", tweetData.originalProfileImageURL);
        values.put("retweet", tweetData.retweet);
        values.put("geoEnabled", tweetData.geoEnabled);
        values.put("latitude", tweetData.latitude);
        values.put("longitude", tweetData.longitude);
        values.put("placeFullName", tweetData.placeFullName);
        values.put("inReplyToStatusId", tweetData.inReplyToStatusId);
        values.put("retweetCount", tweetData.retweetCount);
        values.put("retweetTweetId", tweetData.retweetTweetId);
        values.put("retweetUserId", tweetData.retweetUserId);
        values.put("retweetProfileName", tweetData.retweetProfileName);
        values.put("retweetScreenName", tweetData.retweetScreenName);
        values.put("retweetProfileImageURL", tweetData.retweetProfileImageURL);
        values.put("duringLine", tweetData.duringLine);
        values.put("dmLine", tweetData.dmLine);
        values.put("favorited", tweetData.favorited);
        values.put("currentUserRetweetId", tweetData.currentUserRetweetId);
        values.put("retweetedByMe", tweetData.retweetedByMe);
        values.put("sendMe", tweetData.sendMe);
        values.put("acountUserId", tweetData.acountUserId);
        values.put("lang", tweetData.lang);
        return values;

    }

    /**
     * The keys mix profileImageUrl with biggerProfileImageURL and profileBannerURL, while the Java
     * fields all spell it Url. The keys, not the field names, are the column names.
     */
    public static ContentValues userToValues(UserData userData) {
        ContentValues values = new ContentValues();
        values.put("userId", userData.userId);
        values.put("profileImageUrl", userData.profileImageUrl);
        values.put("biggerProfileImageURL", userData.biggerProfileImageUrl);
        values.put("originalProfileImageURL", userData.originalProfileImageUrl);
        values.put("profileBannerURL", userData.profileBannerUrl);
        values.put("profileName", userData.profileName);
        values.put("screenName", userData.screenName);
        values.put("protect", userData.protect);
        values.put("createDate", userData.createDate);
        values.put("lastTweetId", userData.lastTweetId);
        values.put("lastTweetDate", userData.lastTweetDate);
        values.put("statusCount", userData.statusCount);
        values.put("friendsCount", userData.friendsCount);
        values.put("followersCount", userData.followersCount);
        values.put("listedCount", userData.listedCount);
        values.put("location", userData.location);
        values.put("profileUrl", userData.profileUrl);
        values.put("profile", userData.profile);
        values.put("patrol", userData.patrol);
        values.put("rating", userData.rating);
        values.put("myAcount", userData.myAcount);
        values.put("newArrivalTweet", userData.newArrivalTweet);
        values.put("newArrivalMention", userData.newArrivalMention);
        values.put("newArrivalDM", userData.newArrivalDM);
        values.put("lastTweet", userData.lastTweet);
        values.put("lang", userData.lang);
        return values;
    }

    /**
     * Stores the list's creator on the service and also the local account the list was read for
     * (listOwnerAcountUserId). The refresh methods pass the account they queried with.
     * deleteUserListByOwnerAccount and deleteUserListsByOwnerAccount select on that column.
     */
    public static ContentValues userListToValues(UserListData listData) {
        ContentValues values = new ContentValues();
        values.put("listId", listData.listId);
        values.put("listName", listData.listName);
        values.put("listFullName", listData.listFullName);
        values.put("listDescription", listData.listDescription);
        values.put("listOwnerUserId", listData.listOwnerUserId);
        values.put("listOwnerProfileName", listData.listOwnerProfileName);
        values.put("listOwnerScreenName", listData.listOwnerScreenName);
        values.put("listOwnerProfileImage", listData.listOwnerProfileImage);
        values.put("slug", listData.slug);
        values.put("listMemberCount", listData.listMemberCount);
        values.put("listSubscriberCount", listData.listSubscriberCount);
        values.put("isPublic", listData.isPublic);
        values.put("listOwnerAcountUserId", listData.listOwnerAcountUserId);
        values.put("listOwnerAcountScreenName", listData.listOwnerAcountScreenName);
        return values;
    }

    /**
     * Copies the user profile columns plus listId. Members have one newArrival column, while users
     * have separate tweet, mention and DM flags, so these values do not match userToValues.
     */
    public static ContentValues userListMemberToValues(UserListMemberData listMemberData) {
        ContentValues values = new ContentValues();
        values.put("listId", listMemberData.listId);
        values.put("userId", listMemberData.userId);
        values.put("profileImageUrl", listMemberData.profileImageUrl);
        values.put("biggerProfileImageURL", listMemberData.biggerProfileImageUrl);
        values.put("originalProfileImageURL", listMemberData.originalProfileImageUrl);
        values.put("profileBannerURL", listMemberData.profileBannerUrl);
        values.put("profileName", listMemberData.profileName);
        values.put("screenName", listMemberData.screenName);
        values.put("protect", listMemberData.protect);
        values.put("createDate", listMemberData.createDate);
        values.put("lastTweetId", listMemberData.lastTweetId);
        values.put("lastTweetDate", listMemberData.lastTweetDate);
        values.put("statusCount", listMemberData.statusCount);
        values.put("friendsCount", listMemberData.friendsCount);
        values.put("followersCount", listMemberData.followersCount);
        values.put("listedCount", listMemberData.listedCount);
        values.put("location", listMemberData.location);
        values.put("profileUrl", listMemberData.profileUrl);
        values.put("profile", listMemberData.profile);
        values.put("patrol", listMemberData.patrol);
        values.put("rating", listMemberData.rating);
        values.put("myAcount", listMemberData.myAcount);
        values.put("newArrival", listMemberData.newArrival);
        values.put("lastTweet", listMemberData.lastTweet);
        return values;
    }

    /**
     * Returns the first row with this tweetId under any kindKey, or null when none exists or no
     * cursor comes back. The same tweet can be stored under several kind keys and no sort order is
     * given, so the provider decides which copy is returned.
     */
    static public TweetData selectTweetDataById(Context context, long tweetId) {

        Logger.logDebug(TAG, "selectTweetData() start"); //$NON-NLS-1$

        TweetData tweetData = null;

        Cursor cursor = context.getContentResolver().query(TweetDataContract.CONTENT_URI, TweetDataContract.COLUMNS,
                "tweetId=" + tweetId, null, //$NON-NLS-1$
                null);
        if (cursor == null) {
            return tweetData;
        } else {
            if (cursor.moveToFirst()) {
                tweetData = new TweetData(cursor);
                if (Logger.isDebugLogging()) {
                    Logger.logDebug(TAG, "TweetData=" + tweetData.describe()); //$NON-NLS-1$
                }

            }
            if (cursor != null) {
                cursor.close();
            }
            return tweetData;
        }
    }

    /**
     * Returns the next page of photos, newest tweet first and then by sequence, holding at most
     * pagingState.count photos. pagingState is moved to the last photo returned, so the next call
     * continues after it. targetUserId 0 selects photos of every user. The query already limits
     * rows to tweetId <= pagingState.tweetId. Rows of that same tweet with a sequence at or below
     * the saved one are skipped in the loop.
     */
    static public ArrayList selectPhotoDataPage(Context context, long targetUserId, TweetPageState pagingState) {

        Logger.logDebug(TAG, "selectPhotoDataPage start"); //$NON-NLS-1$

        ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>();

        String whereStr;
        if (targetUserId == 0) {
            whereStr = "tweetId<=" + String.valueOf(pagingState.tweetId); //$NON-NLS-1$
        } else {
            whereStr = "userId=" + String.valueOf(targetUserId) + " and tweetId" //$NON-NLS-1$ //$NON-NLS-2$
                     + "<=" + String.valueOf(pagingState.tweetId); //$NON-NLS-1$
        }

        Cursor cursor = context.getContentResolver().query(PhotoTable.CONTENT_URI, PhotoTable.COLUMNS, whereStr, null,
                "tweetId desc, sequence"); //$NON-NLS-1$
        if (cursor == null) {
            return photoDatas;
        } else {
            boolean startPage = false;
            int resultCount = 0;

            if (cursor.moveToFirst()) {
                PhotoData photoData;
                do {
                    photoData = new PhotoData(cursor);
                    // the page starts right after the last photo of the previous page
                    if (startPage == false) {
                        // For the tweet the last page ended on, only its later images belong to
                        // this page. With the state at tweet 900, sequence 2, rows 900/1 and 900/2
                        // are skipped and the page starts at 900/3.
                        if (photoData.tweetId == pagingState.tweetId && photoData.sequence > pagingState.sequence) {
                            startPage = true;
                        }
                        // Any older tweet starts the page, whether or not the saved tweet had more
                        // images. Once the page has started, every following row is taken.
                        if (photoData.tweetId < pagingState.tweetId) {
                            startPage = true;
                        }
                    }

                    if (startPage == false) {
                        continue;
                    }

                    photoDatas.add(photoData);
                    resultCount++;

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("PhotoData", "PhotoData=" + photoData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }

                    // The state advances with each photo added, so after the loop it points at the
                    // last one. When the page is empty the state stays as it was.
                    pagingState.tweetId = photoData.tweetId;
                    pagingState.sequence = photoData.sequence;

                    // The check comes after the add, so a count of 0 or below still returns one
                    // photo. For example, with count 0 the first added photo makes resultCount 1
                    // and the loop stops.
                    if (resultCount >= pagingState.count) {
                        break;
                    }

                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            return photoDatas;
        }
    }

    /**
     * Lists every tweet of one timeline key, highest tweetId first. kindKey goes in as a selection
     * argument, so its characters are matched literally.
     */
    static public ArrayList selectTweetDatasByKindKey(Context context, String kindKey) {

        Logger.logDebug(TAG, "selectTweetDatas() start"); //$NON-NLS-1$

        ArrayList<TweetData> tweetDatas = new ArrayList<TweetData>();

        String whereStr = "kindKey=?"; //$NON-NLS-1$
        Cursor cursor = context.getContentResolver().query(TweetDataContract.CONTENT_URI, TweetDataContract.COLUMNS,
                whereStr, new String[] { kindKey }, "tweetId desc"); //$NON-NLS-1$
        if (cursor == null) {
            return tweetDatas;
        } else {
            if (cursor.moveToFirst()) {
                TweetData tweetData;
                do {
                    tweetData = new TweetData(cursor);
                    tweetDatas.add(tweetData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("TweetData", "TweetData=" + tweetData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return tweetDatas;
        }
    }

    /**
     * Asks the suggestion provider under the app's search authority for matches to word and
     * collects the suggest_intent_query text of each row. A null word is sent as "%". With
     * showToast set, an empty result shows the non_suggestion toast, but only when a cursor came
     * back. A null cursor returns the empty list without a toast.
     */
    static public ArrayList selectSuggestions(Context context, String word, boolean showToast) {

        Logger.logDebug(TAG, "selectSuggestions() start"); //$NON-NLS-1$

        ArrayList<String> searchSuggestions = new ArrayList<String>();

        Uri.Builder uriBuilder = new Uri.Builder(). //
                scheme(ContentResolver.SCHEME_CONTENT).
                authority("com.veltaren.Twipato.search"); //$NON-NLS-1$
        uriBuilder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);

        Uri uri = uriBuilder.build();
        String[] selectArgs = null;
        if (word == null) {
            selectArgs = new String[] {
                "%" //$NON-NLS-1$
            };
        } else {
            selectArgs = new String[] {
                word
            };
        }
        // The selection " ? " names no column. It only serves to pass selectArgs, whose single
        // element is the search text.
        Cursor cursor = context.getContentResolver().query(uri, null, " ? ", selectArgs, null); //$NON-NLS-1$
        if (cursor == null) {
            Logger.logDebug(TAG, "cursor == null"); //$NON-NLS-1$
        } else {
            if (cursor.moveToFirst()) {
                // The column index is looked up once, before the loop, and reused for every row.
                int intentQueryColumn = cursor.getColumnIndex("suggest_intent_query"); //$NON-NLS-1$
                String searchSuggestion;
                do {
                    searchSuggestion = cursor.getString(intentQueryColumn);
                    searchSuggestions.add(searchSuggestion);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug(TAG, "SearchSuggestion=" + searchSuggestion); //$NON-NLS-1$
                    }
                } while (cursor.moveToNext());
            } else {
                Logger.logDebug(TAG, "cursor.moveToFirst() == false"); //$NON-NLS-1$
            }
            if (cursor != null) {
                cursor.close();
            }
            if (showToast && searchSuggestions.size() == 0) {
                Toast.makeText(context, R.string.non_suggestion, Toast.LENGTH_SHORT).show();
            }
        }
        return searchSuggestions;
    }

    /**
     * Removes stored photos of users for whom the application holds no user row.
     * deletePhotosByUserId runs once per listed photo, so for a user with three photos the first
     * call removes all three and the other two calls match nothing.
     */
    public static void deleteUnlinkedPhotos(Context context, TwipatoApp application) {

        // The lock is the context object itself, so it only orders callers that pass the same
        // instance.
        synchronized (context) {
            ArrayList<PhotoData> photoDatas = selectPhotos(context);

            final ArrayList<PhotoData> deletePhotos = new ArrayList<PhotoData>();
            deletePhotos.clear();

            // photos of users that are no longer known
            for (PhotoData photoData : photoDatas) {
                if (application.hasUserRow(photoData.userId) == false) {
                    deletePhotos.add(photoData);
                }
            }

            for (PhotoData photoData : deletePhotos) {
                deletePhotosByUserId(context, photoData.userId);
            }
        }
    }

    /**
     * Moves every tweet and appended row from fromKindKey to toKindKey by reading the rows and
     * updating each one by its _id. Rows already stored under toKindKey are kept, so a tweet
     * present under both keys ends up twice under toKindKey.
     */
    public static void moveKindKeyTweets(Context context, String fromKindKey, String toKindKey) {

        Logger.logDebug(TAG, "updateTweetData() start " //$NON-NLS-1$
                + "SourceKindKey=" + fromKindKey //$NON-NLS-1$
                + ", copyKindKey=" + toKindKey); //$NON-NLS-1$

        // Tweets are moved first, then appended rows. The result of each update is not checked,
        // and the loop goes on with the next row.
        ArrayList<TweetData> tweetDatas = selectTweetDatasByKindKey(context, fromKindKey);
        for (TweetData tweetData : tweetDatas) {
            tweetData.kindKey = toKindKey;
            updateTweet(context, tweetData);
        }

        ArrayList<AppendedData> appendedDatas = selectAppendedDatasByKindKey(context, fromKindKey);
        for (AppendedData appendedData : appendedDatas) {
            appendedData.kindKey = toKindKey;
            updateAppendedData(context, appendedData);
        }
    }

    /**
     * Saves a batch of TweetRows under kindKey. For each row it first inserts the appended rows:
     * mentions as "user", URLs as "web_url", hash tags as "hash_tag" and images as "image_url". It
     * then inserts the tweet itself. Nothing here checks for a stored copy, so storing the same
     * tweet twice under one kindKey gives two tweet rows and a double set of appended rows.
     */
    public static void storeTweetRows(Context context, ArrayList<TweetRow> tweetRows, String kindKey) {

        Logger.logDebug(TAG,
                "storeTweetData start " + "tweetRows.size()=" + tweetRows.size() + ", kindKey=" + kindKey); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$

        for (int i = 0, size = tweetRows.size(); i < size && tweetRows.size() >= i; i++) {
            TweetRow tweetRow = tweetRows.get(i);
            // Rows with tweetId 0 are not stored at all: they get neither appended rows nor a
            // tweet row.
            if (tweetRow.tweetId == 0) {
                continue;
            }

            // kindKey is set on the row before putTweetData builds the TweetData from it. The
            // caller's TweetRow keeps this kindKey afterwards.
            tweetRow.kindKey = kindKey;

            TweetData tweetData = tweetRow.putTweetData();

            // sequence restarts at 0 for each kind and is incremented before use. A tweet with two
            // mentions and one hash tag therefore gets user 1, user 2 and hash_tag 1.
            // selectAppendedDatas sorts by kind and then sequence to get this order back.
            int sequence = 0;
            for (UserMention userMention : tweetRow.userMentions) {
                AppendedData appendedData = new AppendedData();
                appendedData.kindKey = kindKey;
                appendedData.tweetId = tweetRow.tweetId;
                appendedData.kind = "user"; //$NON-NLS-1$
                appendedData.sequence = ++sequence;
                appendedData.userId = userMention.userId;
                appendedData.profileName = userMention.profileName;
                appendedData.screenName = userMention.screenName;
                // For mentions, the mini profile image URL is stored as profileImageUrl.
                appendedData.profileImageUrl = userMention.userMiniProfileImageUrl;
                insertAppendedData(context, appendedData);
                Logger.logDebug(TAG, "insertAppendedData: " + appendedData.describe()); //$NON-NLS-1$
            }

            sequence = 0;
            for (UrlEntity urlEntity : tweetRow.urlEntities) {
                AppendedData appendedData = new AppendedData();
                appendedData.kindKey = kindKey;
                appendedData.tweetId = tweetRow.tweetId;
                appendedData.kind = "web_url"; //$NON-NLS-1$
                appendedData.sequence = ++sequence;
                appendedData.expandedUrl = urlEntity.expandedUrl;
                insertAppendedData(context, appendedData);
                Logger.logDebug(TAG, "insertAppendedData: " + appendedData.describe()); //$NON-NLS-1$
            }

            sequence = 0;
            for (HashTagEntity hashTagEntity : tweetRow.hashTags) {
                AppendedData appendedData = new AppendedData();
                appendedData.kindKey = kindKey;
                appendedData.tweetId = tweetRow.tweetId;
                appendedData.kind = "hash_tag"; //$NON-NLS-1$
                appendedData.sequence = ++sequence;
                appendedData.hashtag = hashTagEntity.hashtag;
                insertAppendedData(context, appendedData);
                Logger.logDebug(TAG, "insertAppendedData: " + appendedData.describe()); //$NON-NLS-1$
            }

            sequence = 0;
            for (AppendedImage image : tweetRow.imageUrls) {
                AppendedData appendedData = new AppendedData();
                appendedData.kindKey = kindKey;
                appendedData.tweetId = tweetRow.tweetId;
                appendedData.kind = "image_url"; //$NON-NLS-1$
                appendedData.sequence = ++sequence;
                // Image rows record the tweet author's userId, while mention rows record the
                // mentioned user's id. deleteAppendedByUserId matches either kind.
                appendedData.userId = tweetRow.userId;
                appendedData.thumbnailUrl = image.thumbnailUrl;
                appendedData.largeImageUrl = image.largeImageUrl;
                appendedData.directUrl = image.directUrl;
                insertAppendedData(context, appendedData);
                Logger.logDebug(TAG, "insertAppendedData: " + appendedData.describe()); //$NON-NLS-1$
            }

            // The tweet row is inserted last, after all of its appended rows.
            insertTweet(context, tweetData);
        }
    }

    /**
     * Rebuilds all stored lists and members from the service. Everything is deleted first. Then,
     * for each of the app's accounts, the lists returned by getUserLists are inserted with that
     * account as owner account, and their members are fetched. A TwitterException for one account
     * is passed to application.showError and the loop goes on with the next account, so the tables
     * keep whatever was inserted before the failure.
     */
    public static void refreshUserLists(Context context, Twitter twitter, TwipatoApp application) {

        Logger.logDebug(TAG, "refreshUserListData() start"); //$NON-NLS-1$

        deleteAllUserLists(context);

        ArrayList<Long> ids = TwitterHelper.getMyUserIds();
        Logger.logDebug(TAG, "ids.size()=" + ids.size()); //$NON-NLS-1$

        for (long myUserId : ids) {

            Logger.logDebug(TAG, "myUserId=" + myUserId); //$NON-NLS-1$

            // The twitter parameter is replaced by a client for each account before any request,
            // so the client passed in is never used.
            twitter = TwitterHelper.getTwitter(context, myUserId);

            try {

                Logger.logDebug(TAG, "twitter.getUserLists call"); //$NON-NLS-1$
                ResponseList<UserList> userLists = twitter.getUserLists(myUserId);

                if (userLists.size() > 0) {
                    for (UserList userList : userLists) {

                        Logger.logDebug(TAG, "userList.getName()=" + userList.getName()); //$NON-NLS-1$

                        insertUserList(context, new UserListData(userList, myUserId));
                        // owner is true when any of the app's accounts created the list. That
                        // raises the member limit in fetchUserListMembers.
                        boolean owner = TwitterHelper.isMyAccount(userList.getUser().getId());

                        fetchUserListMembers(context, twitter, application, userList.getId(), owner);
                    }
                }

            } catch (TwitterException e) {

                application.showError(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Reloads one list. Its stored row and members are deleted under every owner account.
     * showUserList then fetches it, and it is inserted again under listOwnerAcountUserId together
     * with its members. If the request throws, the error is shown and the list stays deleted.
     */
    public static void refreshUserList(Context context, Twitter twitter, TwipatoApp application, long listId,
            long listOwnerAcountUserId) {

        deleteUserListAndMembers(context, listId);

        try {

            Logger.logDebug(TAG, "showUserList start"); //$NON-NLS-1$
            UserList userList;

            userList = twitter.showUserList(listId);

            Logger.logDebug(TAG, "showUserList end"); //$NON-NLS-1$

            // A null result leaves the list removed locally.
            if (userList != null) {

                insertUserList(context, new UserListData(userList, listOwnerAcountUserId));

                boolean owner = TwitterHelper.isMyAccount(userList.getUser().getId());

                fetchUserListMembers(context, twitter, application, userList.getId(), owner);
            }

        } catch (TwitterException e) {
            application.showError(e);
            e.printStackTrace();
        }
    }

    /**
     * Pages through the list's members with the twitter4j cursor and inserts each one, until
     * maxCount members are stored or the next cursor is 0. A member is marked enabled and gets the
     * user's rating only when the application holds a UserRow for it. Otherwise it is disabled
     * with rating 0. TwitterException goes to the caller.
     */
    private static void fetchUserListMembers(Context context, Twitter twitter, TwipatoApp application, long listId,
            boolean owner) throws TwitterException {
        int count;
        long nextCursor = CursorSupport.START;

        // lists owned by one of the accounts load more members
        int maxCount;
        // Lists created by one of the app's accounts take up to 500 members and other lists take
        // 15. A 40-member list created by someone else stores only its first 15 members.
        if (owner) {
            count = 0;
            maxCount = 500;
        } else {
            count = 0;
            maxCount = 15;
        }

        do {
            Logger.logDebug(TAG, "getUserListMembers start"); //$NON-NLS-1$
            PagableResponseList<User> userListMembers = twitter.getUserListMembers(listId, nextCursor);
            // The cursor for the following page is saved before this page is stored. After the
            // page, the loop ends when that cursor is 0.
            nextCursor = userListMembers.getNextCursor();
            Logger.logDebug(TAG, "getUserListMembers size=" + userListMembers.size()); //$NON-NLS-1$

            for (User user : userListMembers) {
                UserListMemberData member = new UserListMemberData(listId, user);
                member.setEnabled(false);
                member.rating = 0;

                UserRow userRow = application.getUserRow(member.userId);
                if (userRow != null) {
                    member.setEnabled(true);
                    member.rating = userRow.rating;
                }

                // insertUserListMember deletes any earlier row for the same list and user first,
                // so reading a list again does not duplicate its members.
                insertUserListMember(context, member);

                // count starts at 0 on every call and is compared after the insert. A large list
                // therefore stores exactly maxCount members, and the return leaves the remaining
                // pages unread.
                if (++count == maxCount) {
                    return;
                }
            }
        } while (nextCursor != 0);
    }

    /**
     * Copies src to dest through FileChannel.transferTo after deleting dest. The result of the
     * delete is ignored. IOExceptions are printed and not rethrown, so the caller gets no failure
     * signal. On success the streams are closed through their channels; in the catch path they are
     * closed directly.
     */
    public static void copyFile(String src, String dest) {
        File f = new File(dest);
        f.delete();

        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(src);
            fout = new FileOutputStream(dest);

            FileChannel fcin = fin.getChannel();
            FileChannel fcout = fout.getChannel();
            // The whole source, from position 0 to its current size, is passed in a single
            // transferTo call.
            fcin.transferTo(0, fcin.size(), fcout);
            fcin.close();
            fcout.close();

        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (fin != null) {
                    fin.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Decides the edition from this class's fully qualified name: the result is true when "Pro"
     * appears at any position after the first character. saveKeyWord uses it to allow more than
     * two key words.
     */
    public static boolean isProVersion() {
        if (AppDatabase.class.getName().indexOf("Pro") > 0) { //$NON-NLS-1$
            return true;
        } else {
            return false;

        }
    }

    /**
     * Clears the tweet table only. Appended rows stay until deleteAllAppendedData or a per-key
     * delete removes them.
     */
    public static boolean deleteAllTweets(Context context) {
        Logger.logDebug(TAG, "deleteAllTweetData start"); //$NON-NLS-1$

        context.getContentResolver().delete(TweetDataContract.CONTENT_URI, null, null);
        return true;
    }

    /**
     * Turns one column page on or off, then renumbers all pages so enabled pages come first,
     * followed by disabled ones. Enabling makes the page the current page. Disabling the current
     * page makes its stored neighbour current. Nothing is written when the page is not found or
     * already has the wanted state. The return value is always isEnable.
     */
    public static boolean setColumnPageEnabled(Context context, int pageKind, boolean isEnable) {

        Logger.logDebug(TAG, "setEnableColumnPage start pageKind=" + pageKind + ", isEnable=" + isEnable); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        ArrayList<ColumnPageData> onPages = new ArrayList<ColumnPageData>();
        ArrayList<ColumnPageData> offPages = new ArrayList<ColumnPageData>();

        ColumnPageData targetPage = null;
        ColumnPageData backupPage = null;
        // Condition 0 loads every page in pageIndex order, so i is the page's position in the
        // stored order.
        ArrayList<ColumnPageData> pages = selectColumnPages(context, 0);
        for (int i = 0; i < pages.size(); i++) {
            ColumnPageData page = pages.get(i);
            if (page.isPageEnabled()) {
                onPages.add(page);
            } else {
                offPages.add(page);
            }
            if (page.pageKind == pageKind) {
                targetPage = page;
                // The neighbour is the next page when the target is first, otherwise the previous
                // one. For pages home, mentions, search, the neighbour of mentions is home.
                if (i == 0) {
                    backupPage = pages.get(i + 1);
                }
                if (i > 0) {
                    backupPage = pages.get(i - 1);
                }

            }
        }

        boolean stateDiffers = false;
        if (targetPage != null) {
            if (targetPage.isPageEnabled() != isEnable) {
                stateDiffers = true;
            }
        }
        if (stateDiffers) {
            targetPage.setPageEnabled(isEnable);

            // An enabled page goes to the end of the enabled group and becomes the current page.
            if (isEnable) {
                onPages.add(targetPage);

                Preferences.putInt(context, "key_current_page", targetPage.pageKind);

                for (int i = 0; i < offPages.size(); i++) {
                    if (offPages.get(i).pageKind == pageKind) {
                        offPages.remove(i);
                        break;
                    }
                }

            } else {
                offPages.add(targetPage);

                // The home page is the fallback current page when the preference is unset.
                if (Preferences.getInt(context, "key_current_page", TwipatoActivity.PAGE_HOME) == targetPage.pageKind) {
                    // The neighbour becomes current whether or not it is enabled itself.
                    Preferences.putInt(context, "key_current_page", backupPage.pageKind);

                }

                for (int i = 0; i < onPages.size(); i++) {
                    if (onPages.get(i).pageKind == pageKind) {
                        onPages.remove(i);
                        break;
                    }
                }

            }
            // The new order is the enabled pages followed by the disabled ones. Take A and B
            // enabled and C disabled: enabling C gives A, B, C, and disabling A gives B, C, A.
            onPages.addAll(offPages);

            if (Logger.isDebugLogging()) {
                for (ColumnPageData page : onPages) {
                    Logger.logDebug(TAG, "onPages ColumnPageData " + page.describe()); //$NON-NLS-1$
                }
            }

            // pageIndex is rewritten from 0 for every page and saved by _id, so the stored order
            // matches the list even for pages whose state did not change.
            int pageIndex = 0;
            for (int i = 0; i < onPages.size(); i++) {
                ColumnPageData page = onPages.get(i);
                page.pageIndex = pageIndex++;
                updateColumnPage(context, page);
            }

            // Reading the pages back is done only to log the stored result.
            if (Logger.isDebugLogging()) {
                ArrayList<ColumnPageData> storedPages = selectColumnPages(context, 0);
                for (ColumnPageData page : storedPages) {
                    Logger.logDebug(TAG, "ColumnPageData " + page.describe()); //$NON-NLS-1$
                }
            }
        }
        return isEnable;
    }

    /**
     * Deletes the row for this list and account, then drops members whose listId no longer has any
     * stored list. Members stay if the same list is still stored under another account, because
     * that check looks at listId only.
     */
    public static boolean deleteUserListByOwnerAccount(Context context, long listId, long listOwnerAcountUserId) {
        context.getContentResolver().delete(
                UserListTable.CONTENT_URI,
                "listId=" + String.valueOf(listId) + " and "
                        + "listOwnerAcountUserId=" + String.valueOf(listOwnerAcountUserId), null);

        deleteUnlistedUserListMembers(context);

        return true;
    }

    /**
     * Inserts without a duplicate check. The return value is true whatever the provider does.
     */
    public static boolean insertAppendedData(Context context, AppendedData appendedData) {

        context.getContentResolver().insert(AppendedTable.CONTENT_URI, appendedToValues(appendedData));

        return true;
    }

    public static boolean insertColorLabel(Context context, ColorLabelData colorLabelData) {

        context.getContentResolver().insert(ColorLabelTable.CONTENT_URI, colorLabelToValues(colorLabelData));

        return true;
    }

    public static boolean insertColumnPage(Context context, ColumnPageData columnPageData) {

        context.getContentResolver().insert(ColumnPageTable.CONTENT_URI, columnPageToValues(columnPageData));

        return true;
    }

    /**
     * Deleting the pair of account and followed user first keeps at most one row per pair.
     */
    public static boolean insertFollowing(Context context, FollowingData followingData) {
        deleteFollowing(context, followingData);
        context.getContentResolver().insert(FollowingTable.CONTENT_URI, followingToValues(followingData));
        return true;
    }

    public static boolean insertGroup(Context context, GroupData groupData) {

        context.getContentResolver().insert(GroupTable.CONTENT_URI, groupToValues(groupData));

        return true;
    }

    /**
     * Inserts without a duplicate check; saveKeyWord checks for duplicates before it calls this.
     */
    public static boolean insertKeyWord(Context context, KeyWordData keyWord) {

        context.getContentResolver().insert(KeyWordTable.CONTENT_URI, keyWordToValues(keyWord));

        return true;
    }

    public static boolean insertMute(Context context, MuteData muteData) {

        context.getContentResolver().insert(MuteTable.CONTENT_URI, muteToValues(muteData));

        return true;
    }

    public static boolean insertNotification(Context context, NotificationData notificationData) {

        context.getContentResolver().insert(NotificationTable.CONTENT_URI, notificationToValues(notificationData));

        return true;
    }

    /**
     * Returns true only when no photo with the same userId, tweetId and sequence was found and an
     * insert was issued. false means a match already exists.
     */
    public static boolean insertPhotoIfAbsent(Context context, PhotoData photoData) {

        if (isPhotoExist(context, photoData) == false) {
            context.getContentResolver().insert(PhotoTable.CONTENT_URI, photoToValues(photoData));
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null cursor counts as no match, so insertPhotoIfAbsent goes on to insert.
     */
    static private boolean isPhotoExist(Context context, PhotoData photoData) {
        Cursor cursor = context.getContentResolver().query(
                PhotoTable.CONTENT_URI,
                PhotoTable.COLUMNS,
                "userId=" + String.valueOf(photoData.userId) + " and tweetId" //$NON-NLS-1$ //$NON-NLS-2$
                        + "=" + String.valueOf(photoData.tweetId) + " and sequence=" //$NON-NLS-1$ //$NON-NLS-2$
                        + String.valueOf(photoData.sequence), null, null);
        if (cursor == null) {
            return false;
        } else {
            boolean exists = cursor.moveToFirst();
            cursor.close();
            return exists;
        }
    }

    public static boolean insertSuggest(Context context, SuggestData suggestData) {

        context.getContentResolver().insert(SuggestDataContract.CONTENT_URI, suggestToValues(suggestData));

        return true;
    }

    public static boolean insertTrend(Context context, TrendData trendData) {

        context.getContentResolver().insert(TrendDataContract.CONTENT_URI, trendToValues(trendData));

        return true;
    }

    /**
     * No duplicate check; storeTweetRows calls this once per row after inserting the row's
     * appended data.
     */
    public static boolean insertTweet(Context context, TweetData tweetData) {

        Logger.logDebug(TAG, "insertTweetData start"); //$NON-NLS-1$

        context.getContentResolver().insert(TweetDataContract.CONTENT_URI, tweetToValues(tweetData));

        return true;
    }

    /**
     * No duplicate check; updateUser, selectUserData and deleteUsersByUserId all work on userId.
     */
    public static boolean insertUser(Context context, UserData userData) {

        context.getContentResolver().insert(UserTable.CONTENT_URI, userToValues(userData));

        return true;
    }

    public static boolean insertUserList(Context context, UserListData userListData) {

        context.getContentResolver().insert(UserListTable.CONTENT_URI, userListToValues(userListData));

        return true;
    }

    /**
     * Replaces any row for the same listId and userId, so each user appears once per list.
     */
    public static boolean insertUserListMember(Context context, UserListMemberData userListMemberData) {

        deleteUserListMember(context, userListMemberData.listId, userListMemberData.userId);

        context.getContentResolver().insert(UserListMemberTable.CONTENT_URI, userListMemberToValues(userListMemberData));

        return true;
    }

    /**
     * Scans the running services for one whose class name equals serviceClass's fully qualified
     * name. Integer.MAX_VALUE is passed as the limit so the list is not cut short.
     */
    public static boolean isServiceRunning(Context context, Class serviceClass) {

        Logger.logDebug(TAG, "isServiceRunning() start"); //$NON-NLS-1$

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo service : services) {
            Logger.logDebug(TAG, "service: " + service.service.getClassName() + " : " + service.started); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Logger.logDebug(TAG, serviceClass.getName() + " is running!!"); //$NON-NLS-1$
                Logger.logDebug(TAG, "isServiceRunning() ture end"); //$NON-NLS-1$
                return true;
            }
        }

        Logger.logDebug(TAG, "isServiceRunning() false end"); //$NON-NLS-1$
        return false;
    }

    /**
     * True when a tweet with this id is stored under kindKey. Copies under other kind keys do not
     * count, and a null cursor gives false.
     */
    static public boolean isTweetExist(Context context, String kindKey, long tweetId) {

        Logger.logDebug(TAG, "isExistTweetData() start"); //$NON-NLS-1$

        boolean exists = false;
        String whereStr = "kindKey=? and tweetId=" //$NON-NLS-1$
                        + tweetId;

        Cursor cursor = context.getContentResolver().query(TweetDataContract.CONTENT_URI, TweetDataContract.COLUMNS,
                whereStr, new String[] { kindKey }, null);
        if (cursor == null) {
            return exists;
        } else {
            exists = cursor.moveToFirst();
            if (cursor != null) {
                cursor.close();
            }
            return exists;
        }
    }

    /**
     * Saves a key word from the UI and reports whether it was stored. A word whose text matches
     * another key word is refused, with the keyword_exist toast if showExistToast is set. Outside
     * the Pro edition a new word is refused once two are stored, with an upgrade dialog if
     * confirmProUpgrade is set. A stored word is updated with its new-arrival flag cleared. If its
     * text changed, its old search results and notification are removed. A new word is inserted.
     */
    static public boolean saveKeyWord(android.support.v4.app.FragmentActivity activity, KeyWordData saveKeyWord,
            boolean confirmProUpgrade, boolean showExistToast, boolean showSavedDialog) {

        ArrayList<KeyWordData> keyWords = AppDatabase.selectKeyWords(activity);

        // an existing key word whose text was edited
        boolean keyWordChanged = false;
        // id -1 marks a word that is not yet stored. For a stored word, keyWordChanged stays true
        // unless the stored row with the same id has the same text, so renaming "cat" to "dog"
        // sets it.
        if (saveKeyWord.id != -1) {
            keyWordChanged = true;
            for (KeyWordData keyWord : keyWords) {
                if (keyWord.id == saveKeyWord.id
                        && keyWord.getKeyWordText().equals(saveKeyWord.getKeyWordText())) {
                    keyWordChanged = false;
                    break;
                }
            }
        }

        boolean isExist = false;
        for (KeyWordData keyWord : keyWords) {
            // Only the same text under a different id counts as a duplicate, so a word saved again
            // unchanged does not match itself.
            if (keyWord.id != saveKeyWord.id && keyWord.getKeyWordText().equals(saveKeyWord.getKeyWordText())) {
                if (showExistToast) {
                    Toast.makeText(activity, R.string.keyword_exist, Toast.LENGTH_SHORT).show();
                }
                isExist = true;
                break;
            }
        }

        if (!isExist) {
            // Only new words are limited. With two words stored, a third is refused in the free
            // edition, while either of the two can still be edited.
            if (((AppDatabase.isProVersion() == false)//
                            && (saveKeyWord.id == -1)//
                            && (keyWords.size() >= 2))) {
                if (confirmProUpgrade) {
                    String message = activity.getString(R.string.pro_upgrade8);
                    Bundle args = new Bundle();
                    args.putString("title", activity.getString(R.string.confirm)); //$NON-NLS-1$
                    args.putString("message", message); //$NON-NLS-1$
                    args.putInt("positiveId", R.string.ok); //$NON-NLS-1$

                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.setArguments(args);
                    confirmDialogFragment.show(activity.getSupportFragmentManager(),

                            ConfirmDialogFragment.TAG);
                }
            } else {
                if (saveKeyWord.id != -1) {
                    // update
                    saveKeyWord.setNewArrivalTweet(false);
                    AppDatabase.updateKeyWord(activity, saveKeyWord);
                    if (keyWordChanged) {
                        // drop the results and the notification of the old search
                        deleteTweetsByKindKey(activity, "!QUERY:" + saveKeyWord.id); //$NON-NLS-1$
                        // The notification is cancelled by tag and id. The id is 500000000 plus
                        // the key word id, so key word 7 uses 500000007. Both must equal the tag
                        // and id it was posted with.
                        String latestKindKey = "!QUERY_LATEST:" + saveKeyWord.id; //$NON-NLS-1$
                        deleteTweetsByKindKey(activity, latestKindKey);
                        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(
                                latestKindKey, 500000000 + saveKeyWord.id);
                    }
                } else {
                    // insert
                    AppDatabase.insertKeyWord(activity, saveKeyWord);
                }

                // The saved dialog is shown after both updates and inserts.
                if (showSavedDialog) {
                    String message = activity.getString(R.string.keyword_saved);
                    Bundle args = new Bundle();
                    args.putString("title", activity.getString(R.string.confirm)); //$NON-NLS-1$
                    args.putString("message", message); //$NON-NLS-1$
                    args.putInt("positiveId", R.string.ok); //$NON-NLS-1$

                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.setArguments(args);
                    confirmDialogFragment.show(activity.getSupportFragmentManager(),

                            ConfirmDialogFragment.TAG);
                }
                // true only after a save. A refusal by the duplicate check or by the free-edition
                // limit falls through to false.
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the stored tweet with the highest tweetId for kindKey, or null when there is none.
     * It takes the first row of the tweetId descending order.
     */
    static public TweetData selectLatestTweetData(Context context, String kindKey) {

        Logger.logDebug(TAG, "selectTweetData() start"); //$NON-NLS-1$

        TweetData tweetData = null;

        String whereStr = "kindKey=?"; //$NON-NLS-1$

        Cursor cursor = context.getContentResolver().query(TweetDataContract.CONTENT_URI, TweetDataContract.COLUMNS,
                whereStr, new String[] { kindKey }, "tweetId desc"); //$NON-NLS-1$
        if (cursor == null) {
            return tweetData;
        } else {
            if (cursor.moveToFirst()) {
                tweetData = new TweetData(cursor);
                if (Logger.isDebugLogging()) {
                    Logger.logDebug(TAG, "TweetData=" + tweetData.describe()); //$NON-NLS-1$
                }

            }
            if (cursor != null) {
                cursor.close();
            }
            return tweetData;
        }
    }

    /**
     * Decodes Base64 text into a string with the platform default charset. An empty input gives an
     * empty string without decoding. Input that fails to decode comes back unchanged, after the
     * exception is printed.
     */
    public static String decodeBase64(String src) {
        String dest;
        if (src.isEmpty()) {
            dest = ""; //$NON-NLS-1$
        } else {
            try {
                dest = new String(Base64.decode(src, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                dest = src;
            }
            Logger.logDebug(TAG, "decodeBase64() src=" + src + " return=" + dest); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return dest;
    }

    /**
     * Like refreshUserLists, but limited to lists created by the app's accounts. For each account
     * it deletes the lists stored with that account as listOwnerUserId, then reads that account's
     * lists again and keeps those whose creator is any of the app's accounts. Errors are only
     * printed, while refreshUserLists shows them.
     */
    public static void refreshOwnedUserLists(Context context, Twitter twitter, TwipatoApp application) {

        Logger.logDebug(TAG, "refreshUserListDataOnlyOwner() start"); //$NON-NLS-1$

        ArrayList<Long> ids = TwitterHelper.getMyUserIds();
        Logger.logDebug(TAG, "ids.size()=" + ids.size()); //$NON-NLS-1$

        for (long myUserId : ids) {

            Logger.logDebug(TAG, "myUserId=" + myUserId); //$NON-NLS-1$

            // The delete runs before the request, so a failed request leaves this account's lists
            // removed.
            deleteUserListsByOwner(context, myUserId);

            twitter = TwitterHelper.getTwitter(context, myUserId);

            try {

                Logger.logDebug(TAG, "twitter.getUserLists call"); //$NON-NLS-1$
                ResponseList<UserList> userLists = twitter.getUserLists(myUserId);

                if (userLists.size() > 0) {
                    for (UserList userList : userLists) {

                        Logger.logDebug(TAG, "userList.getName()=" + userList.getName()); //$NON-NLS-1$

                        // isMyAccount matches any of the accounts, not just the one whose lists are
                        // being read.
                        boolean owner = TwitterHelper.isMyAccount(userList.getUser().getId());
                        if (owner == false) {
                            continue;
                        }

                        insertUserList(context, new UserListData(userList, myUserId));

                        fetchUserListMembers(context, twitter, application, userList.getId(), owner);
                    }
                }

            } catch (TwitterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears every appended row under all kind keys, leaving tweets in place.
     */
    public static boolean deleteAllAppendedData(Context context) {

        context.getContentResolver().delete(AppendedTable.CONTENT_URI, null, null);
        return true;
    }

    /**
     * Removes every row of the group, both the member rows and the userId 0 row.
     */
    public static boolean deleteGroup(Context context, int groupId) {

        context.getContentResolver().delete(GroupTable.CONTENT_URI, "groupId=" + String.valueOf(groupId), null);
        return true;
    }

    /**
     * Deletes the sent copy of a direct message. Appended rows are removed by tweetId under every
     * kindKey first, while the tweet delete matches only rows whose dmLine is DM_LINE_SENT.
     */
    static public boolean deleteSentDmTweets(Context context, long tweetId) {

        Logger.logDebug(TAG, "deleteAllTweetData start tweetId=" + tweetId); //$NON-NLS-1$

        deleteAppendedByTweetId(context, tweetId);

        context.getContentResolver().delete(TweetDataContract.CONTENT_URI,
                "tweetId=" + tweetId + " and dmLine='" //$NON-NLS-1$ //$NON-NLS-2$
                        + TweetData.DM_LINE_SENT + "'", null); //$NON-NLS-1$
        return true;
    }

    /**
     * Counts rows for this list and user, and a null cursor gives false. The sort order has no
     * effect on the answer.
     */
    public static boolean isUserListMemberExist(Context context, long listId, long userId) {

        Cursor cursor = context.getContentResolver().query(UserListMemberTable.CONTENT_URI,
                UserListMemberTable.COLUMNS, "listId=" + listId + " and userId=" + String.valueOf(userId), null,
                "userId");
        if (cursor == null) {
            return false;
        } else {
            boolean exist = cursor.getCount() > 0;
            if (cursor != null) {
                cursor.close();
            }
            return exist;
        }
    }

    /**
     * Writes all appended columns to the row with this _id. Any exception from the provider is
     * caught and turned into false.
     */
    public static boolean updateAppendedData(Context context, AppendedData appendedData) {

        ContentValues values = appendedToValues(appendedData);
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.update(AppendedTable.CONTENT_URI, values, "_id = " + appendedData.id,
                    null);
        } catch (Exception e) {
            Logger.logDebug(TAG, "Exception!"); //$NON-NLS-1$
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Updates the label row chosen by its _id; userId and colorId are both rewritten.
     */
    public static boolean updateColorLabel(Context context, ColorLabelData colorLabelData) {

        ContentValues values = colorLabelToValues(colorLabelData);

        context.getContentResolver().update(ColorLabelTable.CONTENT_URI, values,
                "_id = " + colorLabelData.id, null);

        return true;
    }

    /**
     * Saves a page by its _id. setColumnPageEnabled calls it for every page after renumbering.
     */
    public static boolean updateColumnPage(Context context, ColumnPageData columnPageData) {

        ContentValues values = columnPageToValues(columnPageData);

        context.getContentResolver().update(ColumnPageTable.CONTENT_URI, values,
                "_id = " + columnPageData.id, null);

        return true;
    }

    /**
     * Deletes by the account and followed-user ids; screen names play no part.
     */
    public static boolean deleteFollowing(Context context, FollowingData followingData) {
        context.getContentResolver().delete(
                FollowingTable.CONTENT_URI,
                "acountUserId=" + followingData.acountUserId + " and "
                        + "followingUserId=" + followingData.followingUserId, null);

        return true;
    }

    /**
     * Renames a group. Only groupName is written, to every row with that groupId, including the
     * userId 0 row.
     */
    public static boolean updateGroup(Context context, GroupData groupData) {
        ContentValues values = new ContentValues();
        values.put("groupName", groupData.groupName);

        context.getContentResolver().update(GroupTable.CONTENT_URI, values,
                "groupId = " + groupData.groupId, null);

        return true;
    }

    /**
     * Updates the key word row by its _id with every key word column, the word text included.
     */
    public static boolean updateKeyWord(Context context, KeyWordData keyWord) {

        ContentValues values = keyWordToValues(keyWord);

        context.getContentResolver().update(KeyWordTable.CONTENT_URI, values,
                "_id = " + keyWord.id, null);

        return true;
    }

    /**
     * Updates the mute row chosen by its _id.
     */
    public static boolean updateMute(Context context, MuteData muteData) {

        ContentValues values = muteToValues(muteData);

        context.getContentResolver().update(MuteTable.CONTENT_URI, values,
                "_id = " + muteData.id, null);

        return true;
    }

    /**
     * Records a search word under its kindKey. If the word is already stored, its latestUsed
     * becomes the current time and that row is updated. Otherwise suggestData is inserted as
     * given, with its own latestUsed. The comparison is exact, so "Cat" and "cat" are kept as
     * separate suggestions.
     */
    public static boolean saveSuggest(Context context, SuggestData suggestData) {

        ArrayList<SuggestData> suggestDatas = selectSuggestDatas(context, suggestData.kindKey);

        for (SuggestData data : suggestDatas) {
            if (data.keyWord.equals(suggestData.keyWord)) {
                data.latestUsed = Calendar.getInstance().getTimeInMillis();
                updateSuggest(context, data);
                return true;
            }
        }

        insertSuggest(context, suggestData);

        return true;
    }

    /**
     * The row is found by _id, not by tweetId, so copies of the tweet under other kind keys are
     * not touched. Provider exceptions turn into false.
     */
    public static boolean updateTweet(Context context, TweetData tweetData){

        Logger.logDebug(TAG, "updateTweetData() start"); //$NON-NLS-1$

        ContentValues values = tweetToValues(tweetData);
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.update(TweetDataContract.CONTENT_URI, values, "_id=" + tweetData.id, null); //$NON-NLS-1$
        } catch (Exception e) {
            Logger.logDebug(TAG, "Exception!"); //$NON-NLS-1$
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Updates by userId rather than _id, so every stored row of that user gets the same values.
     */
    public static boolean updateUser(Context context, UserData userData){

        Logger.logDebug(TAG, "updateUserData() start"); //$NON-NLS-1$

        ContentValues values = userToValues(userData);
        ContentResolver resolver = context.getContentResolver();
        try {
            resolver.update(UserTable.CONTENT_URI, values,
                    "userId = " + userData.userId, null); //$NON-NLS-1$

        } catch (Exception e) {
            Logger.logDebug(TAG, "Exception!"); //$NON-NLS-1$
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Updates every row with this listId, including copies stored for other owner accounts, and
     * writes the owner-account columns into them too.
     */
    public static boolean updateUserList(Context context, UserListData userListData)
    {
        ContentValues values = userListToValues(userListData);

        context.getContentResolver().update(UserListTable.CONTENT_URI, values,
                "listId = " + userListData.listId, null);

        return true;
    }

    /**
     * Deletes one tweet from one timeline, appended rows first. Copies under other kind keys stay.
     */
    static public boolean deleteTweetsByKindKeyAndId(Context context, String kindKey, long tweetId) {

        Logger.logDebug(TAG, "deleteTweetDataFromKindKeyId start kindKey=" + kindKey + ", tweetId=" + tweetId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        deleteAppendedByKindKeyAndId(context, kindKey, tweetId);
        context.getContentResolver().delete(TweetDataContract.CONTENT_URI,
                "kindKey=? and tweetId=" + tweetId,
                new String[] { kindKey });

        return true;

    }

    /**
     * Returns the stored words of kindKey, most recently used first, with empty words dropped and
     * an optional @ in front. When no word is left the result is null, not an empty array.
     */
    static public String[] getSuggestionStrings(Context context, int kindKey, boolean atSignInclude) {
        ArrayList<SuggestData> suggestDatas = selectSuggestDatas(context, kindKey);

        for (int i = 0; i < suggestDatas.size(); i++) {
            SuggestData data = suggestDatas.get(i);
            if (data.keyWord.equals("")) { //$NON-NLS-1$
                // i is decremented after the removal so the element that moved into slot i is
                // checked as well. Two empty words in a row are therefore both removed.
                suggestDatas.remove(i);
                i--;
            }
        }

        String[] presetSearchKeys = null;

        if (suggestDatas.size() != 0) {
            presetSearchKeys = new String[suggestDatas.size()];
            int index = 0;
            for (SuggestData data : suggestDatas) {
                if (atSignInclude) {
                    presetSearchKeys[index] = "@" + data.keyWord; //$NON-NLS-1$
                } else {
                    presetSearchKeys[index] = data.keyWord;
                }
                index++;
            }
        }
        return presetSearchKeys;
    }

    /**
     * Loads every stored user: the app's own accounts first, then by rating, then by _id.
     * Exceptions are printed, and users read before the exception are still returned.
     */
    static public ArrayList selectUserDatas(Context context){

        Logger.logDebug(TAG, "selectUserData start()"); //$NON-NLS-1$

        ArrayList<UserData> userDatas = new ArrayList<UserData>();

        String whereStr = null;

        String orderBy = "myAcount desc, rating desc, _id"; //$NON-NLS-1$

        Cursor cursor = context.getContentResolver().query(UserTable.CONTENT_URI, UserTable.COLUMNS, whereStr, null,
                orderBy);

        if (cursor != null) {

            try {
                cursor.moveToFirst();

                do {
                    UserData userData = new UserData(cursor);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug(TAG, "UserData=" + userData.describe()); //$NON-NLS-1$

                    }
                    userDatas.add(userData);

                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return userDatas;
    }

    /**
     * Loads the appended rows of one stored tweet, matching both its kindKey and its tweetId,
     * grouped by kind and in sequence within each kind. kind is text, so the groups come in
     * alphabetical order: hash_tag, image_url, user, web_url.
     */
    static public ArrayList selectAppendedDatas(Context context, TweetData tweetData) {

        ArrayList<AppendedData> appendedDatas = new ArrayList<AppendedData>();

        Cursor cursor = context.getContentResolver().query(
                AppendedTable.CONTENT_URI,
                AppendedTable.COLUMNS,
                "kindKey= ? and tweetId" //$NON-NLS-1$
                        + "=" + String.valueOf(tweetData.tweetId), new String[] { tweetData.kindKey }, //$NON-NLS-1$
                "kind, sequence");
        if (cursor == null) {
            return appendedDatas;
        } else {
            if (cursor.moveToFirst()) {
                AppendedData appendedData;
                do {
                    appendedData = new AppendedData(cursor);
                    appendedDatas.add(appendedData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("AppendedData", "AppendedData=" + appendedData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return appendedDatas;
        }
    }

    /**
     * Clears a group's members while keeping its userId 0 row, so the group itself stays.
     */
    public static boolean deleteGroupMembers(Context context, int groupId) {

        context.getContentResolver().delete(GroupTable.CONTENT_URI,
                "groupId=" + String.valueOf(groupId) + " and userId!=0",
                null);
        return true;
    }

    /**
     * Deletes only the received copy of a direct message. Unlike deleteSentDmTweets, it leaves the
     * appended rows in place.
     */
    static public boolean deleteReceivedDmTweets(Context context, long tweetId) {

        Logger.logDebug(TAG, "deleteAllTweetData start tweetId=" + tweetId); //$NON-NLS-1$

        context.getContentResolver().delete(TweetDataContract.CONTENT_URI,
                "tweetId=" + tweetId + " and dmLine='" //$NON-NLS-1$ //$NON-NLS-2$
                        + TweetData.DM_LINE_RECEIVED + "'", null); //$NON-NLS-1$
        return true;
    }

    /**
     * Deletes one user's row from one list; insertUserListMember calls it before every insert.
     */
    public static boolean deleteUserListMember(Context context, long listId, long userId) {
        context.getContentResolver().delete(
                UserListMemberTable.CONTENT_URI,
                "listId=" + String.valueOf(listId) + " and "
                        + "userId=" + String.valueOf(userId), null);
        return true;
    }

    /**
     * Updates the suggestion row chosen by its _id, with kindKey, latestUsed and keyWord
     * rewritten.
     */
    public static boolean updateSuggest(Context context, SuggestData suggestData) {

        ContentValues values = suggestToValues(suggestData);
        context.getContentResolver().update(SuggestDataContract.CONTENT_URI, values,
                "_id = " + suggestData.id, null);

        return true;
    }

    /**
     * Clears one timeline: the appended rows for kindKey first, then its tweets.
     */
    static public boolean deleteTweetsByKindKey(Context context, String kindKey) {

        Logger.logDebug(TAG, "deleteTweetDataFromKindKey start kindKey=" + kindKey); //$NON-NLS-1$

        deleteAppendedByKindKey(context, kindKey);

        context.getContentResolver().delete(TweetDataContract.CONTENT_URI,
                "kindKey=?", new String[] { kindKey });

        return true;
    }

    /**
     * Trims a timeline by deleting tweets whose tweetId is strictly below the given one, together
     * with their appended rows. With tweetId 500, tweets 499 and below go, and 500 and above
     * remain.
     */
    static public boolean deleteOlderTweets(Context context, String kindKey, long tweetId) {

        Logger.logDebug(TAG, "deleteTweetDataFromKindKeyId start kindKey=" + kindKey + ", tweetId=" + tweetId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        deleteOlderAppended(context, kindKey, tweetId);

        context.getContentResolver().delete(TweetDataContract.CONTENT_URI,
                "kindKey=? and tweetId<" + tweetId,
                new String[] { kindKey });

        return true;
    }

    static public ArrayList selectColumnPages(Context context, int condition){

        // A local TAG hides the class TAG, so this method logs under its own name.
        String TAG = "selectColumnPageData"; //$NON-NLS-1$
        Logger.logDebug(TAG, "selectColumnPageData start"); //$NON-NLS-1$

        ArrayList<ColumnPageData> columnPageDatas = new ArrayList<ColumnPageData>();

        String whereStr = null;

        // 0: all pages, 1: enabled pages, 2: disabled pages
        switch (condition) {
        case 0:
            whereStr = null;
            break;
        case 1:
            // The filters compare pageEnabled with the text 'true' or 'false'.
            whereStr = "pageEnabled='true'"; //$NON-NLS-1$
            break;
        case 2:
            whereStr = "pageEnabled='false'"; //$NON-NLS-1$
            break;
        default:
            whereStr = null;
            break;
        }

        Cursor cursor = context.getContentResolver().query(ColumnPageTable.CONTENT_URI, ColumnPageTable.COLUMNS,
                whereStr, null, "pageIndex");

        if (cursor == null) {
            return columnPageDatas;
        } else {
            if (cursor.moveToFirst()) {
                ColumnPageData columnPageData = null;
                do {
                    columnPageData = new ColumnPageData(cursor);
                    columnPageDatas.add(columnPageData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("ColumnPageData", "ColumnPageData=" + columnPageData.describe()); //$NON-NLS-1$
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return columnPageDatas;
        }
    }

    /**
     * Empties the user table for every account.
     */
    public static boolean deleteAllUsers(Context context) {

        context.getContentResolver().delete(UserTable.CONTENT_URI, null, null);

        return true;
    }

    /**
     * Matches tweetId alone, so the tweet's appended rows are removed under every kindKey.
     */
    public static boolean deleteAppendedByTweetId(Context context, long tweetId) {

        context.getContentResolver().delete(AppendedTable.CONTENT_URI, "tweetId=" + String.valueOf(tweetId), null);

        return true;

    }

    /**
     * Deletes tweets and appended rows whose kindKey contains kindKey anywhere, through a LIKE
     * pattern wrapped in %. A key "!QUERY:1" therefore also matches "!QUERY:12", and any _ or %
     * inside kindKey still acts as a wildcard.
     */
    static public boolean deleteTweetsByLikeKindKey(Context context, String kindKey) {

        Logger.logDebug(TAG, "deleteTweetDataFromLikeKindKey start kindKey=" + kindKey); //$NON-NLS-1$

        deleteAppendedByLikeKindKey(context, kindKey);

        context.getContentResolver().delete(TweetDataContract.CONTENT_URI,
                "kindKey like ?", new String[] { "%" + kindKey + "%" });
        return true;
    }

    /**
     * Removes the appended rows of one tweet under one kindKey only.
     */
    public static boolean deleteAppendedByKindKeyAndId(Context context, String kindKey, long tweetId) {

        context.getContentResolver().delete(
                AppendedTable.CONTENT_URI,
                "kindKey = ? and tweetId="
                        + String.valueOf(tweetId), new String[] { kindKey });
        return true;

    }

    /**
     * Loads all photos, newest tweet first, in sequence order within each tweet;
     * deleteUnlinkedPhotos scans this list.
     */
    static public ArrayList selectPhotos(Context context) {

        ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>();

        Cursor cursor = context.getContentResolver().query(PhotoTable.CONTENT_URI, PhotoTable.COLUMNS, null, null,
                "tweetId desc, sequence"); //$NON-NLS-1$
        if (cursor == null) {
            return photoDatas;
        } else {
            if (cursor.moveToFirst()) {
                PhotoData photoData = null;
                do {
                    photoData = new PhotoData(cursor);
                    photoDatas.add(photoData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("PhotoData", "PhotoData=" + photoData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return photoDatas;
        }

    }

    /**
     * Loads the suggestions of one int kindKey, most recently used first. saveSuggest and
     * getSuggestionStrings work from this list.
     */
    public static ArrayList selectSuggestDatas(Context context, int kindKey) {
        ArrayList<SuggestData> suggestDatas = new ArrayList<SuggestData>();

        Cursor cursor = context.getContentResolver().query(SuggestDataContract.CONTENT_URI,
                SuggestDataContract.COLUMNS, "kindKey=" + kindKey, null, //$NON-NLS-1$
                "latestUsed desc"); //$NON-NLS-1$
        if (cursor == null) {
            return suggestDatas;
        } else {
            if (cursor.moveToFirst()) {
                SuggestData suggestData;
                do {
                    suggestData = new SuggestData(cursor);
                    suggestDatas.add(suggestData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("SuggestData", "SuggestData=" + suggestData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return suggestDatas;
        }
    }

    /**
     * Loads all appended rows of one timeline, sorted by kind and sequence across all tweets.
     * moveKindKeyTweets uses it to move them to another key.
     */
    static public ArrayList selectAppendedDatasByKindKey(Context context, String kindKey) {

        ArrayList<AppendedData> appendedDatas = new ArrayList<AppendedData>();

        Cursor cursor = context.getContentResolver().query(AppendedTable.CONTENT_URI, AppendedTable.COLUMNS,
                "kindKey= ?", //$NON-NLS-1$
                new String[] { kindKey }, "kind, sequence");
        if (cursor == null) {
            return appendedDatas;
        } else {
            if (cursor.moveToFirst()) {
                AppendedData appendedData;
                do {
                    appendedData = new AppendedData(cursor);
                    appendedDatas.add(appendedData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("AppendedData", "AppendedData=" + appendedData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return appendedDatas;
        }

    }

    /**
     * Matches the userId column, which storeTweetRows fills on mention rows and image rows.
     */
    public static boolean deleteAppendedByUserId(Context context, long userId) {

        context.getContentResolver().delete(AppendedTable.CONTENT_URI, "userId=" + String.valueOf(userId), null);
        return true;
    }

    /**
     * Companion of deleteOlderTweets, with the same strict bound: only rows below tweetId go.
     */
    public static boolean deleteOlderAppended(Context context, String kindKey, long tweetId) {

        context.getContentResolver().delete(
                AppendedTable.CONTENT_URI,
                "kindKey = ? and tweetId<"
                        + String.valueOf(tweetId), new String[] { kindKey });
        return true;

    }

    /**
     * Returns the account that follows screenName. It falls back to acountUserId like
     * findFollowingAccountId.
     */
    public static long findFollowingAccountIdByScreenName(Context context, String screenName, long acountUserId) {

        Logger.logDebug(TAG, "getFollowingAcount start screenName=" + screenName); //$NON-NLS-1$

        long retId = -1;

        // The name is passed as a selection argument. The newest matching row by _id decides the
        // account.
        Cursor cursor = context.getContentResolver().query(FollowingTable.CONTENT_URI, FollowingTable.COLUMNS,
                "followingScreenName=?", new String[] { screenName }, //$NON-NLS-1$
                "_id desc"); //$NON-NLS-1$

        if (cursor == null) {
            return acountUserId;
        } else {
            if (cursor.moveToFirst()) {
                FollowingData followingData = new FollowingData(cursor);
                retId = followingData.acountUserId;
            } else {
                retId = -1;
            }

            if (cursor != null) {
                cursor.close();
            }

            if (Logger.isDebugLogging()) {
                String acountScreenName = TwitterHelper.getScreenName(retId);
                Logger.logDebug(TAG, "getFollowingAcount return following userId=" + retId + ", " + "screenName=" //$NON-NLS-1$//$NON-NLS-2$
                        + acountScreenName);
            }

            if (retId != -1) {
                return retId;
            }
            return acountUserId;

        }

    }

    /**
     * Returns the first stored row for userId, or null. An exception while reading is printed, and
     * null is returned if it happens before the row is built.
     */
    static public UserData selectUserData(Context context, long userId) {

        UserData userData = null;
        Cursor cursor = context.getContentResolver().query(UserTable.CONTENT_URI, UserTable.COLUMNS,
                "userId=" + String.valueOf(userId), null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    userData = new UserData(cursor);
                    Logger.logDebug("selectUserData", "UserData=" + userData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return userData;
    }

    /**
     * Returns the most recently used word for kindKey, or an empty string when there is none or no
     * cursor comes back.
     */
    public static String selectLatestSuggestion(Context context, int kindKey) {

        String retString = ""; //$NON-NLS-1$

        Cursor sugCursor = context.getContentResolver().query(SuggestDataContract.CONTENT_URI,
                SuggestDataContract.COLUMNS, "kindKey=" + kindKey, null, //$NON-NLS-1$
                "latestUsed desc"); //$NON-NLS-1$
        if (sugCursor != null) {

            if (sugCursor.moveToFirst()) {
                SuggestData suggestData = new SuggestData(sugCursor);
                retString = suggestData.keyWord;

                if (Logger.isDebugLogging()) {
                    Logger.logDebug("SuggestData", "SuggestData=" + suggestData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                }
            }
            if (sugCursor != null) {
                sugCursor.close();
            }

        }

        return retString;
    }

    /**
     * Clears the photo table for every user.
     */
    public static boolean deleteAllPhotos(Context context) {

        context.getContentResolver().delete(PhotoTable.CONTENT_URI, null, null);

        return true;
    }

    /**
     * Removes every appended row of one timeline; deleteTweetsByKindKey calls it before deleting
     * the tweets.
     */
    static public boolean deleteAppendedByKindKey(Context context, String kindKey) {

        context.getContentResolver().delete(AppendedTable.CONTENT_URI, "kindKey = ?",
                new String[] { kindKey });
        return true;

    }

    /**
     * Loads all group rows, including userId 0 rows, ordered by groupId and then userId, so a
     * group's userId 0 row sorts before its rows with positive user ids.
     */
    static public ArrayList selectGroups(Context context) {

        ArrayList<GroupData> groupDatas = new ArrayList<GroupData>();

        Cursor cursor = context.getContentResolver().query(GroupTable.CONTENT_URI, GroupTable.COLUMNS, null, null,
                "groupId, userId"); //$NON-NLS-1$
        if (cursor == null) {
            return groupDatas;
        } else {
            if (cursor.moveToFirst()) {
                GroupData groupData = null;
                do {
                    groupData = new GroupData(cursor);
                    groupDatas.add(groupData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("GroupData", "GroupData=" + groupData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return groupDatas;
        }

    }

    static public boolean deleteAppendedByLikeKindKey(Context context, String kindKey) {

        context.getContentResolver().delete(AppendedTable.CONTENT_URI,
                "kindKey like ?", new String[] { "%" + kindKey + "%" });
        return true;

    }

    /**
     * Deletes one key word by its _id; its stored search results are not touched here.
     */
    static public boolean deleteKeyWord(Context context, int keyWordId) {

        context.getContentResolver().delete(KeyWordTable.CONTENT_URI, "_id = " + keyWordId, null);

        return true;
    }

    /**
     * Deletes every stored row of this user.
     */
    static public boolean deleteUsersByUserId(Context context, long userId) {

        context.getContentResolver().delete(UserTable.CONTENT_URI,
                "userId=" + String.valueOf(userId), null);

        return true;
    }

    /**
     * Returns one more than the highest groupId, or 1 when there are no groups or no cursor. With
     * groups 1 and 4 stored it returns 5. Deleting the top group frees its number: after deleting
     * 4, the next call gives 2.
     */
    public static int getNewGroupId(Context context) {
        int newGroupId = 1;

        Cursor cursor = context.getContentResolver().query(GroupTable.CONTENT_URI, GroupTable.COLUMNS, null, null,
                "groupId desc"); //$NON-NLS-1$
        if (cursor == null) {
            return newGroupId;
        } else {
            if (cursor.moveToFirst()) {
                GroupData groupData = null;
                groupData = new GroupData(cursor);
                newGroupId = groupData.groupId + 1;
            }
            if (cursor != null) {
                cursor.close();
            }
            return newGroupId;
        }

    }

    /**
     * Returns the notification row of kindKey, or null when there is none or no cursor comes back.
     */
    static public NotificationData selectNotification(Context context, String kindKey) {

        NotificationData notificationData = null;
        String whereStr = "kindKey=?"; //$NON-NLS-1$

        Cursor cursor = context.getContentResolver().query(NotificationTable.CONTENT_URI, NotificationTable.COLUMNS,
                whereStr, new String[] { kindKey }, null);
        if (cursor == null) {
            return notificationData;
        } else {
            if (cursor.moveToFirst()) {
                notificationData = new NotificationData(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
            return notificationData;
        }

    }

    /**
     * Creates an object of class b and sets its fields a and b to the same pixel size, taken from
     * the dimension resource that imageIndex 0 to 4 picks. Any other index leaves both fields as
     * the constructor set them.
     */
    public static com.loopj.android.image.b createProfileImageOptions(Context context, int imageIndex) {

        com.loopj.android.image.b imageSize = new com.loopj.android.image.b();
        Resources resources = context.getResources();
        switch (imageIndex) {
        case 0:
            imageSize.a = resources.getDimensionPixelSize(R.dimen.title_profile_image_size);
            imageSize.b = imageSize.a;
            break;
        case 1:
            imageSize.a = resources.getDimensionPixelSize(R.dimen.profile_image_size);
            imageSize.b = imageSize.a;
            break;
        case 2:
            imageSize.a = resources.getDimensionPixelSize(R.dimen.detail_profile_image_size);
            imageSize.b = imageSize.a;
            break;
        case 3:
            imageSize.a = resources.getDimensionPixelSize(R.dimen.mini_profile_image_size);
            imageSize.b = imageSize.a;
            break;
        case 4:
            imageSize.a = resources.getDimensionPixelSize(R.dimen.photo_thumbnail_size);
            imageSize.b = imageSize.a;
            break;
        }
        return imageSize;
    }

    /**
     * Loads one user's photos, newest tweet first and in sequence within each tweet.
     */
    static public ArrayList selectPhotosByUserId(Context context, long userId) {

        ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>();

        Cursor cursor = context.getContentResolver().query(PhotoTable.CONTENT_URI, PhotoTable.COLUMNS,
                "userId=" + String.valueOf(userId), null, //$NON-NLS-1$
                "tweetId desc, sequence"); //$NON-NLS-1$
        if (cursor == null) {
            return photoDatas;
        } else {
            if (cursor.moveToFirst()) {
                PhotoData photoData = null;
                do {
                    photoData = new PhotoData(cursor);
                    photoDatas.add(photoData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("PhotoData", "PhotoData=" + photoData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return photoDatas;
        }

    }

    public static boolean deleteAllGroups(Context context) {

        context.getContentResolver().delete(GroupTable.CONTENT_URI, null, null);

        return true;
    }

    /**
     * Removes the notification row of one kindKey.
     */
    static public boolean deleteNotification(Context context, String kindKey) {

        context.getContentResolver().delete(NotificationTable.CONTENT_URI,
                "kindKey=?", new String[] { kindKey });
        return true;
    }

    /**
     * Removes all photos of one user; deleteUnlinkedPhotos calls it.
     */
    static public boolean deletePhotosByUserId(Context context, long userId) {

        context.getContentResolver().delete(PhotoTable.CONTENT_URI,
                "userId=" + String.valueOf(userId), null);
        return true;
    }

    /**
     * Looks up a key word by its text. The text is Base64-encoded and compared with the KeyWord
     * column, so only rows holding the encoded form match. An empty word returns null without a
     * query.
     */
    static public KeyWordData selectKeyWord(Context context, String keyWord) {
        KeyWordData keyWordData = null;
        if (!keyWord.isEmpty()) {
            String encodeString = encodeBase64(keyWord);
            String whereStr = "KeyWord = ?"; //$NON-NLS-1$

            Cursor cursor = context.getContentResolver().query(KeyWordTable.CONTENT_URI, KeyWordTable.COLUMNS,
                    whereStr, new String[] { encodeString }, null);
            if (cursor == null) {
                return keyWordData;
            } else {
                if (cursor.moveToFirst()) {
                    keyWordData = new KeyWordData(cursor);
                }
                if (cursor != null) {
                    cursor.close();
                }
                return keyWordData;
            }
        } else {
            return keyWordData;
        }
    }

    /**
     * Encodes with the platform default charset and Base64.DEFAULT, which wraps long output and
     * ends it with a newline. selectKeyWord compares the stored column with this exact output,
     * newline included. An empty input gives an empty string.
     */
    public static String encodeBase64(String src) {
        String dest;
        if (src.isEmpty()) {
            dest = ""; //$NON-NLS-1$
        } else {
            dest = Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
            Logger.logDebug(TAG, "encodeBase64() " + "src=" + src + " return=" + dest); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        return dest;
    }

    /**
     * Loads the members of one group, without its userId 0 row. No sort is given, so the provider
     * decides the order.
     */
    static public ArrayList selectGroupDatas(Context context, int groupId) {

        ArrayList<GroupData> groupDatas = new ArrayList<GroupData>();

        Cursor cursor = context.getContentResolver().query(GroupTable.CONTENT_URI, GroupTable.COLUMNS,
                "groupId=" + String.valueOf(groupId) + " and userId!=0", //$NON-NLS-1$ //$NON-NLS-2$
                null, null);
        if (cursor == null) {
            return groupDatas;
        } else {
            if (cursor.moveToFirst()) {
                GroupData groupData = null;
                do {
                    groupData = new GroupData(cursor);
                    groupDatas.add(groupData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("GroupData", "GroupData=" + groupData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            return groupDatas;
        }

    }

    /**
     * Loads all stored lists ordered by listId. The same listId can appear once per owner account.
     */
    public static ArrayList selectUserLists(Context context) {

        ArrayList<UserListData> userListDatas = new ArrayList<UserListData>();

        Cursor cursor = context.getContentResolver().query(UserListTable.CONTENT_URI, UserListTable.COLUMNS, null,
                null, "listId");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                UserListData userListData = null;
                do {
                    userListData = new UserListData(cursor);
                    userListDatas.add(userListData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("UserListData", "UserListData=" + userListData.describe()); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userListDatas;
    }

    /**
     * Removes a user from every group.
     */
    public static boolean deleteGroupsByUserId(Context context, long userId) {
        context.getContentResolver().delete(GroupTable.CONTENT_URI, "userId=" + String.valueOf(userId), null);
        return true;
    }

    /**
     * Returns the first row with this listId, or null.
     */
    public static UserListData selectUserList(Context context, long listId) {

        UserListData userListData = null;

        Cursor cursor = context.getContentResolver().query(UserListTable.CONTENT_URI, UserListTable.COLUMNS,
                "listId=" + String.valueOf(listId), null, "listId");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                userListData = new UserListData(cursor);
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userListData;
    }

    /**
     * Deletes all members first, then all lists.
     */
    public static boolean deleteAllUserLists(Context context) {

        // UserListMember
        deleteAllUserListMembers(context);

        // UserList
        context.getContentResolver().delete(UserListTable.CONTENT_URI, null, null);

        return true;
    }

    /**
     * Deletes the members of every listId that has no stored list row. Members are read for all
     * lists, sorted by listId, so each listId is checked once, when it first appears. Members of
     * lists 3, 3, 8 cause one check for 3 and one for 8.
     */
    public static boolean deleteUnlistedUserListMembers(Context context) {

        ArrayList<UserListData> userListDatas = selectUserLists(context);
        // members come sorted by listId
        ArrayList<UserListMemberData> userListMemberDatas = selectUserListMembers(context, 0);
        long listId = 0;
        boolean exist = false;
        for (UserListMemberData userListMemberData : userListMemberDatas) {
            if (userListMemberData.listId != listId) {
                listId = userListMemberData.listId;

                exist = false;
                for (UserListData userListData : userListDatas) {
                    if (userListMemberData.listId == userListData.listId) {
                        exist = true;
                        break;
                    } else {
                        exist = false;
                    }
                }

                if (!exist) {
                    deleteUserListMembersByListId(context, userListMemberData.listId);
                }
            }
        }

        return true;
    }

    /**
     * Removes a list, under every owner account, together with its members.
     */
    public static boolean deleteUserListAndMembers(Context context, long listId) {
        deleteUserListMembersByListId(context, listId);
        context.getContentResolver().delete(UserListTable.CONTENT_URI, "listId=" + String.valueOf(listId), null);
        return true;
    }

    public static boolean deleteAllUserListMembers(Context context) {
        // UserListMember
        context.getContentResolver().delete(UserListMemberTable.CONTENT_URI, null, null);
        return true;
    }

    /**
     * Drops the lists stored for one local account, then the members left without any list. The id
     * is quoted as text in the selection.
     */
    public static boolean deleteUserListsByOwnerAccount(Context context, long ownerAccountUserId) {
        context.getContentResolver().delete(UserListTable.CONTENT_URI,
                "listOwnerAcountUserId='" + ownerAccountUserId + "'", null);

        deleteUnlistedUserListMembers(context);

        return true;
    }

    public static boolean deleteAllFollowing(Context context) {
        context.getContentResolver().delete(FollowingTable.CONTENT_URI, null, null);
        return true;
    }

    /**
     * Works like deleteUserListsByOwnerAccount, but keyed on listOwnerUserId, the list's creator,
     * rather than the account it was read for.
     */
    public static boolean deleteUserListsByOwner(Context context, long listOwnerUserId) {
        context.getContentResolver().delete(UserListTable.CONTENT_URI,
                "listOwnerUserId='" + listOwnerUserId + "'", null);

        deleteUnlistedUserListMembers(context);

        return true;
    }

    /**
     * listId 0 selects the members of all lists. Rows are sorted by listId and then userId, and
     * deleteUnlistedUserListMembers relies on that order.
     */
    public static ArrayList selectUserListMembers(Context context, long listId) {

        ArrayList<UserListMemberData> userListMemberDatas = new ArrayList<UserListMemberData>();

        String whereStr = null;
        if (listId != 0) {
            whereStr = "listId=" + listId;
        } else {
            whereStr = null;
        }

        Cursor cursor = context.getContentResolver().query(UserListMemberTable.CONTENT_URI,
                UserListMemberTable.COLUMNS, whereStr, null, "listId, userId");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                UserListMemberData userListMemberData = null;
                do {
                    userListMemberData = new UserListMemberData(cursor);
                    userListMemberDatas.add(userListMemberData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("UserListMemberData", "UserListMemberData=" + userListMemberData.describe());
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return userListMemberDatas;
    }

    public static boolean deleteAllNotifications(Context context) {
        context.getContentResolver().delete(NotificationTable.CONTENT_URI, null, null);
        return true;
    }

    public static boolean deleteAllTrends(Context context) {
        context.getContentResolver().delete(TrendDataContract.CONTENT_URI, null, null);
        return true;
    }

    public static boolean deleteUserListMembersByListId(Context context, long listId) {
        context.getContentResolver().delete(UserListMemberTable.CONTENT_URI,
                "listId=" + String.valueOf(listId), null);
        return true;
    }

    /**
     * True when at least one column page row exists. A null cursor gives false.
     */
    public static boolean hasColumnPages(Context context) {

        Cursor cursor = context.getContentResolver().query(ColumnPageTable.CONTENT_URI, ColumnPageTable.COLUMNS, null,
                null, null);
        if (cursor == null) {
            return false;
        } else {

            boolean retBoolean;
            if (cursor.getCount() > 0) {
                retBoolean = true;
            } else {
                retBoolean = false;
            }

            if (cursor != null) {
                cursor.close();
            }

            return retBoolean;
        }
    }

    /**
     * Removes every following row of one account; refreshFollowingUsers calls it before inserting
     * the new rows.
     */
    public static boolean deleteFollowingByAccount(Context context, long acountUserId) {
        context.getContentResolver().delete(FollowingTable.CONTENT_URI,
                "acountUserId=" + String.valueOf(acountUserId), null);
        return true;
    }

    public static boolean deleteAllColumnPages(Context context) {
        context.getContentResolver().delete(ColumnPageTable.CONTENT_URI, null, null);
        return true;
    }

    /**
     * Removes the color label rows of one user.
     */
    public static boolean deleteColorLabelByUser(Context context, long userId) {

        context.getContentResolver().delete(ColorLabelTable.CONTENT_URI, "userId = " + userId,
                null);

        return true;
    }

    /**
     * Loads every color label, in provider order.
     */
    static public ArrayList selectColorLabels(Context context) {

        ArrayList<ColorLabelData> colorLabelDatas = new ArrayList<ColorLabelData>();

        Cursor cursor = context.getContentResolver().query(ColorLabelTable.CONTENT_URI, ColorLabelTable.COLUMNS, null,
                null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ColorLabelData colorLabelData = null;
                do {
                    colorLabelData = new ColorLabelData(cursor);
                    colorLabelDatas.add(colorLabelData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("ColorLabelData", "ColorLabelData=" + colorLabelData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return colorLabelDatas;
    }

    /**
     * Removes the key words of one account.
     */
    static public boolean deleteKeyWordByAccount(Context context, long acountUserId) {

        context.getContentResolver().delete(KeyWordTable.CONTENT_URI, "acountUserId = " + acountUserId,
                null);

        return true;
    }

    public static boolean deleteAllColorLabels(Context context) {

        context.getContentResolver().delete(ColorLabelTable.CONTENT_URI, null, null);

        return true;
    }

    /**
     * Removes the mute rows of one user.
     */
    public static boolean deleteMuteByUser(Context context, long userId) {

        context.getContentResolver().delete(MuteTable.CONTENT_URI, "userId = " + userId, null);

        return true;
    }

    /**
     * Loads every key word, in provider order. saveKeyWord counts this list and compares against
     * it.
     */
    static public ArrayList selectKeyWords(Context context) {

        ArrayList<KeyWordData> keyWordDatas = new ArrayList<KeyWordData>();

        Cursor cursor = context.getContentResolver().query(KeyWordTable.CONTENT_URI, KeyWordTable.COLUMNS, null, null,
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                KeyWordData keyWordData = null;
                do {
                    keyWordData = new KeyWordData(cursor);
                    keyWordDatas.add(keyWordData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug(TAG, "selectKeyWordData() KeyWordData=" + keyWordData.describe());

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return keyWordDatas;
    }

    /**
     * Replaces the stored following rows of one account with the users returned by the service.
     */
    public static void refreshFollowingUsers(Context context, long myUserId) throws TwitterException {

        Logger.logDebug(TAG, "refreshFollowingUsers() start"); //$NON-NLS-1$

        ArrayList<FollowingData> followingDatas = new ArrayList<FollowingData>();
        // The client is built for myUserId, so the friends pages read are that account's.
        Twitter twitter = TwitterHelper.getTwitter(context, myUserId);
        String myScreenName = TwitterHelper.getScreenName(myUserId);

        // Paging starts at CursorSupport.START. All pages are gathered in memory before the table
        // is changed.
        long cursor = CursorSupport.START;
        while (true) {
            PagableResponseList<User> users;

            Logger.logDebug(TAG, "twitter.getFriendsList() call" + " cursor=" + cursor); //$NON-NLS-1$ //$NON-NLS-2$
            users = twitter.getFriendsList(myUserId, cursor);
            Logger.logDebug(TAG, "twitter.getFriendsList() end" + " cursor=" + cursor); //$NON-NLS-1$ //$NON-NLS-2$

            // A null or empty page ends the fetch. The old rows of the account are still
            // deleted below and nothing replaces them.
            if (users == null) {
                break;
            }

            if (users.size() == 0) {
                break;
            }

            Logger.logDebug(TAG, "users.size() = " + users.size()); //$NON-NLS-1$
            for (User user : users) {
                long followingUserId = user.getId();

                Logger.logDebug(TAG, "myScreenName=@" + myScreenName + ", " + "following=" + followingUserId); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                followingDatas.add(new FollowingData(myUserId, myScreenName, followingUserId, user.getScreenName()));
            }

            // the next page, until the next cursor is 0
            cursor = users.getNextCursor();
            // A cursor at or below 0 ends paging, so a negative value stops it as well as 0.
            if (cursor <= 0) {
                break;
            }
        }

        // The old rows are removed only after every page has been read. A TwitterException thrown
        // partway leaves the stored rows as they were.
        deleteFollowingByAccount(context, myUserId);
        for (FollowingData followingData : followingDatas) {
            // insertFollowing deletes the same pair first, so a user returned on two pages ends up
            // as a single row.
            insertFollowing(context, followingData);
        }
    }

    /**
     * Loads every mute row, in provider order.
     */
    static public ArrayList selectMutes(Context context) {

        ArrayList<MuteData> muteDatas = new ArrayList<MuteData>();

        Cursor cursor = context.getContentResolver().query(MuteTable.CONTENT_URI, MuteTable.COLUMNS, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                MuteData muteData = null;
                do {
                    muteData = new MuteData(cursor);
                    muteDatas.add(muteData);

                    if (Logger.isDebugLogging()) {
                        Logger.logDebug("MuteData", "MuteData=" + muteData.describe()); //$NON-NLS-1$ //$NON-NLS-2$

                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return muteDatas;
    }

    /**
     * Returns the external storage path plus the sd_dir resource, cached after the first call.
     * Each call tries to create the directory when it is missing. mkdir creates only the last
     * level, and a failure is logged, but the path is returned either way.
     */
    public static String getSdPath(Context context) {

        Logger.logDebug(TAG, "getSDPath() start"); //$NON-NLS-1$

        String retPath;

        if (sdPath == null) {

            sdPath = Environment.getExternalStorageDirectory().getPath()
                    + context.getResources().getString(R.string.sd_dir);
        }
        retPath = sdPath;

        File file = new File(retPath);
        if (!file.exists()) {
            boolean isCreated = file.mkdir();
            if (!isCreated) {
                Logger.logError(TAG, "Unable to create directory. path=" + file.getPath()); //$NON-NLS-1$
            }
        }

        return retPath;
    }

    /**
     * True only in WIFI_STATE_ENABLED. Enabling, disabling, disabled and unknown states all give
     * false. The result reflects the radio state, not whether a network is connected.
     */
    public static boolean isWifiEnabled(Context context) {

        Logger.logDebug(TAG, "isEnableWiFi() start"); //$NON-NLS-1$

        boolean isEnable = false;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        switch (wifiManager.getWifiState()) {
        case WifiManager.WIFI_STATE_ENABLED:
            Logger.logDebug(TAG, "isEnableWiFi() return true"); //$NON-NLS-1$
            isEnable = true;
            break;

        default:
            Logger.logDebug(TAG, "isEnableWiFi() return false"); //$NON-NLS-1$
            isEnable = false;
            break;
        }
        return isEnable;
    }


}

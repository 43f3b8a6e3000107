/*
 * Runs AppDatabase against each table. Some tests seed rows through rows() or sign in first so a
 * refresh can fill tables from the account. Others build data objects and insert them. Helpers
 * flatten query results into one string, so a single comparison checks both contents and order.
 */
package com.veltaren.Twipato;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import android.content.ContentValues;
import android.net.Uri;

import com.veltaren.Twipato.Row.AppendedImage;
import com.veltaren.Twipato.Row.HashTagEntity;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserMention;
import com.veltaren.Twipato.db.AppendedData;
import com.veltaren.Twipato.db.ColorLabelData;
import com.veltaren.Twipato.db.ColorLabelTable;
import com.veltaren.Twipato.db.FollowingData;
import com.veltaren.Twipato.db.FollowingTable;
import com.veltaren.Twipato.db.GroupData;
import com.veltaren.Twipato.db.GroupTable;
import com.veltaren.Twipato.db.MuteData;
import com.veltaren.Twipato.db.MuteTable;
import com.veltaren.Twipato.db.NotificationData;
import com.veltaren.Twipato.db.SuggestData;
import com.veltaren.Twipato.db.TweetData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.db.UserListMemberData;
import com.veltaren.Twipato.util.TwitterHelper;

/** AppDatabase's calls on each table, as their comments describe them. */
public class DataStoreTest extends TwipatoTestCase {
	/** Inserts rows of the named columns straight into the table, for those rows no app code builds. */
	private void rows(Uri uri, String columns, Object[]... rows) {
		// Every value goes in as a string from String.valueOf, so true becomes "true". Column
		// names are split on commas with no trimming, and each row must have a value for every
		// name, in the same order.
		for (Object[] row : rows) {
			ContentValues values = new ContentValues();
			String[] names = columns.split(",");
			for (int i = 0; i < names.length; i++) {
				values.put(names[i], String.valueOf(row[i]));
			}
			app.getContentResolver().insert(uri, values);
		}
	}

	/**
	 * List ids come first and then the member user ids returned for 0. The resulting string
	 * therefore shows both tables in one value.
	 */
	private String lists() {
		List<Long> ids = new ArrayList<Long>();
		for (Object list : AppDatabase.selectUserLists(app)) {
			ids.add(((UserListData) list).listId);
		}
		for (Object member : AppDatabase.selectUserListMembers(app, 0)) {
			ids.add(((UserListMemberData) member).userId);
		}
		return ids.toString();
	}

	@Test
	public void userListsAreRefreshedAndTheirOrphanedMembersPruned() throws Exception {
		signIn();
		AppDatabase.refreshUserLists(app, null, app);
		assertEquals("[501, 502, 2001, 2002, 2003, 2004]", lists());
		UserListData tokyo = AppDatabase.selectUserList(app, 502);
		assertEquals(2004, tokyo.listOwnerUserId);
		assertEquals(ACCOUNT_ID, tokyo.listOwnerAcountUserId);

		// Deleting list 502, owned by 2004, also removes its members 2003 and 2004, which no other
		// list holds.
		AppDatabase.deleteUserListsByOwner(app, 2004);
		assertEquals("[501, 2001, 2002]", lists());
		// Fetching 502 again brings its members back, and removing 501 by account then takes 2001
		// and 2002 along with it.
		AppDatabase.refreshUserList(app, TwitterHelper.getTwitter(app, ACCOUNT_ID), app, 502, ACCOUNT_ID);
		AppDatabase.deleteUserListByOwnerAccount(app, 501, ACCOUNT_ID);
		assertEquals("[502, 2003, 2004]", lists());
		AppDatabase.deleteUserListsByOwnerAccount(app, ACCOUNT_ID);
		assertEquals("[]", lists());
		// Only 501 returns: 502 belongs to user 2004 even though it is held under ACCOUNT_ID.
		AppDatabase.refreshOwnedUserLists(app, null, app);
		assertEquals("[501, 2001, 2002]", lists());
	}

	@Test
	public void followingLookupsFallBackToTheGivenAccount() throws Exception {
		signIn();
		AppDatabase.refreshFollowingUsers(app, ACCOUNT_ID);
		// User 2004 is followed by the signed-in account, so its id comes back. User 2005 is not
		// followed, so the given 9 comes back.
		assertEquals(ACCOUNT_ID, AppDatabase.findFollowingAccountId(app, 2004, 9, null));
		assertEquals(9, AppDatabase.findFollowingAccountId(app, 2005, 9, null));
		assertEquals(ACCOUNT_ID, AppDatabase.findFollowingAccountIdByScreenName(app, "tokyo_news", 9));
		assertEquals(9, AppDatabase.findFollowingAccountIdByScreenName(app, "hana_k", 9));

		FollowingData other = new FollowingData(1002, "other", 2004, "tokyo_news");
		AppDatabase.insertFollowing(app, other);
		AppDatabase.insertFollowing(app, other);
		assertEquals(5, app.getContentResolver().query(FollowingTable.CONTENT_URI, null, null, null, null).getCount());
		// Once a second account also follows 2004, lookups give 1002 rather than ACCOUNT_ID.
		// Deleting that row restores the first answer.
		assertEquals(1002, AppDatabase.findFollowingAccountId(app, 2004, 9, null));
		assertEquals(1002, AppDatabase.findFollowingAccountIdByScreenName(app, "tokyo_news", 9));
		AppDatabase.deleteFollowing(app, other);
		assertEquals(ACCOUNT_ID, AppDatabase.findFollowingAccountId(app, 2004, 9, null));
	}

	@Test
	public void groupsKeepTheirOwnRowApartFromTheMembers() {
		// A row with userId 0 is the group itself, and other rows are its members. Groups 1 and 3
		// exist, so the next id is 3 + 1 = 4.
		rows(GroupTable.CONTENT_URI, "groupId,userId,groupName", new Object[] { 1, 0, "g" },
				new Object[] { 1, 2001, "g" }, new Object[] { 1, 2002, "g" }, new Object[] { 3, 0, "h" });
		assertEquals(4, AppDatabase.getNewGroupId(app));
		GroupData group = (GroupData) AppDatabase.selectGroups(app).get(0);
		group.groupName = "friends";
		// Renaming goes through the group's own row, yet the member rows read back with the new
		// name too.
		AppDatabase.updateGroup(app, group);
		List<GroupData> members = AppDatabase.selectGroupDatas(app, 1);
		assertEquals(2, members.size());
		assertEquals("friends", members.get(1).groupName);

		// Only members are removed: both group rows remain, so selectGroups still returns 2.
		AppDatabase.deleteGroupMembers(app, 1);
		assertEquals(0, AppDatabase.selectGroupDatas(app, 1).size());
		assertEquals(2, AppDatabase.selectGroups(app).size());
		AppDatabase.deleteGroup(app, 3);
		// With group 3 gone the highest id is 1, so the next one is 2.
		assertEquals(2, AppDatabase.getNewGroupId(app));
	}

	@Test
	public void mutesLabelsAndNotificationsChangeOnlyTheirRow() {
		rows(MuteTable.CONTENT_URI, "userId,tweet,retweet", new Object[] { 2001, true, false },
				new Object[] { 2002, true, false });
		// This is the mute for 2001. After 2002 is deleted it is the only mute left, carrying the
		// updated "true".
		MuteData mute = (MuteData) AppDatabase.selectMutes(app).get(0);
		mute.retweet = "true";
		AppDatabase.updateMute(app, mute);
		AppDatabase.deleteMuteByUser(app, 2002);
		List<MuteData> mutes = AppDatabase.selectMutes(app);
		assertEquals(1, mutes.size());
		assertEquals("true", mutes.get(0).retweet);

		rows(ColorLabelTable.CONTENT_URI, "userId,colorId", new Object[] { 2001, 1 }, new Object[] { 2002, 1 });
		// Index 1 is the label for 2002. It is the one that survives deleting 2001, now with color
		// 5.
		ColorLabelData label = (ColorLabelData) AppDatabase.selectColorLabels(app).get(1);
		label.colorId = 5;
		AppDatabase.updateColorLabel(app, label);
		AppDatabase.deleteColorLabelByUser(app, 2001);
		List<ColorLabelData> labels = AppDatabase.selectColorLabels(app);
		assertEquals(1, labels.size());
		assertEquals(5, labels.get(0).colorId);

		AppDatabase.insertNotification(app, new NotificationData("!HOME:1001", 5000));
		assertEquals(5000, AppDatabase.selectNotification(app, "!HOME:1001").notifyTime);
		// A key with no stored notification gives null rather than a default.
		assertNull(AppDatabase.selectNotification(app, "!DM:1001"));
		AppDatabase.deleteNotification(app, "!HOME:1001");
		assertNull(AppDatabase.selectNotification(app, "!HOME:1001"));
	}

	@Test
	public void suggestionsComeMostRecentFirstWithoutEmptyWords() {
		AppDatabase.saveSuggest(app, new SuggestData(1, 1000, "tokyo"));
		AppDatabase.saveSuggest(app, new SuggestData(1, 5000, "osaka"));
		// insertSuggest stores empty words as given, and the lists below leave them out.
		AppDatabase.insertSuggest(app, new SuggestData(1, 7000, ""));
		AppDatabase.insertSuggest(app, new SuggestData(1, 6000, ""));
		AppDatabase.saveSuggest(app, new SuggestData(2, 9000, "kumo"));
		// a word used again is moved to now, not stored twice
		AppDatabase.saveSuggest(app, new SuggestData(1, 0, "tokyo"));

		// Resaving "tokyo" put it ahead of "osaka" at 5000. The true flag prefixes each word with
		// "@", and account 2's word stays out of account 1's list.
		assertArrayEquals(new String[] { "@tokyo", "@osaka" }, AppDatabase.getSuggestionStrings(app, 1, true));
		assertArrayEquals(new String[] { "kumo" }, AppDatabase.getSuggestionStrings(app, 2, false));
		// With no words, the list call gives null, while the latest-word call gives an empty
		// string.
		assertNull(AppDatabase.getSuggestionStrings(app, 3, false));
		assertEquals("tokyo", AppDatabase.selectLatestSuggestion(app, 1));
		assertEquals("", AppDatabase.selectLatestSuggestion(app, 3));
	}

	private static TweetRow tweet(long tweetId, String dmLine) {
		TweetRow row = new TweetRow();
		row.tweetId = tweetId;
		row.userId = 2001;
		row.dmLine = dmLine;
		return row;
	}

	private int count(String kindKey) {
		return AppDatabase.selectTweetDatasByKindKey(app, kindKey).size();
	}

	@Test
	public void tweetsAreStoredMovedAndDeletedWithTheirAppendedRows() {
		TweetRow row = tweet(3002, null);
		UserMention mention = new UserMention();
		mention.userMiniProfileImageUrl = "mini";
		row.userMentions.add(mention);
		for (String text : new String[] { "a", "b" }) {
			HashTagEntity tag = new HashTagEntity();
			tag.hashtag = text;
			row.hashTags.add(tag);
		}
		row.imageUrls.add(new AppendedImage());
		// Three tweets, 3001, 3002 and 0, go under "!HOME:". Only 3002 carries appended rows: one
		// mention, two hashtags and one image.
		AppDatabase.storeTweetRows(app, new ArrayList<TweetRow>(Arrays.asList(tweet(3001, null), row, tweet(0, null))),
				"!HOME:");
		AppDatabase.moveKindKeyTweets(app, "!HOME:", "!USER:2001");
		assertEquals(0, count("!HOME:"));

		TweetData latest = AppDatabase.selectLatestTweetData(app, "!USER:2001");
		assertEquals(3002, latest.tweetId);
		List<AppendedData> appended = AppDatabase.selectAppendedDatas(app, latest);
		// Appended rows come back sorted by kind and then by sequence, and sequences start at 1
		// within each kind. So the second hashtag "b" is at index 1 with sequence 2.
		assertEquals("hash_tag 1 b 2 image_url 1 user 1", appended.get(0).kind + " " + appended.get(0).sequence + " "
				+ appended.get(1).hashtag + " " + appended.get(1).sequence + " " + appended.get(2).kind + " "
				+ appended.get(2).sequence + " " + appended.get(3).kind + " " + appended.get(3).sequence);
		// The image row carries the tweet's user id, 2001.
		assertEquals(2001, appended.get(2).userId);
		assertEquals("mini", new UserMention(appended.get(3)).userMiniProfileImageUrl);

		AppDatabase.deleteOlderTweets(app, "!USER:2001", 3002);
		assertFalse(AppDatabase.isTweetExist(app, "!USER:2001", 3001));
		AppDatabase.deleteTweetsByKindKeyAndId(app, "!USER:2001", 3002);
		// The tweet count and the appended row count are both 0. So deleting 3002 also removed its
		// appended rows, and deleteOlderTweets removed tweet 0 as well as 3001.
		assertEquals(0, count("!USER:2001") + AppDatabase.selectAppendedDatasByKindKey(app, "!USER:2001").size());

		ArrayList<TweetRow> rows = new ArrayList<TweetRow>(
				Arrays.asList(tweet(4001, TweetData.DM_LINE_SENT), tweet(4001, TweetData.DM_LINE_RECEIVED)));
		AppDatabase.storeTweetRows(app, rows, "!DM:1001");
		AppDatabase.storeTweetRows(app, rows, "!QUERY_LATEST:1");
		AppDatabase.deleteSentDmTweets(app, 4001);
		assertEquals(TweetData.DM_LINE_RECEIVED, AppDatabase.selectLatestTweetData(app, "!DM:1001").dmLine);
		AppDatabase.deleteReceivedDmTweets(app, 4001);
		assertEquals(0, count("!DM:1001"));
		AppDatabase.storeTweetRows(app, rows, "!QUERY:1");
		// "QUERY" matches both "!QUERY:1" and "!QUERY_LATEST:1", as their zero total shows.
		AppDatabase.deleteTweetsByLikeKindKey(app, "QUERY");
		assertEquals(0, count("!QUERY:1") + count("!QUERY_LATEST:1"));
	}

	private static UserData user(long userId, int rating, boolean myAccount) {
		UserData user = new UserData();
		user.userId = userId;
		user.rating = rating;
		user.setMyAccount(myAccount);
		return user;
	}

	private String userIds() {
		List<Long> ids = new ArrayList<Long>();
		for (Object user : AppDatabase.selectUserDatas(app)) {
			ids.add(((UserData) user).userId);
		}
		return ids.toString();
	}

	@Test
	public void usersComeOwnAccountsFirstThenByRatingThenAsStored() {
		AppDatabase.insertUser(app, user(2001, 5, false));
		AppDatabase.insertUser(app, user(2002, 0, true));
		AppDatabase.insertUser(app, user(2003, 5, false));
		AppDatabase.insertUser(app, user(2004, 1, false));
		// The own account 2002 comes first despite rating 0. Then 2001 and 2003 (both rating 5)
		// follow in insertion order, then 2004 with rating 1.
		assertEquals("[2002, 2001, 2003, 2004]", userIds());
		AppDatabase.updateUser(app, user(2004, 9, false));
		AppDatabase.deleteUsersByUserId(app, 2002);
		// Raising 2004 to 9 moves it ahead of the rating-5 users once 2002 is gone.
		assertEquals("[2004, 2001, 2003]", userIds());
		assertTrue(AppDatabase.selectUserData(app, 2004).rating == 9);
	}
}

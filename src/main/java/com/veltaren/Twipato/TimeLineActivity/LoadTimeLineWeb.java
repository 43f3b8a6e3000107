/*
 * Fetches a home, user or group timeline from Twitter through twitter4j and merges it into the
 * shared list. doInBackground reads each user in mParam.items with the account resolved for that
 * user, paging until a page is empty or pageSize statuses are collected. With several users it
 * then sorts the statuses newest first, drops duplicates and keeps pageSize of them. It turns them
 * into TweetRows up to the tweet already held, adds a gap row if needed and fills mention images;
 * for saved timelines it also updates the user's record and cancels notifications. applyResults
 * then merges on the main thread, restores the list UI and caches saved timelines.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.ItemInfo;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.AppendedImage;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserMention;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.Collections;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class LoadTimeLineWeb extends LoadTimeLineBase {

	private final String logTag = LoadTimeLineWeb.class.getSimpleName();

	/**
	 * True for the home timeline, a group, or a user timeline whose first user has isPatrol set.
	 * Such timelines are cached and update the user's record.
	 */
	private boolean shouldSaveTimeLine() {
		boolean result = mParam.isUser ? ((UserRow) mParam.items.get(0)).isPatrol
				: false;
		result = result | mParam.isHome;
		result = result | mParam.isGroup;

		return result;
	}

	/**
	 * Like shouldSaveTimeLine, except that groups are left out and a patrolled user must not have
	 * isMyAcount set.
	 */
	private boolean isNotificationNeeded() {
		boolean result = mParam.isUser ? (((UserRow) mParam.items.get(0)).isPatrol & !((UserRow) mParam.items
				.get(0)).isMyAcount)
				: false;
		result = result | mParam.isHome;

		return result;
	}

	public LoadTimeLineWeb(TimeLineParams param) {
		super(param);
		Logger.logDebug(logTag, "LoadTimeLineWeb start");
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		Logger.logDebug(logTag, "doInBackground start");

		ArrayList<TimelineStatus> statuses = new ArrayList<TimelineStatus>();
		ArrayList<TweetRow> rows = new ArrayList<TweetRow>();
		TweetRow row = null;
		twitter4j.Status item = null;
		TimelineStatus timelineStatus = null;
		ResponseList<twitter4j.Status> statusList = null;
		Twitter twitter = null;
		Paging paging = null;
		// Filled by setAppended and passed to loadMiniProfileImages.
		java.util.HashMap userIds = new java.util.HashMap();
		boolean isUnread;
		long accountId;

		Logger.logDebug(logTag, "mTimeLineMaxId=" + timeLineMaxId + ", mTimeLineMinId="
				+ timeLineMinId);

		for (int j = 0; j < mParam.items.size(); j++) {
			UserRow userRow = (UserRow) mParam.items.get(j);
			Logger.logDebug(logTag, "get tweet user userId=" + userRow.userId
					+ "(" + userRow.screenName + ")");

			// The resolved account also selects the Twitter instance below.
			long currentAccountId = TwitterHelper.getCurrentAccountId();
			// An account of the user's own reads its timeline with itself; any other user is read
			// with the account AppDatabase finds following it.
			if (TwitterHelper.isMyAccount(userRow.userId)) {
				accountId = userRow.userId;
			} else {
				accountId = AppDatabase.findFollowingAccountId(mParam.activity, userRow.userId,
						currentAccountId, userRow.screenName);
			}

			ArrayList<twitter4j.Status> statusItems = new ArrayList<twitter4j.Status>();
			boolean allLoad = false;
			int loopNum = 1;
			// Pages 1, 2, 3 and so on are requested until a page comes back empty or this user's
			// statuses reach pageSize. Example: pages of 40 and 30 stop at 70 statuses, all of
			// which are kept here.
			while (!allLoad) {
				statusList = null;
				twitter = TwitterHelper.getTwitter(mParam.activity, accountId);
				paging = createPaging();
				paging.setPage(loopNum++);

				try {
					if (mParam.isHome) {
						Logger.logDebug(logTag, "getHomeTimeline call paging=" + paging);
						statusList = twitter.getHomeTimeline(paging);
						Logger.logDebug(logTag, "getHomeTimeline end statusList count=" + statusList.size());
					} else {
						Logger.logDebug(logTag, "getUserTimeline call userId="
								+ userRow.userId + ", paging=" + paging);
						statusList = twitter.getUserTimeline(userRow.userId, paging);
						Logger.logDebug(logTag, "getUserTimeline end statusList count=" + statusList.size());
					}
				} catch (TwitterException e) {
					// Marks the load as failed so that mergeResults keeps the gap row; the error
					// item names the user for handleError.
					loadFailed = true;
					ArrayList<ItemInfo> errorItems = new ArrayList<ItemInfo>();
					ItemInfo errorItem = new ItemInfo();
					errorItem.type = 401;
					errorItem.name = mParam.activity.getString(R.string.is_protected,
							"@" + userRow.screenName);
					errorItems.add(errorItem);
					app.handleError(e, errorItems);
					e.printStackTrace();
				}

				// Rows are built only after all accounts are read, so a failure returns empty rows
				// and drops earlier accounts' statuses; a loading gap row stays.
				if (statusList == null) {
					Logger.logDebug(logTag, "statusList is null");
					return rows;
				}
				Logger.logDebug(logTag, "statusList count=" + statusList.size());

				if (statusList.size() == 0) {
					allLoad = true;
				} else {
					statusItems.addAll(statusList);
					if (statusItems.size() >= this.pageSize) {
						allLoad = true;
					}
				}
			}

			if (Logger.isDebugLogging()) {
				publishProgress("Count="
						+ String.valueOf(statusItems.size()));
			}

			for (twitter4j.Status status : statusItems) {
				timelineStatus = new TimelineStatus();
				timelineStatus.status = status;
				timelineStatus.accountId = accountId;
				statuses.add(timelineStatus);
			}
		}

		// statusCount is how many statuses are turned into rows.
		if (statuses.size() > 0) {
			int statusCount = statuses.size();

			// Several users' pages are merged: they are sorted newest first so that equal ids sit
			// together, duplicates are removed and the result is cut to pageSize. A single user's
			// statuses keep the order they arrived in and are not cut.
			if (mParam.items.size() > 1) {
				Collections.sort(statuses, new StatusIdComparator());

				for (int k = 0; k < statuses.size() - 1; k++) {
					twitter4j.Status status1 = statuses.get(k).status;
					twitter4j.Status status2 = statuses.get(k + 1).status;

					if (status1.getId() == status2.getId()) {
						statuses.remove(k + 1);
						// Steps back so the status now at k + 1 is compared with the same one
						// again, which also removes runs of three or more.
						k--;
					}
				}
				statusCount = statuses.size();

				if (statusCount > pageSize) {
					statusCount = pageSize;
				}
			}

			for (int k = 0; k < statusCount; k++) {
				isUnread = false;

				// Rows from new-arrival and gap loads arrive unread; rows from past loads do not.
				if (mParam.loadMode == 0
						|| mParam.loadMode == 2) {
					isUnread = true;
				}

				item = statuses.get(k).status;
				accountId = statuses.get(k).accountId;
				row = new TweetRow(item, mParam.key, accountId, app, isUnread);

				// Reaching the newest held tweet, or the tweet below the gap, means the batch has
				// met the list; that tweet is left out and the loop ends.
				if ((duringSinceId == row.tweetId)
						){
					Logger.logDebug(logTag, "mDuringSinceId == row.tweetId  break!");
					break;
				}

				row.setAppended(item, this.app, userIds);
				rows.add(row);

				// Photos are recorded only for authors the app holds a UserRow for; i is the
				// image's index within the tweet.
				if (app.hasUserRow(row.userId)) {
					int i = 0;
					for (AppendedImage appendedImage : row.imageUrls) {
						PhotoData photo = new PhotoData(row, i, appendedImage);
						AppDatabase.insertPhotoIfAbsent(mParam.activity, photo);
						i++;
					}
				}
			}

			// row is the last row built, or the matching one after a break.
			appendGapRow(rows, row);

			// Uses the Twitter instance of the last account read; a failure here is only printed,
			// and the rows are still returned.
			try {
				app.loadMiniProfileImages(twitter, userIds);
			} catch (TwitterException e) {
				e.printStackTrace();
			}

			for (TweetRow tweetRow : rows) {

				for (UserMention userMention : tweetRow.userMentions) {
					userMention.userMiniProfileImageUrl = app.getMiniProfileImageUrl(userMention.userId);
				}

			}
		}

		// The record used is the app's UserRow for the first item's userId.
		if (shouldSaveTimeLine()) {
			boolean notifyNeeded = isNotificationNeeded();
			UserRow userRow = app.getUserRow(((UserRow) mParam.items
					.get(0)).userId);
			boolean updateFlg = false;

			if (userRow != null && rows.size() > 0) {
				// Home stores the newest tweet with its author; a user timeline stores the text
				// only when notifications apply. updateFlg is set whenever rows arrived, even if
				// lastTweet did not change.
				if (mParam.isHome) {
					userRow.lastTweet = "@" + rows.get(0).screenName
							+ ": " + rows.get(0).tweet;
				} else {
					if (notifyNeeded) {
						userRow.lastTweet = rows.get(0).tweet;
					}
				}
				updateFlg = true;
			}

			if (userRow != null && notifyNeeded) {
				if (userRow.isNewArrivalTweet) {
					userRow.isNewArrivalTweet = false;
					updateFlg = true;
				}

				/**
				 * Notification
				 */
				NotificationManager manager = (NotificationManager) mParam.activity
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Cancels the two notifications filed under this timeline's key for this user,
				// whose ids are two fixed offsets plus the user's _id.
				manager.cancel(mParam.key,
						100000000
								+ userRow._id);
				manager.cancel(mParam.key,
						200000000 + userRow._id);
			}

			if (updateFlg) {
				UserData userData = userRow.putUserData();
				AppDatabase.updateUser(mParam.activity, userData);
			}
		}

		if (Logger.isDebugLogging()) {
			publishProgress("rows count="
					+ String.valueOf(rows.size()));
		}

		// Tells observers of homeUpdateUri that the home timeline changed, only when the load
		// started from the activity.
		if (mParam.isHome && mParam.isFromActivity) {
			mParam.activity.getContentResolver().notifyChange(
					TwipatoApp.homeUpdateUri, null);
		}

		return rows;
	}

	/**
	 * Merging comes first so that scrollPosition is set before the list is redrawn and selected;
	 * the base step then logs the merged list.
	 */
	@Override
	protected void applyResults(ArrayList rows) {
		Logger.logDebug(logTag, "onPostExecute start");
		mergeResults(rows); // on the main thread: the list is the adapter's
		super.applyResults(rows);
		mParam.adapter.resetLoadingMode();
		mParam.adapter.notifyDataSetChanged();
		mParam.pullToRefreshList.onRefreshComplete();
		mParam.actionButtonFragment.setButtonsEnabled(true, true);

		// Unless the app keeps refreshes at the top, new-arrival and gap loads scroll to the last
		// inserted row; past loads leave the view where it is.
		if (!app.isRefreshPositionTop()) {
			switch (mParam.loadMode) {
			case 0:
			case 2:
				mParam.listView.setSelection(scrollPosition);
				break;
			case 1:
				break;
			}

		}

		// Enables pulling at both ends once the list holds any tweet.
		if (mParam.tweets.size() > 0) {
			mParam.pullToRefreshList.setMode(Mode.BOTH);
		}

		if (shouldSaveTimeLine()) {
			cacheTweets(rows);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Progress is published only with debug logging on, and each message is shown as a short
	 * toast.
	 */
	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		Toast.makeText(this.mParam.activity, values[0], Toast.LENGTH_SHORT)
				.show();
	}

}

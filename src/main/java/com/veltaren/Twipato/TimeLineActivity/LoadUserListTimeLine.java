/*
 * Loads a user list's statuses through twitter4j with the account in mParam.userId and merges them
 * into the shared tweet list. doInBackground pages until a page is empty or pageSize statuses are
 * collected. It turns them into TweetRows up to the tweet already held, adds a gap row if the
 * batch did not reach it, and fills mention images. applyResults merges on the main thread,
 * restores the list UI and caches the rows only for a list stored in AppDatabase.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.widget.Toast;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.Row.UserMention;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class LoadUserListTimeLine extends LoadTimeLineBase {
	private final String logTag = LoadUserListTimeLine.class.getSimpleName();
	
	public LoadUserListTimeLine(TimeLineParams param) {
		super(param);
		Logger.logDebug(logTag, "LoadUserListTimeLineWeb start");
	}

	@Override
	protected ArrayList doInBackground(Void... args) {
		Logger.logDebug(logTag, "doInBackground start");
		
		ArrayList<twitter4j.Status> statuses = new ArrayList<twitter4j.Status>();
		ArrayList<TweetRow> rows = new ArrayList<TweetRow>();
		ResponseList<twitter4j.Status> statusList = null;
		boolean allLoad = false;
		int loopNum = 1;
		Twitter twitter = null;
		Paging paging = null;
		TweetRow row = null;
		twitter4j.Status item = null;
		java.util.HashMap userIds = new java.util.HashMap();
		
		// Pages 1, 2 and so on until an empty page or pageSize statuses. Nothing is sorted or cut,
		// so pages of 50 and 40 give 90 statuses.
		while (!allLoad) {
			statusList = null;
			paging = createPaging();
			paging.setPage(loopNum++);

			twitter = TwitterHelper.getTwitter(mParam.activity, mParam.userId);
			try {
				Logger.logDebug(logTag, "getUserListStatuses start listId=" + mParam.listId + ", paging=" + paging);
				statusList = twitter.getUserListStatuses(mParam.listId, paging);
				Logger.logDebug(logTag, "getUserListStatuses end count=" + statusList.size());
			} catch (TwitterException e) {
				// Keeps the gap row in place for mergeResults, and the app shows the error.
				loadFailed = true;
				app.showError(e);
				e.printStackTrace();
			}

			// After a shown error, returns empty rows; a loading gap row stays.
			if (statusList == null) {
				Logger.logDebug(logTag, "statusList is null");
				return rows;
			}
			Logger.logDebug(logTag, "statusList count=" + statusList.size());

			if (statusList.size() == 0) {
				allLoad = true;
			} else {
				statuses.addAll(statusList);
				if (statuses.size() >= this.pageSize) {
					allLoad = true;
				}
			}
		}

		if (Logger.isDebugLogging()) {
			publishProgress("Count=" + String.valueOf(statuses.size()));
		}

		if (statuses.size() > 0) {
			boolean isUnread;

			for (int i = 0; i < statuses.size(); i++) {
				isUnread = false;
				
				if (this.mParam.loadMode == 0
						|| this.mParam.loadMode == 2) {
					isUnread = true;
				}

				item = statuses.get(i);
				row = new TweetRow(item, this.mParam.key, this.mParam.userId, app, isUnread);

				// The tweet already held ends the batch and is left out, so resultCount counts
				// only the rows added.
				if ((duringSinceId == row.tweetId)
						) {
					break;
				}

				row.setAppended(item, this.app, userIds);
				rows.add(row);
				this.resultCount++;
			}
			
			// Adds a gap row only when the last row built is still newer than duringSinceId.
			appendGapRow(rows, row);
			
			try {
				// A failure loading profile images is only printed; the rows are still returned.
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

		return rows;
	}

	@Override
	protected void applyResults(ArrayList rows) {
		mergeResults(rows); // on the main thread: the list is the adapter's
		super.applyResults(rows);
		this.mParam.adapter.resetLoadingMode();
		this.mParam.adapter.notifyDataSetChanged();
		this.mParam.pullToRefreshList.onRefreshComplete();
		this.mParam.actionButtonFragment.setButtonsEnabled(true, true);

		// Unless the app keeps refreshes at the top, new-arrival and gap loads scroll to the last
		// inserted row.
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

		if (mParam.tweets.size() > 0) {
			mParam.pullToRefreshList.setMode(Mode.BOTH);
		}

		// Rows are cached only when the list is stored in the local database.
		if (AppDatabase.selectUserList(mParam.activity, mParam.listId) != null) {
			cacheTweets(rows);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		Toast.makeText(this.mParam.activity, values[0], Toast.LENGTH_SHORT)
				.show();
	}

}

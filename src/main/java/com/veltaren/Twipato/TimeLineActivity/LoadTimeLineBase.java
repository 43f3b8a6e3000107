/*
 * Loads one batch of tweets in a background task and splices it into the shared tweet list in
 * TimeLineParams. There are three load modes, which the logs name new arrivals (0), past (1) and
 * during (2); during mode fills the gap row at mParam.position. The constructor reads the list's
 * boundary ids, and subclasses build a Paging from them in doInBackground. onPostExecute passes
 * the result to applyResults, which the subclasses extend to merge the rows, set the scroll target
 * and cache the batch. A gap row is a TweetRow with isDuringLine set, added when a batch does not
 * reach the tweet it should meet.
 */
package com.veltaren.Twipato.TimeLineActivity;

import android.os.AsyncTask;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.task.TweetCacheTask;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;

import twitter4j.Paging;

public abstract class LoadTimeLineBase extends AsyncTask<Void, String, ArrayList> {

	protected TimeLineParams mParam;

	/**
	 * Set to 60 in initTweetIds; it is both the count asked per page and the total at which the
	 * subclasses' paging loops stop.
	 */
	protected int pageSize = 0;
	/**
	 * Ids of the newest (first) and oldest (last) rows held in the list.
	 */
	protected long timeLineMaxId = 0;
	protected long timeLineMinId = 0;
	/**
	 * In during mode these are the ids of the rows just above and just below the gap row;
	 * otherwise duringSinceId is the newest held id, the tweet at which doInBackground stops.
	 */
	protected long duringMaxId = 0;
	protected long duringSinceId = 0;
	/**
	 * Index the list view is moved to after a merge; set by mergeResults.
	 */
	protected int scrollPosition = 0;

	private long startTime = 0;
	private long endTime = 0;
	private final String logTag = LoadTimeLineBase.class.getSimpleName();
	protected TwipatoApp app;
	protected int resultCount = 0;
	/** Set when the load failed, so that a gap row being filled stays to be loaded again. */
	protected boolean loadFailed = false;

	public LoadTimeLineBase(TimeLineParams param) {
		Logger.logDebug(logTag, "LoadTimeLineWebBase start");
		this.mParam = param;
		this.app = (TwipatoApp)this.mParam.activity.getApplication();
		initTweetIds();
	}

	private void initTweetIds() {
		Logger.logDebug(logTag, "setTweetId start");
		pageSize = 60;

		// A list holding only a row with id 0 counts as empty, so that row neither sets the
		// boundary ids nor stays in the list.
		if (mParam.tweets.size() == 1
				&& mParam.tweets.get(0).tweetId == 0) {
			mParam.tweets.remove(0);
		}

		Logger.logDebug(logTag, "mParam.tweetRows.size()=" + mParam.tweets.size());

		if (mParam.tweets.size() > 0) {
			timeLineMaxId = mParam.tweets.get(0).tweetId;
			timeLineMinId = mParam.tweets.get(mParam.tweets.size() - 1).tweetId;

			// During mode needs a row on each side of the gap: position must be at least 1 and
			// below size - 1, or get throws. Example: ids [50, 40, 30, 20] with the gap at
			// position 2 give duringMaxId 40 and duringSinceId 20.
			if (mParam.loadMode == 2) {
				duringMaxId = mParam.tweets.get(mParam.position - 1).tweetId;
				duringSinceId = mParam.tweets.get(mParam.position + 1).tweetId;
			} else {
				duringMaxId = 0;
				duringSinceId = mParam.tweets.get(0).tweetId;
			}
		} else {
			// With no rows, new arrivals ask with sinceId 1 and past loads with maxId
			// Long.MAX_VALUE - 1, and a duringSinceId of Long.MAX_VALUE matches no tweet and never
			// lets appendGapRow add a row.
			timeLineMaxId = 2;
			timeLineMinId = Long.MAX_VALUE;
			duringSinceId = Long.MAX_VALUE;
		}

		
		Logger.logDebug(logTag, "mTimeLineMaxId=" + timeLineMaxId);
		Logger.logDebug(logTag, "mTimeLineMinId=" + timeLineMinId);
		Logger.logDebug(logTag, "mDuringMaxId=" + duringMaxId);
		Logger.logDebug(logTag, "mDuringSinceId=" + duringSinceId);
	}

	/**
	 * Builds a fresh Paging on page 1 for each call, and callers then set the page number. The
	 * since id is lowered by one so that the boundary tweet itself comes back, since Twitter's
	 * since_id is exclusive; doInBackground uses it to see where the batch meets the list. The max
	 * id is lowered by one so that the boundary tweet is left out, since max_id is inclusive. Any
	 * other mode returns null.
	 */
	protected Paging createPaging() {
		Paging paging = new Paging(1);
		paging.setCount(pageSize);

		switch (mParam.loadMode) {
		case 0:
			Logger.logDebug(logTag, "LOAD_NEW_ARRIVALS");
			paging.sinceId(timeLineMaxId - 1);
			break;

		case 1:
			Logger.logDebug(logTag, "LOAD_PAST");
			paging.setMaxId(timeLineMinId - 1);
			break;

		case 2:
			Logger.logDebug(logTag, "LOAD_DURING");
			// Example: a gap between ids 40 and 20 asks for ids above 19 and up to 39.
			paging.sinceId(duringSinceId - 1);
			paging.setMaxId(duringMaxId - 1);
			break;

		default:
			paging = null;
			break;
		}

		return paging;
	}

	/**
	 * When no list came back in during mode, the gap row at position is removed. Then, with debug
	 * logging, every held row is logged along with the time since onPreExecute.
	 */
	protected void applyResults(ArrayList rows) {
		if (rows == null && mParam.loadMode == 2
				&& mParam.position > 0) {
			mParam.tweets.remove(mParam.position);
		}

		if (Logger.isDebugLogging()) {
			for (int i = 0; i < mParam.tweets.size(); i++) {
				TweetRow row = mParam.tweets.get(i);
				Logger.logDebug(logTag, "mTweetRows[" + i + "], id["
						+ row.tweetId + "], date[" + row.tweetDateFormat
						+ "], name[" + row.screenName + "]");
			}
		}

		endTime = System.currentTimeMillis();
		Logger.logDebug(logTag, "onPostExecute() Count=" + resultCount
				+ ", Time=" + (endTime - startTime) + "msec");
	}

	/**
	 * Called with the last row the loop built. If that row is newer than duringSinceId, the batch
	 * stopped short of the held tweets, so a gap row one id below it marks what is still missing.
	 * Example: duringSinceId 20 and a last row of 35 add a gap row with id 34. After a break on
	 * the matching tweet the ids are equal, and nothing is added.
	 */
	protected void appendGapRow(ArrayList rows, TweetRow row){
		if (row != null) {
			if (row.tweetId > duringSinceId) {
				TweetRow gapRow = new TweetRow();
				gapRow.tweetId = row.tweetId - 1;
				gapRow.isDuringLine = true;
				rows.add(gapRow);
			}
		}
	}
	
	protected void mergeResults(ArrayList rows) {
		
		// New arrivals first mark every held tweet read, so only the new rows placed on top stay
		// unread.
		if (mParam.loadMode == 0) {
			int i;
			for (i = 0; i < mParam.tweets.size(); i++) {
				mParam.tweets.get(i).isUnread = false;
			}
		}

		// The old gap row is deleted before the new rows are inserted at its index, unless the load
		// failed.
		if (mParam.loadMode == 2 && mParam.position > 0 && !loadFailed) {
			if (mParam.key != null && !mParam.key.equals("")) {
				AppDatabase.deleteTweetsByKindKeyAndId(mParam.activity, mParam.key, mParam.tweets.get(mParam.position).tweetId);
			}

			mParam.tweets.remove(mParam.position);
		}

		// Stays at the gap's index when no rows arrived.
		scrollPosition = mParam.position;

		if (rows != null && rows.size() > 0) {
			switch (mParam.loadMode) {
			case 0:
				Logger.logDebug(logTag, "LOAD_NEW_ARRIVALS");
				// Example: 5 new rows put the target at index 4, the oldest new row, just above
				// the previous newest.
				scrollPosition = rows.size() - 1;
				mParam.tweets.addAll(0, rows);
				break;

			case 1:
				Logger.logDebug(logTag, "LOAD_PAST");
				// The old size, which is the index of the first appended row.
				scrollPosition = mParam.tweets.size();
				mParam.tweets.addAll(mParam.tweets.size(),rows);
				break;

			case 2:
				Logger.logDebug(logTag, "LOAD_DURING");
				// The last inserted row; for example a gap at 3 and 10 rows give 12.
				scrollPosition = mParam.position + rows.size() - 1;
				mParam.tweets.addAll(mParam.position, rows);
				break;
			}
		}
	}

	/**
	 * Hands the rows, with mParam.key, to a separate task on the thread pool.
	 */
	protected void cacheTweets(ArrayList rows) {
		new TweetCacheTask(mParam.activity, rows, mParam.key)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		applyResults(result);
	}

	@Override
	protected void onPreExecute() {
		Logger.logDebug(logTag, "onPreExecute");
		startTime = System.currentTimeMillis();
		resultCount = 0;

		// Marks the gap row as loading before the work starts; the subclasses' applyResults resets
		// this.
		if (mParam.loadMode == 2) {
			long rowId = mParam.tweets.get(mParam.position).tweetId;
			mParam.adapter.setLoadingMode(rowId);
			mParam.adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Runs in the background to fetch one cursor page of a user's followers or friends, picked by
 * activity.mode. It then, on the UI thread, appends the page to activity.users and moves
 * activity.nextCursor forward. The page's next cursor waits in a field between the two steps, so
 * the activity only takes it when the page arrived.
 */
package com.veltaren.Twipato.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import java.util.ArrayList;

import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.User;

/**
 * Reads one page of followers (mode 0) or friends (mode 1) from params[0], the cursor, and adds
 * it to the activity's list. A failed page leaves the list as it was and shows the error.
 */
class UserListLoadTask extends AsyncTask<Long, Void, ArrayList<UserRow>> {
	final UserListActivity activity;
	private final TwipatoApp app;
	/**
	 * Written in doInBackground and read in onPostExecute; AsyncTask runs these one after the
	 * other, so no locking is needed.
	 */
	private long nextCursor;

	UserListLoadTask(UserListActivity activity) {
		this.activity = activity;
		this.app = (TwipatoApp) activity.getApplication();
	}

	@Override
	protected ArrayList<UserRow> doInBackground(Long... params) {
		Logger.logDebug(UserListActivity.TAG, "doInBackground start cursor=" + params[0]);
		try {
			Twitter twitter = TwitterHelper.getTwitter(activity.context, TwitterHelper.getCurrentAccountId());
			PagableResponseList<User> page;
			// Any mode other than 0 reads friends.
			if (activity.mode == 0) {
				page = twitter.getFollowersList(activity.userRow.userId, params[0]);
			} else {
				page = twitter.getFriendsList(activity.userRow.userId, params[0]);
			}
			nextCursor = page.getNextCursor();

			ArrayList<UserRow> rows = new ArrayList<UserRow>();
			for (User user : page) {
				rows.add(new UserRow(user));
			}
			return rows;
		} catch (TwitterException e) {
			app.showError(e);
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<UserRow> rows) {
		// A null result means the request failed, so the activity's cursor is left as it was and
		// the same page can be asked for again.
		if (rows != null) {
			activity.users.addAll(rows);
			activity.nextCursor = nextCursor;
			activity.adapter.notifyDataSetChanged();
		}
		// A next cursor of 0 means there is no further page; this task only ever shows the button
		// and never hides it.
		if (activity.nextCursor != 0) {
			activity.moreButton.setVisibility(View.VISIBLE);
		}
	}
}

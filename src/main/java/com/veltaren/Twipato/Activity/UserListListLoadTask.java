/*
 * Picks the account and reads the lists in the background, wrapping each in a UserListEntry. The
 * result goes to onPostExecute on the main thread, where it is appended to the screen's entries.
 */
package com.veltaren.Twipato.Activity;

import android.os.AsyncTask;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.UserListEntry;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import java.util.ArrayList;
import java.util.List;

import twitter4j.CursorSupport;
import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.UserList;

/**
 * Reads the lists of UserListListActivity's mode for its user (every page for memberships and
 * subscriptions). Each becomes a UserListEntry with the members stored for it.
 */
class UserListListLoadTask extends AsyncTask<Void, Void, ArrayList<UserListEntry>> {
	final UserListListActivity activity;
	private final TwipatoApp app;

	UserListListLoadTask(UserListListActivity activity) {
		this.activity = activity;
		this.app = (TwipatoApp) activity.getApplication();
	}

	@Override
	protected ArrayList<UserListEntry> doInBackground(Void... params) {
		Logger.logDebug(UserListListActivity.TAG, "doInBackground start mode=" + activity.mode);
		// userId is an own account in modes 0 and 1; in mode 2 it is the user shown, so another
		// user's lists are read with the current account.
		long accountId = activity.userId;
		if (!TwitterHelper.isMyAccount(accountId)) {
			accountId = TwitterHelper.getCurrentAccountId();
		}
		try {
			Twitter twitter = TwitterHelper.getTwitter(activity.context, accountId);
			List<UserList> lists;
			switch (activity.mode) {
			case 0:
			case 1:
				// A page at a time, until the next cursor is 0.
				lists = new ArrayList<UserList>();
				// Example: if the first page returns a next cursor that is not 0, a second request
				// follows, and when that one returns 0 the loop ends. One task can therefore make
				// many requests.
				long cursor = CursorSupport.START;
				do {
					PagableResponseList<UserList> page = activity.mode == 0
							? twitter.getUserListMemberships(activity.userRow.userId, cursor)
							: twitter.getUserListSubscriptions(activity.userRow.userId, cursor);
					// An error on a later page loses the pages already read, because lists is
					// returned only whole.
					lists.addAll(page);
					cursor = page.getNextCursor();
				} while (cursor != 0);
				break;
			default:
				// A single call with no cursor.
				lists = twitter.getUserLists(activity.userRow.userId);
				break;
			}

			ArrayList<UserListEntry> result = new ArrayList<UserListEntry>();
			for (UserList list : lists) {
				// lists/list also answers the lists the user subscribes to; mode 2 keeps the own ones.
				if (activity.mode == 2 && list.getUser().getId() != activity.userRow.userId) {
					continue;
				}
				// Built with accountId, the account that made the requests, not the user whose
				// lists these are.
				result.add(new UserListEntry(activity.context, new UserListData(list, accountId), true));
			}
			return result;
		} catch (TwitterException e) {
			app.showError(e);
			e.printStackTrace();
			// Returning null rather than an empty list tells onPostExecute to leave entries
			// untouched.
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<UserListEntry> result) {
		if (result != null) {
			activity.entries.addAll(result);
			activity.adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Runs once in the background. For each own account it fetches the saved searches and writes every
 * query into the recent-query suggestions of the "com.veltaren.Twipato.search" authority. Nothing
 * is returned, and no step follows on the main thread.
 */
package com.veltaren.Twipato.task;

import android.app.Activity;
import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.os.AsyncTask;
import android.provider.SearchRecentSuggestions;

import com.veltaren.Twipato.TwipatoApp;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.ResponseList;
import twitter4j.SavedSearch;
import twitter4j.TwitterException;

/**
 * Puts the saved searches of every account into the search history. An account whose request
 * fails shows the error, and the others are still read.
 */
public class ImportHistoryTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = ImportHistoryTask.class.getSimpleName();

	private final Context context;
	private final TwipatoApp app;

	public ImportHistoryTask(Activity activity) {
		// The application context is kept because the task may outlive the activity that started
		// it.
		this.context = activity.getApplicationContext();
		this.app = (TwipatoApp) activity.getApplication();
	}

	@Override
	protected Void doInBackground(Void... params) {
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(context,
				"com.veltaren.Twipato.search", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);

		for (long myUserId : TwitterHelper.getMyUserIds()) {
			try {
				ResponseList<SavedSearch> searchWord = TwitterHelper.getTwitter(context, myUserId).getSavedSearches();
				Logger.logDebug(TAG, "myUserId=" + myUserId + ", searchWord.size()=" + searchWord.size());
				for (SavedSearch search : searchWord) {
					// In DATABASE_MODE_QUERIES only the query is stored, so the second argument is
					// null.
					suggestions.saveRecentQuery(search.getQuery(), null);
				}
			} catch (TwitterException e) {
				app.showError(e);
				e.printStackTrace();
			}
		}
		return null;
	}
}

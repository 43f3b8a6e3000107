/*
 * Writes a list of rows to AppDatabase on a background thread, keyed by kindKey. The caller builds
 * the task with the rows and runs it, and nothing is reported back.
 */
package com.veltaren.Twipato.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.util.Logger;

import java.util.ArrayList;

/**
 * Stores newly loaded rows under kindKey, so the timeline shows them first next time. A null list
 * stores nothing.
 */
public class TweetCacheTask extends AsyncTask<Void, Void, Void> {
	private static final String TAG = TweetCacheTask.class.getSimpleName();

	private final Context context;
	private final ArrayList<TweetRow> rows;
	private final String kindKey;

	public TweetCacheTask(Activity activity, ArrayList<TweetRow> rows, String kindKey) {
		// The application context is kept because the task may outlive the activity.
		this.context = activity.getApplicationContext();
		// The list is kept by reference, so changes the caller makes before doInBackground reads
		// it are stored too.
		this.rows = rows;
		this.kindKey = kindKey;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Logger.logDebug(TAG, "doInBackground start kindKey=" + kindKey);
		if (rows != null) {
			AppDatabase.storeTweetRows(context, rows, kindKey);
		}
		return null;
	}
}

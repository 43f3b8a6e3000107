/*
 * Reads one page from AppDatabase on a background thread and hands each photo to the main thread
 * through publishProgress, where onProgressUpdate passes it to the listener. onPostExecute then
 * reports the end after every published photo has been delivered, since both arrive in order on
 * the main thread.
 */
package com.veltaren.Twipato.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.Twipato.AppDatabase;
import com.veltaren.Twipato.PhotoViewListener;
import com.veltaren.Twipato.TweetPageState;
import com.veltaren.Twipato.db.PhotoData;

import java.util.ArrayList;

/**
 * Reads the next page of the stored photos of every user after pageState, which moves on. The
 * listener hears each photo, then the end of the page.
 */
class PhotoLoadTask extends AsyncTask<Void, PhotoData, Void> {
	private final Context context;
	private final TweetPageState pageState;
	private final PhotoViewListener listener;

	PhotoLoadTask(Context context, TweetPageState pageState, PhotoViewListener listener) {
		this.context = context;
		this.pageState = pageState;
		this.listener = listener;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// The caller's pageState is passed in, so the next task continues where this one stopped.
		ArrayList<PhotoData> photos = AppDatabase.selectPhotoDataPage(context, 0, pageState);
		for (PhotoData photo : photos) {
			publishProgress(photo);
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(PhotoData... values) {
		// Each publishProgress call carries exactly one photo.
		listener.onPhotoLoaded(values[0]);
	}

	@Override
	protected void onPostExecute(Void result) {
		listener.onLoadComplete();
	}
}

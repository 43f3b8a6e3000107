/*
 * Fetches an icon bitmap off the UI thread and sets it on an ImageView, using the view's tag to
 * drop stale results.
 */
package com.veltaren.Twipato.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.veltaren.Twipato.util.BitmapUtil;

/**
 * Loads an icon into an ImageView. The view's tag holds the URL it wants now, so a view reused for
 * another row meanwhile keeps its new icon.
 */
class IconLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private final ImageView imageView;
	private final String url;

	IconLoadTask(ImageView imageView, String url) {
		this.imageView = imageView;
		this.url = url;
		// The tag is set and the image cleared together, so the old icon disappears at once and
		// any earlier task's result no longer matches.
		imageView.setTag(url);
		imageView.setImageDrawable(null);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		return BitmapUtil.loadBitmapFromUrl(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
		}
	}

	static void load(ImageView imageView, String url) {
		if (url == null) {
			imageView.setTag(null);
			imageView.setImageDrawable(null);
		} else if (!url.equals(imageView.getTag())) {
			new IconLoadTask(imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
}

/*
 * Displays one photo loaded by a background task and handles its own touches with a gesture
 * detector and, when zoom is enabled, a scale detector. setZoom is the single place that changes
 * scale; it keeps scale between 1 and 4 and reports each crossing of 1. photo, bitmap and loadTask
 * track the current load so that refresh can redisplay the photo, retry the load, or wait.
 */
package com.veltaren.Twipato.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.util.BitmapUtil;
import com.veltaren.Twipato.util.Logger;

/**
 * Shows one photo, downloaded in the background at the display's size. A tap and a long tap go to
 * the callback. With zoom enabled, a double tap or a pinch zooms between 1x and 4x around the
 * touch point; entering and leaving zoom go to the callback, and while zoomed the pager may not
 * take the touch.
 */
public class PhotoView extends ImageView {
	private static final String TAG = PhotoView.class.getSimpleName();
	private static final float MAX_SCALE = 4.0f;
	private static final float DOUBLE_TAP_SCALE = 2.0f;

	private final Activity activity;
	private final boolean enableZoom;
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private PhotoViewCallback callback;
	private PhotoData photo;
	private Bitmap bitmap;
	private PhotoLoadTask loadTask;
	private float scale = 1.0f;

	public PhotoView(Activity activity, boolean enableZoom) {
		super(activity);
		this.activity = activity;
		this.enableZoom = enableZoom;
		setScaleType(ScaleType.FIT_CENTER);

		gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector follow the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap timeout passes, so a double tap never also
				// reports a single tap.
				if (callback != null) {
					callback.onTap();
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (callback != null) {
					callback.onLongTap();
				}
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (PhotoView.this.enableZoom) {
					// Toggles from any zoom back to 1x, and otherwise to 2x about the touch point.
					setZoom(scale > 1.0f ? 1.0f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling is relative to the current value: at 2x a factor of 1.5 asks for 3x,
				// while at 3x a factor of 2 asks for 6x and is clamped to 4x.
				setZoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnPhotoViewListener(PhotoViewCallback callback) {
		this.callback = callback;
	}

	/**
	 * Shows nothing until the photo's large image (its direct URL when there is none) is loaded.
	 */
	public void setPhotoData(PhotoData photo) {
		this.photo = photo;
		this.bitmap = null;
		setImageDrawable(null);
		load();
	}

	/**
	 * Cheap and safe to call often: shows the loaded photo again, or starts another load when an
	 * earlier one failed. Nothing happens while a load runs.
	 */
	public void refresh() {
		if (bitmap != null) {
			if (getDrawable() == null) {
				setImageBitmap(bitmap);
			}
		} else if (loadTask == null && photo != null) {
			load();
		}
	}

	private void load() {
		String url = (photo.largeImageUrl != null) ? photo.largeImageUrl : photo.directUrl;
		Point size = BitmapUtil.getDisplayPoint(activity);
		// Assigning loadTask before executing marks a load as running, which refresh checks.
		loadTask = new PhotoLoadTask(photo, url, size.x, size.y);
		loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void setZoom(float newScale, float pivotX, float pivotY) {
		boolean wasZoom = scale > 1.0f;
		scale = Math.max(1.0f, Math.min(MAX_SCALE, newScale));
		setPivotX(pivotX);
		setPivotY(pivotY);
		setScaleX(scale);
		setScaleY(scale);

		boolean inZoom = scale > 1.0f;
		if (inZoom != wasZoom) {
			// Only a change across 1x reaches the parent and the callback, so pinching within zoom
			// sends no repeated reports.
			if (getParent() != null) {
				// While zoomed, the parent (such as a pager) may not intercept moves; leaving zoom
				// lets it intercept again.
				getParent().requestDisallowInterceptTouchEvent(inZoom);
			}
			if (callback != null) {
				callback.onZoomChanged(inZoom);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (enableZoom) {
			// Both detectors see every event, and the scale detector sees them only when zoom is
			// enabled.
			scaleDetector.onTouchEvent(event);
		}
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the following events of each gesture coming to this view.
		return true;
	}

	/**
	 * The result is dropped when the view has been given another photo meanwhile.
	 */
	private class PhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final PhotoData target;
		private final String url;
		private final int width;
		private final int height;

		PhotoLoadTask(PhotoData target, String url, int width, int height) {
			this.target = target;
			this.url = url;
			this.width = width;
			this.height = height;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return BitmapUtil.loadBitmapFromUrlSized(url, width, height);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Compares by identity, so a task for an earlier photo leaves loadTask alone, since
			// that field now belongs to the newer load.
			if (target != photo) {
				return;
			}
			// Cleared even on failure, so the next refresh retries the load.
			loadTask = null;
			if (result == null) {
				Logger.logDebug(TAG, "photo load failed url=" + url);
				return;
			}
			bitmap = result;
			setImageBitmap(result);
		}
	}
}

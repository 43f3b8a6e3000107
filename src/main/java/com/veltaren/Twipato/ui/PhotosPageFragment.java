/*
 * loadPhotos drives the page. When changed is set it starts over with a new adapter and
 * TweetPageState, then starts a PhotoLoadTask unless one is already running or the last page came
 * back short. The task calls onPhotoLoaded for each photo and onLoadComplete at the end, which
 * sets hasMore and starts over if the photos changed during the load. The loading flag keeps at
 * most one task running at a time.
 */
package com.veltaren.Twipato.ui;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veltaren.Twipato.Activity.UserActivity;
import com.veltaren.Twipato.PhotoPagerAdapter;
import com.veltaren.Twipato.PhotoViewListener;
import com.veltaren.Twipato.R;
import com.veltaren.Twipato.Row.UserRow;
import com.veltaren.Twipato.TweetPageState;
import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.db.PhotoTable;
import com.veltaren.Twipato.util.Logger;
import com.veltaren.Twipato.view.PhotoViewCallback;

/**
 * The stored photos, newest tweet first, one a page. The next page of photos is read when the
 * last one is shown; they are read again from the start whenever the photos change. A tap names
 * the photo's user, a long tap opens the user's profile.
 */
public class PhotosPageFragment extends PageFragment implements PhotoViewListener, PhotoViewCallback {
	private static final String TAG = PhotosPageFragment.class.getSimpleName();

	private ViewPager pager;
	private PhotoPagerAdapter adapter;
	private TweetPageState pageState;
	/**
	 * True from the start of a task until its onLoadComplete.
	 */
	private boolean loading = false;
	/** False once a page came back short: there are no more photos. */
	private boolean hasMore;
	/**
	 * Counts the photos of the current load only, and is compared with pageState.count at the end.
	 */
	private int loadedCount;
	/** A new view or changed photos: the next load starts again from the start. */
	private boolean changed;
	private ContentObserver photoObserver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logDebug(TAG, "onCreateView start");
		pager = (ViewPager) inflater.inflate(R.layout.page_photos, container, false);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Reaching the last page asks for more. loadPhotos ignores this while a load runs
				// or when there are no more photos.
				if (position == adapter.getCount() - 1) {
					loadPhotos();
				}
			}
		});
		changed = true;
		loadPhotos();

		photoObserver = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				changed = true;
				loadPhotos();
			}
		};
		// true means changes to any descendant of PhotoTable.CONTENT_URI are heard too.
		activity.getContentResolver().registerContentObserver(PhotoTable.CONTENT_URI, true, photoObserver);
		return pager;
	}

	@Override
	public void onDestroyView() {
		activity.getContentResolver().unregisterContentObserver(photoObserver);
		super.onDestroyView();
	}

	void loadPhotos() {
		// A change during a load is not lost: changed stays set, and onLoadComplete calls this
		// again.
		if (loading) {
			return;
		}
		if (changed) {
			changed = false;
			pageState = new TweetPageState();
			hasMore = true;
			// Fresh page state, adapter and pager adapter drop every photo shown so far, so the
			// read starts again from the first page.
			adapter = new PhotoPagerAdapter(activity, true);
			adapter.setListener(this);
			pager.setAdapter(adapter);
		}
		if (!hasMore) {
			return;
		}
		Logger.logDebug(TAG, "loadPhotos " + pageState.describe());
		loading = true;
		loadedCount = 0;
		new PhotoLoadTask(activity, pageState, this).execute();
	}

	@Override
	public void onPhotoLoaded(PhotoData photo) {
		adapter.addPhoto(photo);
		loadedCount++;
	}

	@Override
	public void onLoadComplete() {
		Logger.logDebug(TAG, "onLoadComplete loadedCount=" + loadedCount);
		loading = false;
		// Example: with pageState.count 20, a load of 20 may have more, and a load of 7 was the
		// last. A final page of exactly 20 costs one more load that returns nothing.
		hasMore = loadedCount >= pageState.count;
		adapter.notifyDataSetChanged();
		// Photos changed while this load ran, so the read starts again from the beginning.
		if (changed) {
			loadPhotos();
		}
	}

	private PhotoData getShownPhoto() {
		// Before any photo arrives there is nothing to name or open.
		if (adapter.getCount() == 0) {
			return null;
		}
		return adapter.getPhotoData(pager.getCurrentItem());
	}

	@Override
	public void onTap() {
		PhotoData photo = getShownPhoto();
		if (photo != null) {
			Toast.makeText(activity, "@" + photo.screenName, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLongTap() {
		PhotoData photo = getShownPhoto();
		if (photo == null) {
			return;
		}
		// Photos are stored only for stored users.
		UserRow userRow = app.getUserRow(photo.userId);
		// A user the app returns no row for opens no screen.
		if (userRow != null) {
			Intent intent = new Intent(activity, UserActivity.class);
			intent.putExtra("userRow", userRow);
			startActivity(intent);
		}
	}

	@Override
	public void onZoomChanged(boolean inZoom) {
		Logger.logDebug(TAG, "onZoomChanged inZoom=" + inZoom);
	}
}

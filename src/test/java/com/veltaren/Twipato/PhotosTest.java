/*
 * Drives the photos page of TwipatoActivity. A home load stores a known user's photos and the
 * pager shows them. Single tap, long press and double tap on a PhotoView each have a visible
 * effect. Photo pages come from the database newest tweet first and are read further once the
 * pager reaches its last photo.
 */
package com.veltaren.Twipato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Activity.UserActivity;
import com.veltaren.Twipato.Row.AppendedImage;
import com.veltaren.Twipato.Row.TweetRow;
import com.veltaren.Twipato.db.PhotoData;
import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;
import com.veltaren.Twipato.view.PhotoView;

public class PhotosTest extends TwipatoTestCase {
	private static void touch(PhotoView view, int action, long down) {
		// Events that share the same down time form one gesture, and all touches land at 10,10.
		view.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, 10, 0));
	}

	@Test
	public void photosPageShowsThePhotosOfAHomeLoad() throws Exception {
		signIn();
		// photo_taro's three photos are stored by the home load once he is a stored user
		app.addUserDataNoCheck(new UserData(TwitterHelper.getTwitter(app, ACCOUNT_ID).showUser(2003)));
		// opened on the photos page, which reads none; the users page beside it makes the home page
		Preferences.putInt(app, "key_current_page", 1);
		final TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		final ViewPager photos = (ViewPager) activity.findViewById(R.id.photo_pager);
		// Nothing is shown until a home load has stored photos.
		assertEquals(0, photos.getAdapter().getCount());
		ViewPager pages = (ViewPager) activity.findViewById(R.id.pager);
		pages.setCurrentItem(1);
		// Both the stored rows and the adapter must reach three, since storing and showing happen
		// at different times.
		waitUntil(() -> AppDatabase.selectPhotos(app).size() == 3 && photos.getAdapter().getCount() == 3);
		pages.setCurrentItem(2);
		PhotoPagerAdapter adapter = (PhotoPagerAdapter) photos.getAdapter();
		// The newest tweet comes first: 3014 at index 0 down to 3003 at index 2.
		assertEquals(3014, adapter.getPhotoData(0).tweetId);
		assertEquals(3003, adapter.getPhotoData(2).tweetId);

		final PhotoView view = (PhotoView) photos.getChildAt(0);
		// Touches are sent only once the image has been set on the view.
		waitUntil(() -> view.getDrawable() != null);

		long down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, down);
		touch(view, MotionEvent.ACTION_UP, down);
		// Idling past the double-tap timeout settles the tap as a single tap instead of holding it
		// as the first half of a double tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
		assertEquals("@photo_taro", ShadowToast.getTextOfLatestToast());

		down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, down);
		// Holding the press 200 ms past the long-press timeout fires the long press before the
		// finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		touch(view, MotionEvent.ACTION_UP, down);
		assertEquals(UserActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// a double tap zooms in, which the page hears (it only logs it)
		TwipatoApp.enabledLogLevels[3] = true;
		try {
			for (int i = 0; i < 2; i++) {
				// The two taps are 100 ms apart, close enough to count as one double tap.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				down = SystemClock.uptimeMillis();
				touch(view, MotionEvent.ACTION_DOWN, down);
				touch(view, MotionEvent.ACTION_UP, down);
			}
		} finally {
			TwipatoApp.enabledLogLevels[3] = false;
		}
		assertEquals(2f, view.getScaleX(), 0f);
		assertEquals("onZoomChanged inZoom=true", ShadowLog.getLogsForTag("PhotosPageFragment").get(0).msg);
	}

	private static PhotoData photo(long tweetId, int sequence) {
		TweetRow row = new TweetRow();
		row.tweetId = tweetId;
		row.userId = ACCOUNT_ID;
		// The sequence is the image's position within its tweet.
		return new PhotoData(row, sequence, new AppendedImage());
	}

	private String page(TweetPageState state) {
		StringBuilder page = new StringBuilder();
		for (Object photo : AppDatabase.selectPhotoDataPage(app, 0, state)) {
			page.append(((PhotoData) photo).tweetId).append('/').append(((PhotoData) photo).sequence).append(' ');
		}
		return page.toString();
	}

	@Test
	public void photoPagesRunAcrossTweetsNewestFirstInSequenceOrder() {
		for (int[] p : new int[][] { { 20, 1 }, { 10, 0 }, { 20, 0 }, { 10, 2 }, { 10, 1 } }) {
			assertTrue(AppDatabase.insertPhotoIfAbsent(app, photo(p[0], p[1])));
		}
		// An existing tweet and sequence pair is refused, so insertion reports false.
		assertFalse(AppDatabase.insertPhotoIfAbsent(app, photo(20, 1)));
		TweetPageState state = new TweetPageState();
		// The same state is passed to every call, so each page continues where the last one ended,
		// three photos at a time.
		state.count = 3;
		assertEquals("20/0 20/1 10/0 ", page(state));
		assertEquals("10/1 10/2 ", page(state));
		assertEquals("", page(state));
	}

	@Test
	public void thePhotosPageReadsTheNextPageAtItsLastPhoto() throws Exception {
		signIn();
		for (int i = 0; i < 101; i++) {
			// i / 2 and i % 2 give tweets 10 to 59 two photos each (sequences 0 and 1), and tweet
			// 60 one photo, 101 in all.
			AppDatabase.insertPhotoIfAbsent(app, photo(10 + i / 2, i % 2));
		}
		TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
		final ViewPager photos = (ViewPager) activity.findViewById(R.id.photo_pager);
		// Newest first, the first 100 end with 10/0, which leaves 10/1 unread.
		waitUntil(() -> photos.getAdapter().getCount() == 100);
		photos.setCurrentItem(99);
		waitUntil(() -> photos.getAdapter().getCount() == 101);
		// Reaching index 99 reads the remaining photo, 10/1, at index 100.
		assertEquals(10, ((PhotoPagerAdapter) photos.getAdapter()).getPhotoData(100).tweetId);
	}
}

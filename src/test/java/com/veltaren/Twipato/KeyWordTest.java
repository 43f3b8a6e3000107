/*
 * Saves search key words through a running TweetActivity, because saveKeyWord reports refusals and
 * confirmations as toasts and ConfirmDialogFragments on that activity. storeResults gives a saved
 * word search results under both of its keys plus a posted notification. The tests then show which
 * saves clear those and which keep them.
 */
package com.veltaren.Twipato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.DialogFragment;

import com.veltaren.Twipato.Activity.TweetActivity;
import com.veltaren.Twipato.Fragment.ConfirmDialogFragment;
import com.veltaren.Twipato.db.KeyWordData;
import com.veltaren.Twipato.db.TweetData;

public class KeyWordTest extends TwipatoTestCase {
	private TweetActivity activity;
	private NotificationManager notifications;

	@Before
	public void open() {
		// setup() takes the activity through resume, so dialog fragments can be committed on it.
		activity = Robolectric.buildActivity(TweetActivity.class).setup().get();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private boolean save(KeyWordData keyWord, boolean showSavedDialog) {
		return AppDatabase.saveKeyWord(activity, keyWord, true, true, showSavedDialog);
	}

	/** The message of the ConfirmDialogFragment shown last, which is then dismissed. */
	private String dialogMessage() {
		// The pending dialog transaction has to run before the fragment can be found by its tag.
		// Idling again after dismiss removes the dialog before the next one is shown.
		ShadowLooper.idleMainLooper();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag(ConfirmDialogFragment.TAG);
		dialog.dismiss();
		ShadowLooper.idleMainLooper();
		// The arguments stay readable on the fragment object after dismissal.
		return dialog.getArguments().getString("message");
	}

	/** A result of the key word's search under both of its keys, and its new-arrival notification. */
	private void storeResults(int id) {
		for (String key : new String[] { "!QUERY:" + id, "!QUERY_LATEST:" + id }) {
			TweetData tweet = new TweetData();
			tweet.kindKey = key;
			tweet.tweetId = 3001;
			AppDatabase.insertTweet(app, tweet);
		}
		// The tag and id depend on the key word's id. The edit test expects this notification
		// cancelled, and the resave test expects it kept.
		notifications.notify("!QUERY_LATEST:" + id, 500000000 + id, new Notification());
	}

	private int results(int id) {
		return AppDatabase.selectTweetDatasByKindKey(app, "!QUERY:" + id).size()
				+ AppDatabase.selectTweetDatasByKindKey(app, "!QUERY_LATEST:" + id).size();
	}

	@Test
	public void saveRefusesDuplicatesAndAThirdAndAnEditDropsTheOldResults() {
		assertTrue(save(new KeyWordData("tokyo", ACCOUNT_ID), false));
		assertFalse(save(new KeyWordData("tokyo", ACCOUNT_ID), false));
		assertEquals(app.getString(R.string.keyword_exist), ShadowToast.getTextOfLatestToast());
		assertTrue(save(new KeyWordData("osaka", ACCOUNT_ID), false));
		// With "tokyo" and "osaka" saved, a third word is refused with the pro_upgrade8 dialog
		// rather than a toast.
		assertFalse(save(new KeyWordData("kyoto", ACCOUNT_ID), false));
		assertEquals(app.getString(R.string.pro_upgrade8), dialogMessage());

		KeyWordData tokyo = AppDatabase.selectKeyWord(app, "tokyo");
		storeResults(tokyo.id);
		// The field holds the encoded form: afterwards selectKeyWord finds the same record by the
		// plain word "nagoya".
		tokyo.keyWord = AppDatabase.encodeBase64("nagoya");
		assertTrue(save(tokyo, true));
		assertEquals(app.getString(R.string.keyword_saved), dialogMessage());
		// The edit keeps the record's id and updates it in place, so there are still two key
		// words.
		assertEquals(tokyo.id, AppDatabase.selectKeyWord(app, "nagoya").id);
		assertEquals(2, AppDatabase.selectKeyWords(app).size());
		assertEquals(0, results(tokyo.id));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void resavingAnUnchangedKeyWordKeepsItsResults() {
		save(new KeyWordData("tokyo", ACCOUNT_ID), false);
		KeyWordData tokyo = AppDatabase.selectKeyWord(app, "tokyo");
		storeResults(tokyo.id);
		assertTrue(save(tokyo, false));
		assertEquals(2, results(tokyo.id));
		assertEquals(1, shadowOf(notifications).size());
	}
}

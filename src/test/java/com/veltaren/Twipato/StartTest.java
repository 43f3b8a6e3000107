/*
 * Tests start-up and sign-in on the TwipatoTestCase base, whose app, server, signIn, waitUntil and
 * account ids these tests rely on. Sign-in is played as a browser would: clickSignIn clicks the
 * button and returns the authorization URL the app opens. authorize reads that page's redirect
 * Location and delivers it to the same activity as a new intent. It then waits for the activity to
 * finish and returns the main screen's intent. The tests check what is stored after sign-in and
 * after adding a second account, what a signed-in launcher shows, and that a refused exchange
 * stores nothing.
 */
package com.veltaren.Twipato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Activity.TwitterOAuthActivity;
import com.veltaren.Twipato.db.KeyWordData;
import com.veltaren.Twipato.db.UserListData;
import com.veltaren.Twipato.util.Preferences;
import com.veltaren.Twipato.util.TwitterHelper;

/** Start and sign-in against the Twitter API stand-in. */
public class StartTest extends TwipatoTestCase {
	@Test
	public void launcherWithoutAccountOpensSignIn() {
		// No account is stored, so setup alone sends the launcher to sign-in and finishes it.
		TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		assertEquals(TwitterOAuthActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signInStoresAccountAndItsDataThenOpensMainScreen() throws Exception {
		Intent next = authorize(Robolectric.buildActivity(TwitterOAuthActivity.class).setup());
		// The main screen: its home load ends before the window has focus, and is drawn when it gets it.
		ActivityController<TwipatoActivity> main = Robolectric.buildActivity(TwipatoActivity.class, next).setup();
		final PullToRefreshListView home = (PullToRefreshListView) main.get().findViewById(R.id.page_list);
		// The pull mode becoming BOTH is the sign that the home load has ended.
		waitUntil(() -> home.getMode() == PullToRefreshBase.Mode.BOTH);
		main.windowFocusChanged(true);
		// A count above 2 means at least one tweet row besides the pull header and footer.
		assertTrue(home.getRefreshableView().getCount() > 2); // rows beside the pull header and footer

		TwitterAcount.acounts.clear(); // a restart reads AcountData.dat again
		assertEquals("mika_sato", new TwitterAcount(app).getScreenName(ACCOUNT_ID));
		assertTrue(app.getUserRow(ACCOUNT_ID).isMyAcount);
		// Asks which account follows user 2004; only the first account is expected.
		assertEquals(ACCOUNT_ID, AppDatabase.findFollowingAccountId(app, 2004, 0, null));
		// Three saved searches: all suggestions, two keywords without Pro.
		Cursor suggestions = app.getContentResolver().query(Uri.parse("content://com.veltaren.Twipato.search/suggestions"),
				new String[] { "query" }, null, null, null);
		assertEquals(3, suggestions.getCount());
		suggestions.close();
		ArrayList<String> keyWords = new ArrayList<String>();
		for (Object k : AppDatabase.selectKeyWords(app)) {
			keyWords.add(((KeyWordData) k).getKeyWordText());
		}
		// Only the two keywords come back, in this order, though three searches are saved.
		assertEquals("[tokyo, twitter4j]", keyWords.toString());
		// The default users, as the store had none.
		assertTrue(app.hasUserRow(2007) && app.hasUserRow(2008));
		ArrayList<UserListData> lists = AppDatabase.selectUserLists(app);
		// The first stored list must be list 501, and it must have two members.
		assertEquals(501, lists.get(0).listId);
		assertEquals(2, AppDatabase.selectUserListMembers(app, 501).size());

		// Add account: the stand-in's next sign-in is its second account, which alone follows hana_k.
		shadowOf(main.get()).clickMenuItem(2);
		authorize(Robolectric.buildActivity(TwitterOAuthActivity.class, shadowOf(main.get()).getNextStartedActivity())
				.setup());
		// Both accounts are now known, the first signed in listed first.
		assertEquals("[1001, 2001]", TwitterHelper.getMyUserIds().toString());
		assertTrue(app.getUserRow(SECOND_ACCOUNT_ID).isMyAcount);
		// User 2005 is followed only by the second account, so its id proves the second account's
		// follows were stored.
		assertEquals(SECOND_ACCOUNT_ID, AppDatabase.findFollowingAccountId(app, 2005, 0, null));
	}

	/** Signs in through the browser, which the authorization page redirects to the callback URL; returns the main screen's intent. */
	private static Intent authorize(final ActivityController<TwitterOAuthActivity> c) throws Exception {
		HttpURLConnection page = (HttpURLConnection) new URL(clickSignIn(c)).openConnection();
		// Redirects are off so the callback URL in Location can be handed to the app instead of
		// being fetched.
		page.setInstanceFollowRedirects(false);
		// The callback is delivered to the running activity as a new intent, as a singleTask
		// activity receives it.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))));
		// The activity finishes only once the token exchange has succeeded.
		waitUntil(() -> c.get().isFinishing());
		Intent next = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(TwipatoActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void signedInLauncherShowsEnabledPagesThenClosesOnRefusedLicence() throws Exception {
		signIn();
		// Page index 1 is saved, so the launcher must restore it: the title check below expects
		// the photos page.
		Preferences.putInt(app, "key_current_page", 1);
		TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().windowFocusChanged(true).get();
		// With an account stored, the launcher starts no sign-in.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(app.getString(R.string.page_photos), activity.getTitle());

		// Running queued main-looper work lets the licence check show its dialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.not_licensed), shadowOf(dialog).getMessage());
		assertFalse(activity.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the refusal closes the main screen.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedTokenExchangeShowsErrorAndStoresNothing() throws Exception {
		final ActivityController<TwitterOAuthActivity> c = Robolectric.buildActivity(TwitterOAuthActivity.class).setup();
		clickSignIn(c);
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("twipato://oauth?oauth_verifier=wrong")));
		final String error = app.getString(R.string.authentication_error);
		// The error dialog may appear after the background exchange returns, hence the wait on its
		// message.
		waitUntil(() -> error.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertFalse(c.get().isFinishing());
		assertTrue(TwitterAcount.acounts.isEmpty());
		// Neither the in-memory accounts nor the account file may hold anything after a failure.
		assertFalse(new File(app.getFilesDir(), "AcountData.dat").exists());
	}

	/** Clicks the sign-in button; returns the authorization URL the app opens in the browser. */
	private static String clickSignIn(ActivityController<TwitterOAuthActivity> c) throws Exception {
		c.get().findViewById(R.id.oauth_button).performClick();
		// peek waits without taking the intent, so the get below still finds it and removes it.
		waitUntil(() -> shadowOf(c.get()).peekNextStartedActivity() != null);
		Intent browser = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		return browser.getDataString();
	}
}

package com.veltaren.Twipato;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.os.Looper;

import com.veltaren.Twipato.db.UserData;
import com.veltaren.Twipato.util.TwitterHelper;

import twitter4j.auth.AccessToken;
import twitterapi.TwitterApiStandIn;

/**
 * Base of the app's tests: the Twitter API stand-in (stubs/twitter-api) runs once per test JVM with
 * twitter4j pointed at it, and the static account list the app keeps is emptied after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TwipatoTestCase {
	/** The seed's account, mika_sato. */
	public static final long ACCOUNT_ID = 1001;
	/** The seed's second account, ken_ito. */
	public static final long SECOND_ACCOUNT_ID = 2001;

	/**
	 * Shared by all tests and never stopped here; the null check below is what keeps a second one
	 * from starting.
	 */
	protected static TwitterApiStandIn server;

	protected TwipatoApp app;

	@Before
	public void startStandIn() throws IOException {
		synchronized (TwipatoTestCase.class) {
			if (server == null) {
				server = TwitterApiStandIn.start(0, new File("stubs/twitter-api/seed.json"));
				TwitterApiStandIn.configureTwitter4j(server.getPort());
			}
		}
		app = (TwipatoApp) RuntimeEnvironment.getApplication();
	}

	@After
	public void forgetAccounts() {
		// TwitterAcount keeps accounts in a static list, so without this a later test could start
		// with this test's accounts loaded.
		TwitterAcount.acounts.clear();
	}

	/** Stores the seed account with its token and its own user, as the sign-in leaves them. */
	protected void signIn() throws Exception {
		signIn(ACCOUNT_ID, "mika_sato");
	}

	/** Stores a seed account (token "id-seedAccessToken") as the sign-in leaves it. */
	protected void signIn(long id, String screenName) throws Exception {
		TwitterAcount acount = new TwitterAcount(app);
		// twitter4j reads the user id from the token's prefix before the dash, so id 1001 gives
		// "1001-seedAccessToken" and user id 1001.
		acount.addAccessToken(new AccessToken(id + "-seedAccessToken", "seedAccessSecret"));
		acount.updateAccessToken(id, screenName);
		UserData user = new UserData(TwitterHelper.getTwitter(app, id).showUser(id));
		user.myAcount = "true";
		user.setEnabled(true);
		app.addUserDataNoCheck(user);
		app.loadUserData();
	}

	/** Runs the main looper while background work goes on, until done answers true (10 s at most). */
	protected static void waitUntil(Callable<Boolean> done) throws Exception {
		// The limit is checked only after a poll, so done always gets at least one call even if
		// the first idle is slow.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// The short sleep gives background threads time between polls instead of spinning.
			Thread.sleep(20);
		}
	}
}

package com.veltaren.Twipato;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import twitterapi.TwitterApiStandIn;

/**
 * The start (README, "Start"), not a test: the Twitter API stand-in on the sample seed (or
 * -Dseed=FILE) and the app's launcher activity under Robolectric. It does the host's part only:
 * starts the activities the app asks for, plays the browser for the authorization redirect, clicks
 * as a user would, and prints what each screen and dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * The Robolectric application: every startActivity the app makes is queued on its shadow,
	 * which next() reads.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every dialog ever recorded. It keeps each dialog from being printed twice and lets start()
	 * later find the dialogs still showing.
	 */
	final HashSet<Dialog> seen = new HashSet<Dialog>();
	/**
	 * Printed lines waiting to be shown: settle adds to it and printDialogs empties it.
	 */
	final List<String> dialogs = new ArrayList<String>();

	@Test
	public void start() throws Exception {
		// The seed system property overrides the bundled sample seed path.
		File seed = new File(System.getProperty("seed", "stubs/twitter-api/seed.json"));
		TwitterApiStandIn server = TwitterApiStandIn.start(0, seed);
		// getPort reports the port the server is actually using, and twitter4j is configured with
		// that port.
		TwitterApiStandIn.configureTwitter4j(server.getPort());
		System.out.println("Twitter API stand-in on 127.0.0.1:" + server.getPort() + ", seed " + seed);

		// The launcher activity starts sign-in when no account is stored, so next() below must
		// find that intent.
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		ActivityController<?> signIn = open(next());
		View button = signIn.get().findViewById(R.id.oauth_button);
		System.out.println("-- click \"" + ((TextView) button).getText() + "\"");
		button.performClick();
		// The click starts background work; settle waits for it so the browser intent and any
		// dialog exist before they are read.
		settle();
		printDialogs();

		// The browser: it opens the authorization URL, which redirects to the app's callback URL.
		Intent view = next();
		// Pausing and stopping sign-in stands for the browser covering it, so the later restart
		// and resume follow a real lifecycle.
		signIn.pause().stop();
		HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
		// Redirects are off so the Location header, the app's callback URL, can be read instead of
		// followed.
		page.setInstanceFollowRedirects(false);
		String location = page.getHeaderField("Location");
		System.out.println("-- browser: " + view.getDataString() + "\n   " + page.getResponseCode() + " -> " + location);
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(location)).addCategory(Intent.CATEGORY_BROWSABLE);
		// The manifest must route the callback to the same sign-in class; otherwise a second
		// instance would get it and the flow would break, so the run fails here.
		String target = app.getPackageManager().resolveActivity(callback, 0).activityInfo.name;
		if (!target.equals(signIn.get().getClass().getName())) {
			throw new AssertionError("callback resolves to " + target);
		}
		// singleTask: the running instance gets the intent.
		signIn.newIntent(callback).restart().resume();
		// The token exchange runs in the background, so this waits for it before reading the next
		// started activity.
		settle();
		printDialogs();

		// After a successful callback, sign-in asks for the main screen.
		ActivityController<?> main = open(next());
		// The loop iterates over a copy, because settle inside the loop can add to seen while it
		// is being walked.
		for (Dialog d : new ArrayList<Dialog>(seen)) {
			// Only alert dialogs have a positive button; dialogs already dismissed are skipped.
			if (d.isShowing() && d instanceof AlertDialog) {
				TextView ok = ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE);
				System.out.println("-- click \"" + ok.getText() + "\"");
				ok.performClick();
				settle();
				// Reports whether the click closed the main screen, as a refused licence dialog
				// does.
				System.out.println("== " + main.get().getClass().getSimpleName() + (main.get().isFinishing() ? " closed" : " still open"));
			}
		}
		server.stop();
	}

	/** Starts the activity the intent names, as the host would, and prints its screen. */
	ActivityController<?> open(Intent intent) throws Exception {
		// The intent must be explicit: a null component would throw. asSubclass throws if the
		// named class is not an Activity.
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// Window focus is given because the main screen draws its loaded rows only once it has
		// focus.
		ActivityController<?> controller = Robolectric.buildActivity(c, intent).setup().windowFocusChanged(true);
		settle();
		Activity a = controller.get();
		// A finishing activity is only named: it has no screen worth printing.
		System.out.println("== " + c.getSimpleName() + (a.isFinishing() ? " (finished)" : ""));
		if (!a.isFinishing()) {
			for (String text : texts(a.getWindow().getDecorView(), new ArrayList<String>())) {
				System.out.println("   " + text);
			}
		}
		printDialogs();
		return controller;
	}

	/** The next activity the app asked to start. */
	Intent next() {
		// getNextStartedActivity removes the intent it returns, so successive calls walk the
		// started activities in order.
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity started");
		}
		return intent;
	}

	/** Runs the main looper until the app's background tasks are done, noting the dialogs shown. */
	void settle() throws Exception {
		// AsyncTask's shared pool is a ThreadPoolExecutor, so its active count and queue show
		// whether app work remains.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// After 30 seconds of wall time without settling, the run fails instead of hanging.
		long end = System.currentTimeMillis() + 30000;
		// Each pass advances the app clock 50 ms and sleeps 50 ms of real time. quiet counts
		// consecutive passes with no active or queued task, and three in a row end the loop. For
		// example, a busy pass gives 0, then idle passes give 1, 2 and 3, so settling takes at
		// least three passes.
		for (int quiet = 0; quiet < 3; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the app's clock runs on
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// seen.add returns false for a dialog already recorded, so each dialog yields one
				// line.
				if (d.isShowing() && seen.add(d)) {
					dialogs.add("   [dialog] " + String.join(" | ", texts(d.getWindow().getDecorView(), new ArrayList<String>())));
				}
			}
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the app did not settle");
			}
		}
	}

	void printDialogs() {
		for (String d : dialogs) {
			System.out.println(d);
		}
		// Clearing means each dialog line is printed only at the first printDialogs after it
		// appeared.
		dialogs.clear();
	}

	/** The texts of the visible views. */
	static List<String> texts(View v, List<String> out) {
		// Views that are not shown or have no visible area are skipped together with all their
		// children.
		if (v.isShown() && v.getGlobalVisibleRect(new Rect())) {
			// A non-empty TextView, buttons included, is taken whole; empty ones add nothing.
			// Groups are walked depth first in child order, so texts come out in layout order.
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				out.add(((TextView) v).getText().toString());
			} else if (v instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					texts(((ViewGroup) v).getChildAt(i), out);
				}
			}
		}
		return out;
	}
}

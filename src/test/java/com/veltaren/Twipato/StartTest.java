package com.veltaren.Twipato;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Activity.TwitterOAuthActivity;

public class StartTest extends TwipatoTestCase {
	@Test
	public void launcherWithoutAccountOpensSignIn() {
		TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		assertEquals(TwitterOAuthActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signedInLauncherShowsPages() throws Exception {
		signIn();
		TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
	}
}

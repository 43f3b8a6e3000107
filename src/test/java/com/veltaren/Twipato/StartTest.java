package com.veltaren.Twipato;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.veltaren.Twipato.Activity.TwipatoActivity;
import com.veltaren.Twipato.Activity.TwitterOAuthActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherWithoutAccountOpensSignIn() {
		TwipatoActivity activity = Robolectric.buildActivity(TwipatoActivity.class).setup().get();
		assertEquals(TwitterOAuthActivity.class.getName(),
				Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

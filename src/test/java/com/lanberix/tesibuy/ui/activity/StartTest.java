/*
 * Tests for app start and the bottom tab bar. The splash screen starts TabActivityHome on the
 * "main" tab and finishes. While logged out, the cart and settings tabs open login and leave the
 * main tab selected, while the tv tab switches normally.
 */
package com.lanberix.tesibuy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.evberex.ecsapp.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeWithMainTab() {
		ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
		// Idling 600 ms runs the splash screen's delayed task, which starts home and finishes the
		// splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(TabActivityHome.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Home is built from the splash intent, so it sees the same extras the app would pass.
		TabActivityHome home = Robolectric.buildActivity(TabActivityHome.class, next).setup().get();
		assertEquals("main", home.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) home.findViewById(R.id.radio_button_main)).isChecked());
	}

	@Test
	public void loggedOutCartAndSettingOpenLoginAndKeepTab() {
		TabActivityHome home = Robolectric.buildActivity(TabActivityHome.class).setup().get();
		for (int id : new int[] { R.id.radio_button_cart, R.id.radio_button_setting }) {
			((RadioButton) home.findViewById(id)).performClick();
			assertEquals(ActivityLogin.class.getName(),
					shadowOf(home).getNextStartedActivity().getComponent().getClassName());
			assertTrue(((RadioButton) home.findViewById(R.id.radio_button_main)).isChecked());
		}
		((RadioButton) home.findViewById(R.id.radio_button_tv)).performClick();
		assertEquals("tv", home.getTabHost().getCurrentTabTag());
	}
}

/*
 * Checks that the launcher activity Bootstrap starts Main under Robolectric's default phone
 * configuration and Tablet under a 1280 by 800 dp screen, and that it finishes itself both times.
 */
package com.sollalia.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The launcher activity picks the screen for the device and closes itself.
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {

	private void assertOpens(Class<? extends Activity> screen) {
		Activity bootstrap = Robolectric.setupActivity(Bootstrap.class);
		assertEquals(screen.getName(),
				shadowOf(bootstrap).getNextStartedActivity().getComponent().getClassName());
		assertTrue(bootstrap.isFinishing());
	}

	@Test
	public void opensMainOnPhoneAndTabletOnLargeScreen() {
		assertOpens(Main.class);
		// This must come before the second assertOpens, because each call builds a new Bootstrap
		// that starts under whatever configuration is current.
		RuntimeEnvironment.setQualifiers("w1280dp-h800dp-mdpi");
		assertOpens(Tablet.class);
	}
}

/*
 * Covers the phone's Preferences screen. It checks that the screen opens from Main's menu, that
 * the language reads UK until another entry is picked in its dialog, and that an entry opens the
 * system text-to-speech settings. tap clicks a row of the preference list and then idles the main
 * looper, so work posted by the click has run before the test checks its effects.
 */
package com.sollalia.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// The phone's settings screen, its language and the system's TTS settings.
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	// Taps the row of the settings list at this position.
	private static void tap(Preferences prefs, int position) {
		ListView list = prefs.getListView();
		// Position is passed as both the row's position and its id; getChildAt(position) assumes
		// the list is scrolled to its top.
		list.performItemClick(list.getChildAt(position), position, position);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void phoneSettingsItemOpensPreferences() {
		// ScreenTest.open also passes the voice data check and readies the engine, so Main is
		// fully started before its menu is used.
		Activity main = ScreenTest.open(Main.class);
		ScreenTest.pick(main, "Settings");
		assertEquals(Preferences.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void languageIsUkUntilOneIsPicked() {
		Preferences prefs = Robolectric.setupActivity(Preferences.class);
		assertEquals("UK", Preferences.getLanguage(prefs));
		tap(prefs, 0);
		// Row 0 is the language entry, and picking item 1 in its dialog switches the language to
		// US.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("US", Preferences.getLanguage(prefs));
	}

	@Test
	public void ttsSettingsEntryOpensSystemSettingsInNewTask() {
		Preferences prefs = Robolectric.setupActivity(Preferences.class);
		tap(prefs, 1);
		Intent intent = shadowOf(prefs).getNextStartedActivity();
		assertEquals(new ComponentName("com.android.settings",
				"com.android.settings.TextToSpeechSettings"), intent.getComponent());
		// The intent must carry FLAG_ACTIVITY_NEW_TASK, so the settings screen starts in a task of
		// its own.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// A settings app without that screen: the tap is answered, not a crash.
		shadowOf(prefs.getApplication()).checkActivities(true);
		tap(prefs, 1);
		assertEquals("Text-to-speech settings not found", ShadowToast.getTextOfLatestToast());
	}
}

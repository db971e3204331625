/*
 * Runs every test twice, once for the phone screen Main and once for Tablet, and its helpers hide
 * how the two differ: the list field, the view ids and the menu title that saves. open builds the
 * screen and answers the voice data check it started with a chosen result. The one-argument form
 * also tells the engine's init listener SUCCESS, so tests that speak must use that form. Phrases
 * are checked both in the list adapter and directly in the provider, against the six seeded
 * phrases in order. PreferencesTest reuses open and pick.
 */
package com.sollalia.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

// The phrase list, speech, the voice data check, saving and deleting, on the phone screen Main
// and the tablet screen Tablet.
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ScreenTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> screens() {
		// Each class becomes one parameter set, and the name pattern {0} labels each run with that
		// class.
		return Arrays.asList(new Object[][] { { Main.class }, { Tablet.class } });
	}

	/**
	 * These are the phrases the provider holds before a test changes anything, in id order.
	 */
	private static final List<String> SEEDED = Arrays.asList("Hello",
			"This list allows you to save text used often and quickly get your device to read it out! Click this to try it!",
			"Android Rocks!", "If you long press this, you can delete it.",
			"Don't forget to keep up to date in the Android market",
			"To add a new item to this list, type it into the main text box and press save phrase.");

	private final Class<? extends Activity> screen;

	public ScreenTest(Class<? extends Activity> screen) {
		this.screen = screen;
	}

	// Opens a screen; the engine answers its voice data check with the given result.
	private static ActivityController<? extends Activity> open(Class<? extends Activity> screen,
			int check) {
		// setup runs create, start and resume, and during these the screen starts the voice data
		// check for a result.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
		Activity a = controller.get();
		Intent checkIntent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, checkIntent.getAction());
		shadowOf(a).receiveResult(checkIntent, check, null);
		return controller;
	}

	// Opens a screen with its engine ready.
	static Activity open(Class<? extends Activity> screen) {
		Activity a = open(screen, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS).get();
		// engine() takes the last TextToSpeech created, which is the one this screen made once the
		// check passed.
		shadowOf(engine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return a;
	}

	private static TextToSpeech engine() {
		return ShadowTextToSpeech.getLastTextToSpeechInstance();
	}

	private static ListView list(Activity a) {
		// Any activity that is not Main is cast to Tablet.
		return a instanceof Main ? ((Main) a).phraseListView : ((Tablet) a).phraseListView;
	}

	private static <T extends View> T view(Activity a, int phoneId, int tabletId) {
		// The generic return lets callers assign the result to a SeekBar or TextView without a
		// cast; a view of another type throws ClassCastException at that assignment.
		return a.findViewById(a instanceof Main ? phoneId : tabletId);
	}

	private static List<String> rows(Activity a) {
		Adapter adapter = list(a).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((Phrase) adapter.getItem(i)).getPhrase());
		return rows;
	}

	private static List<String> stored() {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
				.query(PhraseProvider.CONTENT_URI_PHRASE, null, null, null, null);
		List<String> stored = new ArrayList<String>();
		while (c.moveToNext())
			stored.add(c.getString(PhraseProvider.PHRASE_TEXT_COLUMN));
		return stored;
	}

	private static void type(Activity a, String text) {
		TextView box = view(a, R.id.txtinput, R.id.tablet_rightpane_text_edittext);
		box.setText(text);
	}

	// Picks the item with this title from the menu that the screen makes: the phone's options
	// menu, or the tablet's action bar.
	static void pick(Activity a, String title) {
		// A fresh RoboMenu is filled by the screen's onCreateOptionsMenu. Every item whose title
		// matches is selected, and a title that is not found does nothing.
		Menu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
			if (title.equals(menu.getItem(i).getTitle().toString()))
				a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
	}

	private static void save(Activity a) {
		// The phone's menu calls the save item Add Phrase, and the tablet's calls it Save Phrase.
		pick(a, a instanceof Main ? "Add Phrase" : "Save Phrase");
	}

	// Long-presses a row and picks "Delete Phrase" in its context menu.
	private static void delete(Activity a, int position) {
		ListView list = list(a);
		// Scrolling and then idling the looper lays the row out. getChildAt counts from the first
		// visible row, so position 6 with row 2 at the top is child 4.
		list.setSelection(position);
		ShadowLooper.idleMainLooper();
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		ShadowAlertDialog menu = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
		// The context menu's first entry must be Delete Phrase, so clicking item 0 deletes the
		// row.
		assertEquals("Delete Phrase", menu.getAdapter().getItem(0).toString());
		menu.clickOnItem(0);
	}

	@Test
	public void listShowsSeededPhrasesAndReloadsOnResume() {
		ActivityController<? extends Activity> controller = open(screen,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		assertEquals(SEEDED, rows(controller.get()));
		// The insert happens while the screen is paused, so the list shows the new phrase only if
		// resume reloads from the provider.
		controller.pause();
		ContentValues values = new ContentValues();
		values.put(PhraseProvider.KEY_PHRASE_TEXT, "Stored elsewhere");
		controller.get().getContentResolver().insert(PhraseProvider.CONTENT_URI_PHRASE, values);
		controller.resume();
		List<String> expected = new ArrayList<String>(SEEDED);
		expected.add("Stored elsewhere");
		assertEquals(expected, rows(controller.get()));
	}

	@Test
	public void talkButtonSpeaksTypedTextAtBarsPitchAndSpeed() {
		Activity a = open(screen);
		type(a, "Typed text");
		ArrayList<View> talk = new ArrayList<View>();
		// Finds the button by its label, so one lookup serves both screens.
		a.getWindow().getDecorView().findViewsWithText(talk, "Talk", View.FIND_VIEWS_WITH_TEXT);
		talk.get(0).performClick();
		assertEquals("Typed text", shadowOf(engine()).getLastSpokenText());
		// The engine keeps pitch and rate as percentages: the bars start at 50, so 1.0 and 1.0.
		Bundle params = ReflectionHelpers.getField(engine(), "mParams");
		assertEquals(100, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(100, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));

		SeekBar pitch = view(a, R.id.seekbar_pitch, R.id.tablet_config_seekbar_pitch);
		SeekBar speed = view(a, R.id.seekbar_speed, R.id.tablet_config_seekbar_speed);
		// params is the engine's own Bundle, so it holds the new values after the second click
		// without being fetched again.
		pitch.setProgress(25);
		speed.setProgress(100);
		talk.get(0).performClick();
		// 0.5 and 2.0.
		assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
		assertEquals(200, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
	}

	@Test
	public void tappingRowSpeaksItsPhrase() {
		ListView list = list(open(screen));
		// Row 2 is the third seeded phrase, and 2 is passed as both its position and its id.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals(SEEDED.get(2), shadowOf(engine()).getLastSpokenText());
	}

	@Test
	public void voiceDataCheckCreatesEngineOrStartsInstall() {
		// When voice data is missing, the screen starts the install activity and builds no engine,
		// so no TextToSpeech exists yet in this test.
		Activity missing = open(screen, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA).get();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA,
				shadowOf(missing).getNextStartedActivity().getAction());
		assertSame(null, engine());

		Activity a = open(screen);
		// The engine is built with the activity as its context and the default locale as its
		// language.
		assertSame(a, shadowOf(engine()).getContext());
		assertEquals(Locale.getDefault(), shadowOf(engine()).getCurrentLanguage());
	}

	@Test
	public void savingRefusesEmptyAndStoredTextAndAddsNewPhrase() {
		Activity a = open(screen);
		save(a);
		// Main and Tablet refuse an empty box in different ways, and neither stores anything.
		if (a instanceof Main)
			assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Enter text"));
		else
			assertEquals("Ooops..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(SEEDED, stored());

		type(a, "Good morning");
		save(a);
		assertEquals("Phrase Added", ShadowToast.getTextOfLatestToast());
		List<String> expected = new ArrayList<String>(SEEDED);
		expected.add("Good morning");
		assertEquals(expected, stored());
		assertEquals(expected, rows(a));

		// The box still holds Good morning after saving, so this second save tries the same text
		// and is refused.
		save(a);
		assertEquals("Phrase Already Stored", ShadowToast.getTextOfLatestToast());
		assertEquals(expected, stored());
	}

	@Test
	public void deletedPhrasesStayGoneAfterResume() {
		ActivityController<? extends Activity> controller = open(screen,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		Activity a = controller.get();
		type(a, "Good morning");
		save(a);
		// Position 6 is the just-saved Good morning at the end of the list; the next delete
		// removes position 0, Hello.
		delete(a, SEEDED.size());
		delete(a, 0);
		// Pausing and resuming reloads the list from the provider, so the rows show the deletes
		// were stored and not only taken out of the adapter.
		controller.pause().resume();
		assertEquals(SEEDED.subList(1, SEEDED.size()), rows(a));
		assertEquals(SEEDED.subList(1, SEEDED.size()), stored());
	}
}

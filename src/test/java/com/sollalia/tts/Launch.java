/*
 * Runs the app once, as a launcher tap would, and prints the phrase list it shows. A launcher
 * intent starts Bootstrap, and the screen Bootstrap asked for is then built from that intent. The
 * screen's voice data check is passed and its engine's init listener is told SUCCESS, so the
 * screen is fully ready. Each row of the list is then printed, numbered from 1. The optional
 * qualifiers system property picks the device configuration before anything starts.
 */
package com.sollalia.tts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.Adapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Starts the app as the home screen would, under Robolectric (the Android host here), and prints
 * what the screen shows. Run: mvn -q test -Dtest=Launch [-Dqualifiers=w1280dp-h800dp]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("qualifiers");
		// Left unset, Robolectric's default configuration is used, which BootstrapTest shows leads
		// to Main.
		if (qualifiers != null)
			RuntimeEnvironment.setQualifiers(qualifiers);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(RuntimeEnvironment.getApplication(), Bootstrap.class.getName());
		Activity bootstrap = Robolectric.buildActivity(Bootstrap.class, launcher).setup().get();
		Intent next = shadowOf(bootstrap).getNextStartedActivity();
		// Class.forName with asSubclass turns whichever screen Bootstrap chose into an activity
		// class, and passing next gives that screen the very intent Bootstrap sent.
		Activity screen = Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();

		// The device's engine answers the voice data check, then reports itself ready.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

		// The field is read from the class that was actually built, and any screen that is not
		// Tablet is cast to Main.
		ListView list = screen instanceof Tablet ? ((Tablet) screen).phraseListView
				: ((Main) screen).phraseListView;
		Adapter rows = list.getAdapter();
		System.out.println("Screen: " + screen.getClass().getSimpleName()
				+ " (Bootstrap finished: " + bootstrap.isFinishing() + ")");
		// Rows are numbered from 1 for reading, and each item is cast to Phrase, so the adapter
		// must hold Phrase items.
		for (int i = 0; i < rows.getCount(); i++)
			System.out.println((i + 1) + ". " + ((Phrase) rows.getItem(i)).getPhrase());
	}
}

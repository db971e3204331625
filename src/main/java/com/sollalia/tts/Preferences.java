/*
 * Settings screen built from the preferences XML; one entry opens the system text-to-speech
 * settings, and the static getLanguage reads the saved language choice, falling back to "UK" when
 * none is stored.
 */
package com.sollalia.tts;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.Toast;

//Settings screen
public class Preferences extends PreferenceActivity {
	
	private static final String PREF_LANG = "LIST_LANG"; //Defines the language preference
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
		addPreferencesFromResource(R.xml.preferences);
		
		Preference ttsPref = findPreference("pref_tts_settings");
		
		ttsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
		     public boolean onPreferenceClick(Preference preference) {
		            // Targets the system settings app's text-to-speech screen by class name;
		            // a settings app without that class gets a toast instead.
		            ComponentName componentToLaunch = new ComponentName("com.android.settings", 
		            "com.android.settings.TextToSpeechSettings");
		            Intent intent = new Intent();
		            intent.addCategory(Intent.CATEGORY_LAUNCHER);
		            intent.setComponent(componentToLaunch);
		            // NEW_TASK lets the settings screen run in a task of its own.
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            try {
		            	startActivity(intent);
		            } catch (ActivityNotFoundException e) {
		            	Toast.makeText(Preferences.this, "Text-to-speech settings not found", Toast.LENGTH_SHORT).show();
		            }
					// Returning false leaves the click unconsumed, so the preference's default
					// click handling can still run.
					return false;
		     }
		});
	}
	
	/**
	 * Needs only a context, not this screen, so other screens can read the language from the
	 * default shared preferences.
	 */
	public static String getLanguage(Context context) {
		SharedPreferences mgr = PreferenceManager.getDefaultSharedPreferences(context);                   

		return mgr.getString(PREF_LANG, "UK");
	}
}

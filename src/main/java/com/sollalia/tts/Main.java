package com.sollalia.tts;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Phone screen: speaks typed text or a saved phrase, and keeps the phrase list in step with
 * PhraseProvider.
 */
public class Main extends Activity implements TextToSpeech.OnInitListener {

	// Used to identify if Data is present
	private static final int TTS_CHECK_CODE = 0;

	// Log tag
	public static String TAG = "TTSTOY";
	// Debug Flag
	public static Boolean DEBUG = true;

	// Declare Vars
	private TextToSpeech mTts;
	/**
	 * The adapter holds this same list, so every change here has to be followed by
	 * notifyDataSetChanged before the ListView shows it.
	 */
	ArrayList<Phrase> phrases = new ArrayList<Phrase>();
	private TextView phraseBox;
	PhraseAdapter aa;
	ListView phraseListView;
	// Custom contextMenu id
	private static final int CONTEXTMENU_DELETE_ITEM = 0;
	// Options Menu IDs
	private static final int MENU_ADD_PHRASE = 1;
	private static final int MENU_PREFS = 2;
	private SeekBar seekBarPitch;
	private SeekBar seekBarSpeed;

	// Manage Pitch
	float pitch;
	// Manage Speed
	float speed;

	// Admob Vars
	private AdView adView;
	private LinearLayout adContainer;

	// Call on Create
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui);

		// Set up the views
		initUI();

		aa = new PhraseAdapter(this, phrases);
		phraseListView.setAdapter(aa);

		// Used to initiate voice data
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		// The answer arrives in onActivityResult, and the engine is only created there, so mTts
		// stays null until the voice data check passes.
		startActivityForResult(checkIntent, TTS_CHECK_CODE);

	}

	private void initUI() {
		phraseBox = findViewById(R.id.txtinput);
		// Create List
		phraseListView = findViewById(R.id.List);
		phraseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Read out the List item back to the user
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position indexes phrases directly because the adapter is backed by this list in
				// the same order.
				Phrase myPhrase = phrases.get(position);
				Talk(myPhrase.getPhrase());
			}
		});

		// Allow for deletion of items from the list
		phraseListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.add(0, CONTEXTMENU_DELETE_ITEM, 0, "Delete Phrase");
			}
		});
		// SeekBar Controls for Pitch
		seekBarPitch = findViewById(R.id.seekbar_pitch);
		seekBarPitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress maps to a rate of progress*2/100, so 50 gives 1.0 (normal pitch) and 25
				// gives 0.5.
				pitch = (float) ((progress * 2) / 100.0);
			}
		});
		seekBarPitch.setProgress(50);
		
		// SeekBar Controls for Speed
		seekBarSpeed = findViewById(R.id.seekbar_speed);
		seekBarSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Same mapping as pitch: 50 gives normal speed 1.0 and 100 gives double speed.
				speed = (float) ((progress * 2) / 100.0);
			}
		});
		seekBarSpeed.setProgress(50);

	}

	// Context Menu allows for deletion of Items in the list
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// menuInfo.position is the long-pressed row; the database row is then deleted by the
		// phrase's stored ID, not by that position.
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Find the ID of what to delete
		switch (item.getItemId()) {
		case (CONTEXTMENU_DELETE_ITEM): {
			ContentResolver cr = getContentResolver();

			// Get the phrase instance the user was on when they pressed the
			// delete button
			Phrase delPhrase = (Phrase) phraseListView.getAdapter().getItem(
					menuInfo.position);

			// Deletes one row through the phrases/<id> form, which the provider matches as
			// PHRASE_ID.
			cr.delete(Uri.parse(PhraseProvider.CONTENT_URI_PHRASE + "/"
					+ delPhrase.getID()), null, null);
			phrases.remove(delPhrase);
			aa.notifyDataSetChanged();
			break;
		}
		default:
			break;
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The list is rebuilt from the provider on every resume, so rows changed while this screen
		// was away appear.
		loadPhrasesFromProvider();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// TTS Lost when application killed
	@Override
	protected void onDestroy() {
		// Destroy Text to Speech service
		super.onDestroy();
		if (mTts != null) {
			// mTts is still null when the voice data check did not pass.
			mTts.shutdown();
		}
	}

	// Adds phrase to array from the content provider
	private void addPhraseToArray(Phrase _phrase) {
		phrases.add(_phrase);
		// Notifies once per added row, so a full load notifies once per stored phrase.
		aa.notifyDataSetChanged();
	}

	// Load Phrases From the provider
	private void loadPhrasesFromProvider() {
		// Cleared first so reloading on each resume does not duplicate rows.
		phrases.clear();

		ContentResolver cr = getContentResolver();

		Cursor c = cr.query(PhraseProvider.CONTENT_URI_PHRASE, null, null,
				null, null);

		// moveToFirst returns false on an empty table, which leaves the list empty.
		if (c.moveToFirst())
			do {
				String phrase = c
						.getString(PhraseProvider.PHRASE_TEXT_COLUMN);
				// Column indexes rely on a null projection returning _id first and text second,
				// the order the table is created in.
				int ID = c.getInt(PhraseProvider.PHRASE_ID_COLUMN);
				Phrase newPhrase = new Phrase();
				newPhrase.setPhrase(phrase);
				newPhrase.setID(ID);

				addPhraseToArray(newPhrase);

			} while (c.moveToNext());
		c.close();
	}

	/* Talk Callback */
	public void talkButton(View target) {
		Talk(phraseBox.getText().toString());
	}

	/* Talk Function */
	private void Talk(String text) {
		// Any exception, including mTts still being null before initialisation, is swallowed, so
		// speaking then does nothing.
		try {
			// Stop the last Text being spoken
			mTts.stop();
			/* Set Pitch and Rate */
			mTts.setPitch(pitch);
			mTts.setSpeechRate(speed);
			/* Start the new string */
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		} catch (Exception e) {
			// Don't Action
		}
	}

	// This function is called once the data is loaded and if missing calls up
	// the manager
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TTS_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				Log.i("TTST", "TTS Data present");
				// onInit on this activity runs once the engine is ready.
				mTts = new TextToSpeech(this, this);
			} else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA) {
				Log.i("TTST", "TTS Data missing");
				// missing data, install it
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// This path creates no engine; speech stays off until the check runs again in a
				// later onCreate.
				startActivity(installIntent);
			} else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL) {
				Log.i("TTST", "It worked!");
			}
		}
	}

	/* MenuMaker */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_ADD_PHRASE, 0, "Add Phrase").setIcon(
			android.R.drawable.ic_menu_add);		
		menu.add(0, MENU_PREFS, 0, "Settings").setIcon(
				android.R.drawable.ic_menu_preferences);

		return true;
	}

	/* Action to perform when option is selected */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		// Handle item selection
		case MENU_ADD_PHRASE:
			// An empty box is refused, but whitespace-only text still passes isEmpty.
			String newPhrase = phraseBox.getText().toString();

			// Can't add blank strings
			if (TextUtils.isEmpty(newPhrase)) {
				Toast.makeText(Main.this, "Enter text into the box above and press 'Add Phrase' again to save it", Toast.LENGTH_LONG).show();
			}

			else {

				// Now Store item in the Content Provider

				// Declare a new Phrase
				Phrase phrase = new Phrase();

				// Set the Phrase
				phrase.setPhrase(newPhrase);

				if (phrase.getPhrase() != "") {
					// Generate a where statement that looks for this entry
					String where = "text = ?";

					// Get ContentResolver
					ContentResolver cr = getContentResolver();

					// Generate query
					Cursor c = cr.query(
							PhraseProvider.CONTENT_URI_PHRASE, null, where,
							new String[] { phrase.getPhrase() }, null);

					// check if the phrase is not stored yet
					if (c.getCount() == 0) {

						// Add the phrase to the provider
						ContentValues values = new ContentValues();

						// Get input from from TextView

						values.put(PhraseProvider.KEY_PHRASE_TEXT,
								newPhrase);

						// Reached only when no stored row has exactly this text. The in-memory
						// Phrase takes the ID of the new row, so it can be deleted at once.
						phrase.setID((int) ContentUris.parseId(cr.insert(
								PhraseProvider.CONTENT_URI_PHRASE, values)));

						// Add the phrase to the array
						addPhraseToArray(phrase);

						Toast.makeText(Main.this, "Phrase Added", Toast.LENGTH_SHORT).show();

					} else {

						Toast.makeText(Main.this, "Phrase Already Stored", Toast.LENGTH_SHORT).show();
					}
					c.close();

				}

			}
			return true;
		case MENU_PREFS:
			Intent settingsActivity = new Intent(this,
					Preferences.class);
			startActivity(settingsActivity);
		default:
			return false;
		}
	}

	public void onInit(int status) {
		// The language follows the device's default locale each time the engine initialises.
		mTts.setLanguage(Locale.getDefault());
	}
}

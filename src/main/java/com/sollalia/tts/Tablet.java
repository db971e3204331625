/*
 * Runs a two-pane tablet screen that speaks typed text with TextToSpeech and keeps a list of saved
 * phrases in the PhraseProvider content provider. onCreate builds the views and starts a
 * voice-data check, and onActivityResult creates the speech engine only when that check passes.
 * onResume reloads every stored row into phrases, the list that backs adapter aa, so each change
 * to that list is followed by notifyDataSetChanged. The seek bars write pitch and speed, which
 * Talk reads on every call.
 */
package com.sollalia.tts;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Locale;

public class Tablet extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Request code sent with the voice-data check and matched in onActivityResult.
	 */
	private static final int TTS_CHECK_CODE = 0;

	public static String TAG = "TTSTOY";
	public static Boolean DEBUG = true;


	private static final int CONTEXTMENU_DELETE_ITEM = 0;
	/**
	 * Stays null until the voice-data check passes and onActivityResult constructs the engine.
	 */
	private TextToSpeech mTts;

	ListView phraseListView;

	/**
	 * In-memory copy of the provider rows, shared with adapter aa, so list positions match adapter
	 * positions.
	 */
	ArrayList<Phrase> phrases = new ArrayList<Phrase>();

	PhraseAdapter aa;

	private TextView phraseBox;

	float pitch;

	float speed;

	private SeekBar seekBarPitch;

	private SeekBar seekBarSpeed;
	
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabletui);
		initUI();
		// Created after initUI because phraseListView must already be found; the list stays empty
		// until onResume loads it.
		aa = new PhraseAdapter(this, phrases);
		phraseListView.setAdapter(aa);
	
		// Voice data is checked before any engine is built; the answer arrives in onActivityResult
		// under TTS_CHECK_CODE.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, TTS_CHECK_CODE);
		ActionBar bar = getActionBar();	
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_shape));
	}

	private void initUI() {
		// The EditText box that contains the phrase to talk
		phraseBox = findViewById(R.id.tablet_rightpane_text_edittext);
		phraseListView = findViewById(R.id.tablet_leftpane_list);
		phraseListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Position indexes phrases directly because the adapter is backed by that
						// same list.
						Phrase myPhrase = phrases.get(position);
						Talk(myPhrase.getPhrase());
					}
				});

		// Add a Context Menu to the List
		phraseListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

					@Override
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// The item id is matched against CONTEXTMENU_DELETE_ITEM in
						// onContextItemSelected.
						menu.add(0, CONTEXTMENU_DELETE_ITEM, 0, "Delete Phrase");
					}
				});

		seekBarPitch = findViewById(R.id.tablet_config_seekbar_pitch);
		seekBarPitch
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// The integer multiply runs before the double divide: progress 50 gives
						// 100 / 100.0 = 1.0, and progress 25 gives 0.5.
						pitch = (float) (progress * 2 / 100.0);
					}
				});
		// Progress 50 maps to 1.0 through the listener.
		seekBarPitch.setProgress(50);

		seekBarSpeed = findViewById(R.id.tablet_config_seekbar_speed);
		seekBarSpeed
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						speed = (float) (progress * 2 / 100.0);
					}
				});
		seekBarSpeed.setProgress(50);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case CONTEXTMENU_DELETE_ITEM:
			ContentResolver cr = getContentResolver();
			// menuInfo.position picks the row that was long-pressed, so the Phrase carries its
			// provider id.
			Phrase delPhrase = (Phrase) this.phraseListView.getAdapter()
					.getItem(menuInfo.position);
			// The row is addressed by appending its id to the provider URI, for example id 7 gives
			// CONTENT_URI_PHRASE + "/7"; the same object is then removed from the list.
			cr.delete(
					Uri.parse(PhraseProvider.CONTENT_URI_PHRASE + "/"
							+ delPhrase.getID()), null, null);
			phrases.remove(delPhrase);
			aa.notifyDataSetChanged();
			break;
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up rows changed while the screen was paused.
		loadPhrasesFromProvider();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shutdown the TTS
		if (mTts != null) {
			mTts.shutdown();
		}
	}

	private void addPhraseToArray(Phrase _phrase) {
		phrases.add(_phrase);// Add new phrase to array

		aa.notifyDataSetChanged(); // Notify to aa object that array has
									// changed
	}

	private void loadPhrasesFromProvider() {
		// Cleared first so that a reload replaces the list instead of appending duplicates.
		phrases.clear();
		// We want to get all of the phrase data...
		// The content resolver
		ContentResolver cr = this.getContentResolver();
		Cursor c = cr.query(PhraseProvider.CONTENT_URI_PHRASE, null, null,
				null, null);
		// moveToFirst is false for an empty cursor, which leaves the list empty.
		if (c.moveToFirst()) {
			do {
				String phrase = c.getString(PhraseProvider.PHRASE_TEXT_COLUMN);
				int ID = c.getInt(PhraseProvider.PHRASE_ID_COLUMN);

				Phrase newPhrase = new Phrase();
				newPhrase.setPhrase(phrase);
				newPhrase.setID(ID);

				addPhraseToArray(newPhrase);
			} while (c.moveToNext());
		}
		c.close();
	}
	
	/**
	 * The signature (public, one View argument) fits a layout onClick handler; it speaks whatever
	 * is in the edit box.
	 */
	public void talkButton(View target) {
		Talk(phraseBox.getText().toString());
	}

	private void Talk(String text) {
		try {
			// Stopping first and using QUEUE_FLUSH cuts off any utterance still playing. Pitch and
			// rate are applied before each speak, so the latest seek bar values are used.
			// Exceptions are swallowed, so a call made before mTts exists does nothing.
			mTts.stop();
			mTts.setPitch(pitch);
			mTts.setSpeechRate(speed);
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		} catch (Exception e) {
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TTS_CHECK_CODE) {
			// Only a passing check creates the engine; a missing-data result opens the installer
			// and creates no engine.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Voice data is present, create the TTS instance.
				Log.i("TTST", "TTS Data present");
				mTts = new TextToSpeech(this, this);
			} else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA) {
				// Prompt the user for missing data and start download.
				Log.i("TTST", "TTS Data missing");
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			} else if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL) {
				Log.i("TTST", "It worked!");
			}
		}
	}

	@Override
	public void onInit(int status) {

		// The status argument is not checked; the language is set to the device's default locale.
		mTts.setLanguage(Locale.getDefault());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_tablet, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the add item; other items are passed to the superclass.
		boolean retval = true;
		switch (item.getItemId()) {
		case R.id.menu_add:
			String text = phraseBox.getText().toString();

			// Empty input only shows the dialog, and nothing is stored.
			if (TextUtils.isEmpty(text)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Ooops..");
				builder.setMessage("Enter text in the phase box and then press save again to add it too the list on the left");
				builder.setNegativeButton("Ok", null);
				builder.show();
			} else {

				Phrase phrase = new Phrase();
				phrase.setPhrase(text);
				// Duplicate check: the query matches rows whose text equals the input, and a new
				// row is inserted only when the count is zero.
				String where = "text = ?";
				ContentResolver cr = getContentResolver();
				Cursor c = cr.query(PhraseProvider.CONTENT_URI_PHRASE, null,
						where, new String[] { phrase.getPhrase() }, null);
				if (c.getCount() == 0) {
					ContentValues values = new ContentValues();
					values.put(PhraseProvider.KEY_PHRASE_TEXT, text);
					// insert returns a URI that ends in the new row id; parseId reads it, and it
					// is cast to int for Phrase.
					phrase.setID((int) ContentUris.parseId(cr.insert(
							PhraseProvider.CONTENT_URI_PHRASE, values)));
					this.addPhraseToArray(phrase);
					Toast.makeText(this, "Phrase Added", Toast.LENGTH_SHORT)
							.show();
				} else
					Toast.makeText(this, "Phrase Already Stored",
							Toast.LENGTH_SHORT).show();
				c.close();
			}
			break;
		default:
			retval = super.onOptionsItemSelected(item);
		}
		return retval;
	}


}

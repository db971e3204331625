package com.sollalia.tts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.sql.SQLException;

/**
 * Stores phrases in one SQLite table at CONTENT_URI_PHRASE, addressed either as the whole table or
 * as one row by numeric ID.
 */
public class PhraseProvider extends ContentProvider{

	// Declared access
	public static final String KEY_PHRASE_TEXT = "text";
	public static final String KEY_PHRASE_ID = "_id";
	
	// Keep Track of Columns
	public static final int PHRASE_ID_COLUMN = 0;
	/**
	 * Indexes for cursors that return all columns, matching the CREATE TABLE order: _id, then
	 * text.
	 */
	public static final int PHRASE_TEXT_COLUMN = 1;

	// Declare Database
	private SQLiteDatabase phraseDB;
	
	// Holds a private String used as the Database name and the table name 'Phrases'
	private static final String DATABASE_NAME = "phrases.db";
	private static final String PHRASES_TABLE = "phrases";
	/**
	 * Raising this runs onUpgrade, which drops every stored phrase and reseeds the defaults.
	 */
	private static final int DATABASE_VERSION = 2;

	// Uri path
	public static final Uri CONTENT_URI_PHRASE = Uri.parse("content://com.sollalia.provider.phrase/" + PHRASES_TABLE);

	// UriMatcher numeric id returned
	private static final int PHRASE = 1;
	private static final int PHRASE_ID = 2;

	// Uri Matcher
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		uriMatcher.addURI("com.sollalia.provider.phrase", PHRASES_TABLE, PHRASE);
		// '#' matches only a numeric segment, so phrases/12 maps to PHRASE_ID and phrases/abc
		// matches nothing.
		uriMatcher.addURI("com.sollalia.provider.phrase", PHRASES_TABLE + "/#",
				PHRASE_ID);
	}

	// Delete from database
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {

		int count;
		switch (uriMatcher.match(uri)) {
		case PHRASE:
			count = phraseDB.delete(PHRASES_TABLE, where, whereArgs);
			break;
		case PHRASE_ID:
			// Segment 1 is the ID in phrases/<id>; the '#' pattern admits only digits here.
			String segment = uri.getPathSegments().get(1);
			String whereString;
			if (!TextUtils.isEmpty(where)) {
				// A caller's condition is ANDed with the ID match, e.g. _id=5 AND (text = ?).
				whereString = " AND (" + where + ")";
			} else {
				whereString = "";
			}
			count = phraseDB.delete(PHRASES_TABLE, KEY_PHRASE_ID + "="
					+ segment + whereString, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("unsupported URI " + uri);
		}
		// Observers of the given URI are told after every delete, even when count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	// Allows external callers to access the types of data
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case PHRASE:
			return "vnd.android.cursor.dir/vnd.sollalia.tts.phrase";
		case PHRASE_ID:
			return "vnd.android.cursor.item/vnd.sollalia.tts.phrase";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	// Inserts new row define by values into the database
	@Override
	public Uri insert(Uri _uri, ContentValues _values) {
		Uri myRowURI = null;
		switch (uriMatcher.match(_uri)) {
		case PHRASE:
			long rowID = phraseDB.insert(PHRASES_TABLE, "phrase", _values);

			// insert returns -1 on failure; only a positive row ID produces a row URI and a change
			// notice.
			if (rowID > 0) {
				myRowURI = ContentUris.withAppendedId(CONTENT_URI_PHRASE,
						rowID);
				getContext().getContentResolver().notifyChange(myRowURI, null);
				break;
			}

		// Failed inserts and unmatched URIs both end here and return null instead of throwing.
		default:
			try {
				throw new SQLException("Failed to insert row into " + _uri);
			} catch (SQLException e) {
				e.printStackTrace();
				myRowURI = null;
			}
		}
		return myRowURI;
	}

	// If Successfully open the phrases
	@Override
	public boolean onCreate() {
		Context context = getContext();
		phraseDatabaseHelper dbHelper = new phraseDatabaseHelper(context,
				DATABASE_NAME, null, DATABASE_VERSION);
		// getWritableDatabase creates or upgrades the file now, so the helper's onCreate or
		// onUpgrade runs when the provider starts.
		phraseDB = dbHelper.getWritableDatabase();

		return (phraseDB == null) ? false : true;
	}

	// Returns a cursor that is configured to make the query as requested
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		if (Main.DEBUG)
			Log.d(Main.TAG, "Query for URL: " + uri);
		if (Main.DEBUG)
			Log.d(Main.TAG, "projection: " + projection);
		if (Main.DEBUG)
			Log.d(Main.TAG, "selection: " + selection);
		if (Main.DEBUG)
			Log.d(Main.TAG, "sortOrder: " + sortOrder);

		// Whole-table queries with no sort order come back in _id order, which is insertion order
		// for autoincrement keys.
		String orderBy = sortOrder;
		switch (uriMatcher.match(uri)) {
		case PHRASE:
			qb.setTables(PHRASES_TABLE);

			// If no sort order is specified sort by ID
			if (TextUtils.isEmpty(sortOrder))
				orderBy = KEY_PHRASE_ID;
			break;
		case PHRASE_ID:
			qb.setTables(PHRASES_TABLE);

			// SQLiteQueryBuilder ANDs this ID restriction with any selection the caller passes.
			qb.appendWhere(KEY_PHRASE_ID + "=" + uri.getPathSegments().get(1));
		default:
			break;
		}

		// Apply the query to the underlying database
		Cursor c = qb.query(phraseDB, projection, selection, selectionArgs,
				null, null, orderBy

		);

		// Register the contexts ContentResolver to be notified if the Cursor
		// result set changes
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	// Adjusts whichever rows specified by selection and selection arguments to
	// the value provided
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int count;

		switch (uriMatcher.match(uri)) {
		case PHRASE:
			count = phraseDB.update(PHRASES_TABLE, values, where, whereArgs);
			break;
		case PHRASE_ID:
			// Same ID-plus-optional-condition scheme as delete.
			String segment = uri.getPathSegments().get(1);
			String whereString;
			if (!TextUtils.isEmpty(where)) {
				whereString = " AND (" + where + ")";
			} else {
				whereString = "";
			}
			count = phraseDB.update(PHRASES_TABLE, values, KEY_PHRASE_ID + "="
					+ segment + whereString, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unsupported URI " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * 
	 * Helper class that actually creates and manages the provider underlying
	 * data repository.
	 * 
	 */
	private static class phraseDatabaseHelper extends SQLiteOpenHelper {
		public phraseDatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		// SQL Statement to create new database
		private static final String DATABASE_CREATE_PHRASES = "CREATE TABLE "
				+ PHRASES_TABLE + " (" + KEY_PHRASE_ID
				+ " integer primary key autoincrement," + KEY_PHRASE_TEXT
				+ " TEXT" + ");";

		// This function is used to create the database if it does not exist.
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Create The DB
			db.execSQL(DATABASE_CREATE_PHRASES);

			// Add some default phrases that explain how to use the list
			ContentValues cv = new ContentValues();
			// The seed rows get IDs 1 to 6 in this order; one ContentValues is reused because each
			// put replaces the text.
			cv.put(KEY_PHRASE_TEXT, "Hello");
			db.insert(PHRASES_TABLE, "phrase", cv);
			cv.put(KEY_PHRASE_TEXT, "This list allows you to save text used often and quickly get your device to read it out! Click this to try it!");
			db.insert(PHRASES_TABLE, "phrase", cv);
			cv.put(KEY_PHRASE_TEXT, "Android Rocks!");
			db.insert(PHRASES_TABLE, "phrase", cv);
			cv.put(KEY_PHRASE_TEXT, "If you long press this, you can delete it.");
			db.insert(PHRASES_TABLE, "phrase", cv);
			cv.put(KEY_PHRASE_TEXT, "Don't forget to keep up to date in the Android market");
			db.insert(PHRASES_TABLE, "phrase", cv);
			cv.put(KEY_PHRASE_TEXT, "To add a new item to this list, type it into the main text box and press save phrase.");
			db.insert(PHRASES_TABLE, "phrase", cv);
		}

		// On upgrade, drop the old table and create it again.
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(Main.TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
			// Any version change loses every stored phrase; only the seed rows come back.
			db.execSQL("DROP TABLE IF EXISTS " + PHRASES_TABLE);
			onCreate(db);
		}
	}
}

/*
 * Exercises PhraseProvider only through the app's ContentResolver. Helpers build values holding
 * just the text column, read a query back as "id:text" strings, and check whether the resolver's
 * shadow recorded a change notification for a URI. The assertions rely on each test starting with
 * six seeded rows with ids 1 to 6, the first being Hello.
 */
package com.sollalia.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

// The phrase provider, as a caller reaches it through a ContentResolver.
@RunWith(RobolectricTestRunner.class)
public class PhraseProviderTest {

	private static final Uri PHRASES = PhraseProvider.CONTENT_URI_PHRASE;
	/**
	 * Row URI for id 1, which holds Hello in the seeded rows.
	 */
	private static final Uri FIRST = Uri.withAppendedPath(PHRASES, "1");

	private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

	private static ContentValues text(String text) {
		ContentValues values = new ContentValues();
		values.put(PhraseProvider.KEY_PHRASE_TEXT, text);
		return values;
	}

	/**
	 * Column 0 is read as the id and column 1 as the text, so these tests depend on that column
	 * order. With no extra arguments, args is an empty array rather than null.
	 */
	private List<String> texts(Uri uri, String selection, String... args) {
		Cursor c = cr.query(uri, null, selection, args, null);
		List<String> texts = new ArrayList<String>();
		while (c.moveToNext())
			texts.add(c.getInt(0) + ":" + c.getString(1));
		return texts;
	}

	/**
	 * Returns true if any notification recorded during the test was for exactly this URI; a
	 * notification only on the table URI does not match a row URI.
	 */
	private boolean notified(Uri uri) {
		for (ShadowContentResolver.NotifiedUri n : shadowOf(cr).getNotifiedUris())
			if (n.uri.equals(uri))
				return true;
		return false;
	}

	@Test
	public void insertReturnsRowUriAndQueriesReadTableOrOneRow() {
		Uri added = cr.insert(PHRASES, text("Good night"));
		// With six seeded rows, the new row gets id 7, appended to the table URI.
		assertEquals(PHRASES + "/7", added.toString());
		assertTrue(notified(added));
		List<String> all = texts(PHRASES, null);
		assertEquals(7, all.size());
		assertEquals("1:Hello", all.get(0));
		assertEquals("7:Good night", all.get(6));
		// Querying a row URI returns just that row, and a caller's selection is applied as well:
		// row 7 is not Hello, so the next query gives nothing.
		assertEquals(List.of("7:Good night"), texts(added, null));
		assertEquals(List.of(), texts(added, "text = ?", "Hello"));
	}

	@Test
	public void updateAndDeleteOneRowOnlyWhereCallersConditionHolds() {
		// An update on a row URI changes the row only when the caller's selection also holds: 0
		// rows for Nope, 1 for Hello.
		assertEquals(0, cr.update(FIRST, text("Hi"), "text = ?", new String[] { "Nope" }));
		assertEquals(1, cr.update(FIRST, text("Hi"), "text = ?", new String[] { "Hello" }));
		assertTrue(notified(FIRST));
		assertEquals(List.of("1:Hi"), texts(FIRST, null));

		// Row 1 now reads Hi, so a delete selecting Hello removes nothing.
		assertEquals(0, cr.delete(FIRST, "text = ?", new String[] { "Hello" }));
		assertEquals(1, cr.delete(FIRST, null, null));
		assertEquals(List.of(), texts(FIRST, null));
		// Row 1 is already gone from the six seeded rows, so deleting the whole table removes 5.
		assertEquals(5, cr.delete(PHRASES, null, null));
		assertEquals(List.of(), texts(PHRASES, null));
	}

	@Test
	public void typeIsGivenAndOtherUrisAreRefused() {
		// The table URI gets the dir type and a row URI gets the item type.
		assertEquals("vnd.android.cursor.dir/vnd.sollalia.tts.phrase", cr.getType(PHRASES));
		assertEquals("vnd.android.cursor.item/vnd.sollalia.tts.phrase", cr.getType(FIRST));

		Uri other = Uri.parse("content://com.sollalia.provider.phrase/other");
		assertThrows(IllegalArgumentException.class, () -> cr.getType(other));
		assertThrows(IllegalArgumentException.class, () -> cr.update(other, text("Hi"), null, null));
		assertThrows(IllegalArgumentException.class, () -> cr.delete(other, null, null));
		// Insert on an unknown URI gives null rather than throwing, unlike getType, update and
		// delete.
		assertNull(cr.insert(other, text("Hi")));
	}
}

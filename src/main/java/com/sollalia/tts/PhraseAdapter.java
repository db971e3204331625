package com.sollalia.tts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/*
 * Phrase Adapter will display the saved phrase to the list item in the ListView
 */
public class PhraseAdapter extends BaseAdapter {

	// Declare Variables
	private Context context;
	private ArrayList<Phrase> listPhrase;

	/* ListView Name: Phrase Constructor */
	public PhraseAdapter(Context context, ArrayList<Phrase> listPhrase) {
		// Assign each Node
		this.context = context;
		// Keeps the caller's list rather than a copy, so its changes show after
		// notifyDataSetChanged.
		this.listPhrase = listPhrase;
	}

	// Amount of items are inside the array
	@Override
	public int getCount() {
		return listPhrase.size();
	}

	// Return the phrase
	@Override
	public Object getItem(int position) {
		return listPhrase.get(position);
	}

	// Return the index
	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID; it is not the database ID.
		return position;
	}

	// Return view Item
	@Override
	public View getView(int position, View _v, ViewGroup parent) {
		Phrase entry = listPhrase.get(position);
		return new PhraseAdapterView(context,entry);
	}
}

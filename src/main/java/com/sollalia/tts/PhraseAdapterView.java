/*
 * Builds one list row for PhraseAdapter by inflating the row layout, showing the phrase text in
 * it, and tagging the row with its Phrase.
 */
package com.sollalia.tts;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PhraseAdapterView extends LinearLayout {

	
	public PhraseAdapterView(Context context, Phrase entry) {
		super(context);
		
		this.setOrientation(VERTICAL);
		
		this.setTag(entry);
		
		//inflate view
		View v = inflate(context, R.layout.row_phrase,null);
		
		TextView phraseText = v.findViewById(R.id.row_phrase_text);
		
		//title
		phraseText.setText(entry.getPhrase());
		
		addView(v);
	}

}

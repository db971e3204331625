package com.sollalia.tts;

/**
 * Holds a stored phrase and its database ID.
 * 
 */
public class Phrase {
	private String Phrase = null;
	/**
	 * Stays 0 until setID is called; stored rows get autoincrement IDs starting at 1.
	 */
	private int ID = 0;

	public String getPhrase() {
		return Phrase;
	}

	public void setPhrase(String phrase) {
		Phrase = phrase;
	}

	public void setID(int iD) {
		ID = iD;
	}	
	
	public int getID() {
		return ID;
	}			

}

package com.dev.games.phraseparty.utils;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns a plist of key and string-array pairs into a Bundle that maps each key to
 * an ArrayList of its strings.
 */
public class StringArrayPlistHandler extends DefaultHandler {
    // ===========================================================
    // Constants
    // ===========================================================
	private static final String TAG = "Handler";
    // ===========================================================
    // Fields
    // ===========================================================

    private boolean parsingCategoryName = false;
    private boolean parsingPhrase = false;
    
    private String currentCategoryName;
    private String currentPhrase;
    
    private ArrayList<String> currentPhraseList = new ArrayList<String>();
    
    //builds up the dictionary 
    //for each category we'll find a list of associated phrases
    private Bundle results;
    
    //whether categories with no phrases are kept
    private boolean allowEmptyValues = false;
    
    // ===========================================================
    // Getter & Setter
    // ===========================================================
	public void setAllowEmptyValues(boolean allow){
		allowEmptyValues = allow;
	}

	/**
	 * This stays null until a dict element has started.
	 */
	public Bundle getResults(){
		return results;
	};
        
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================


    
	//find desired key names
	public void startElement(String nameSpaceURI, String localName,
			String ele, Attributes attrs) throws SAXException {
		if(localName.equals(Constants.XML_CATEGORY_TAG)){
			parsingCategoryName = true;
			parsingPhrase = false;
			// characters() can be called several times for one element, so the text is appended to
			// a buffer that is reset here.
			currentCategoryName = "";
			Log.v(TAG, "Category Tag Start");
		}
		else if(localName.equals(Constants.XML_PHRASE_TAG)) {
			parsingCategoryName = false;
			parsingPhrase = true;
			currentPhrase = "";
			
		}
		else if(localName.equals(Constants.XML_FILE_TAG)) {
			Log.v(TAG, "File Tag Start");
			parsingCategoryName = false;
			parsingPhrase = false;
			// Each dict start creates a new Bundle and discards anything collected from an earlier
			// dict.
			results = new Bundle();
		}
		else{
			// Any other element stops text collection, so whitespace between tags is not added to
			// a name or phrase.
			parsingCategoryName = false;
			parsingPhrase = false;
		}
	}
    
	//when an array ends, save its phrases under the current category
	public void endElement(String nameSpaceURI, String localName, String ele) throws SAXException
	{
		// An array with no phrases is skipped unless allowEmptyValues is set. If a key repeats,
		// the later array replaces the earlier one in the Bundle.
		if(localName.equals(Constants.XML_ARRAY_TAG) && (currentPhraseList.size() > 0 || allowEmptyValues))
		{
			Log.v(TAG, "end array, save array to " + currentCategoryName + "length " + String.valueOf(currentPhraseList.size()));
			//store a copy of the phrase list and start a new one for the next category
		    results.putStringArrayList(currentCategoryName, new ArrayList<String>(currentPhraseList));
		    currentPhraseList.clear();
		}
		else if(localName.equals(Constants.XML_PHRASE_TAG))
		{
			// An empty string element still adds "" to the list.
			currentPhraseList.add(currentPhrase);
			parsingPhrase = false;
		}
		else if(localName.equals(Constants.XML_CATEGORY_TAG))
		{
			parsingCategoryName = false;
		}
	}
    
	//find the name of the current category and the current phrase text
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		if(parsingCategoryName)
		{
			currentCategoryName += new String(ch, start, length);
			Log.v(TAG, "got category " + currentCategoryName);
		}
		else if(parsingPhrase){
			currentPhrase += new String(ch, start, length);
		}
	}
}

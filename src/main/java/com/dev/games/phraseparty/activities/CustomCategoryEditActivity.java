/*
 * Edits the phrases of one custom category, named by the Constants.PARAM_CATEGORY intent extra.
 * The list adapter shows that category's phrases. addPressed turns typed text into new phrases,
 * adds them through the shared custom category store, refreshes the list and saves.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.adapter.PhrasesListAdapter;
import com.dev.games.phraseparty.utils.Constants;
import com.facebook.android.R;

import java.util.ArrayList;

public class CustomCategoryEditActivity extends Activity  {
	
	
	private PhrasesListAdapter adapter;
	private String category;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Common gs = ((Common)getApplication());
		// The activity must be started with this extra; getExtras returns null when no extras were
		// sent, and this line would then throw.
		category = this.getIntent().getExtras().getString(Constants.PARAM_CATEGORY);
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.customcategoryedit);
		
		ListView categoryList = (ListView) findViewById(R.id.CustomPhraseList);
		
		
		adapter = new PhrasesListAdapter(this, gs, category);
		
		categoryList.setAdapter(adapter);
		
		
		
		
	}
	
	
	
	public void addPressed(View v){

		Common gs = ((Common)getApplication());
		EditText theText = (EditText) findViewById(R.id.AddPhraseText);
		String theTextString = theText.getText().toString();
		theText.setText("");
		
		
		// Each line becomes a separate phrase, e.g. "cat\n\ndog" gives "cat", "", "dog", and the
		// blank one is skipped below.
		String[] newPhrases = theTextString.split("\n");

		ArrayList<String> phrases = adapter.getPhrases();
		

		
		boolean changesMade = false;		
		for(String newPhrase : newPhrases){
			// Phrases already present and blank lines are skipped; a kept phrase is stored
			// untrimmed.
			if(!phrases.contains(newPhrase) && newPhrase.trim().length()> 0){
				String[] toAdd = new String[]{ newPhrase};
				gs.getCustomCategories().addPhrasesToCategory(category, toAdd);
				changesMade = true;
			}
		}
		
		// The list is refreshed and the phrases written out only when at least one phrase was
		// added.
		if(changesMade){
			adapter.notifyDataSetChanged();
			gs.savePhrases();
		}
		
		
		
	}
	
	public void onBackPressed(){
	    finish();
	    overridePendingTransition(0, 0);
	}
}

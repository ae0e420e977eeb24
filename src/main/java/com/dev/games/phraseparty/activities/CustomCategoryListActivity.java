/*
 * Manages the list of custom categories: shows them through a list adapter and adds a new one from
 * the text field once its name passes validation and the paid upgrade is owned. The Enter key in
 * the name field only hides the keyboard. On back, the shared phrase arrays are rebuilt from the
 * current data before the screen closes.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.adapter.CategoryListAdapter;
import com.dev.games.phraseparty.vo.CustomPhraseListVO;
import com.facebook.android.R;

public class CustomCategoryListActivity extends Activity implements android.view.View.OnKeyListener  {

	private CategoryListAdapter adapter;
	
	public void onCreate(Bundle savedInstanceState)	{
       Common gs = ((Common) getApplication());

       super.onCreate(savedInstanceState);
       this.setContentView(R.layout.customcategorylist);
       
       
       EditText newCategoryText = (EditText) findViewById(R.id.AddCategoryText);
       newCategoryText.setOnKeyListener(this);
       
       
       
       ListView categoryList = (ListView) findViewById(R.id.CustomCategoryList);
        adapter = new CategoryListAdapter(this, gs);
        categoryList.setAdapter(adapter);
    }
	
	
	public void onResume() {
		super.onResume();
		// Redraws the rows each time the screen comes back, so edits made on another screen while
		// this one was hidden are shown.
		adapter.notifyDataSetChanged();
	}
	
	
	
	
	
	
	
	public void addPressed(View v){
		
		Common gs = ((Common)getApplication());
		EditText newCategoryText = (EditText) findViewById(R.id.AddCategoryText);
		
		String theText = newCategoryText.getText().toString();
		
		//check to see if this is a valid category
		if(gs.getCategories().contains(theText) || gs.getCustomCategories().doesCategoryExist(theText) || theText.trim().length() ==0 ){
			Toast.makeText(this, "Invalid category name", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The field is cleared for any name that passed the first check, even if the upgrade check
		// below then refuses it.
		newCategoryText.setText("");
		
		CustomPhraseListVO phrases = gs.getCustomCategories();
		
		// Without the paidupgrade purchase, no category is created.
		if(!gs.getPurchaseManager().isItemOwned("paidupgrade")){
	  		Toast.makeText(this, "Custom Phrases are not available in the lite version of Phrase Party. Please Upgrade to gain access to this feature.", Toast.LENGTH_LONG).show();
	  	} else {
			
			// Repeats the name check and also refuses names of purchasable categories.
			if(phrases.doesCategoryExist(theText) || gs.getCategories().contains(theText)|| gs.getPurchaseCategories().contains(theText) ){
				Toast.makeText(this, "Invalid category name.", Toast.LENGTH_LONG).show();
			} else {
				gs.getCustomCategories().addCategory(theText);
				adapter.notifyDataSetChanged();
				
			}
	    }
	}
	
	
	public void onBackPressed() {
    	Common gs = ((Common)getApplication());
    	 gs.setupPhrasesArrays();
    	finish();
    	overridePendingTransition(0, 0);
    }

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean toRet = false;
		
		// Enter hides the keyboard and drops focus; returning true consumes the key, so Enter is
		// not typed into the field. Both key down and key up are consumed, since the action is not
		// checked.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
					    
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				v.clearFocus();
      
			toRet = true;
	   } 
		
		// If we've not handled the event, we'll return false;
		return toRet;
	}


	
	
	
}

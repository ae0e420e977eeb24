/*
 * Lets the player tick any number of built-in and non-empty custom categories and start a game
 * limited to them. onCreate builds the row list once and hands it to a check box adapter.
 * playPressed maps the checked row indexes back to names through that adapter and stores them in
 * the shared game state. It then swaps this screen for the main game screen.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.adapter.CheckBoxAdapter;
import com.facebook.android.R;

import java.util.ArrayList;

public class AdvancedCategoryActivity extends Activity  {
	
	
	 private CheckBoxAdapter adapter;
	    
	    public void onCreate(Bundle savedInstanceState)	{
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.advancedcategory);
	       
	       Common gs = ((Common)getApplication());
	       ArrayList<String> categories = new ArrayList<String>();
	       
	       // Built-in categories come first and custom ones follow, so row indexes follow that
	       // order.
	       categories.addAll(gs.getCategories());

	       categories.addAll(gs.getCustomCategories().getAllNonEmptyCategories());

	       adapter = new CheckBoxAdapter(this,categories);
	       
	        ListView grid  = (ListView) findViewById(R.id.AdvancedCategoryList);
	        grid.setAdapter(adapter);
	    }
	  
	    
	    public void onBackPressed() {
	    	finish();
	    	overridePendingTransition(0, 0);
	    }
	    
	    public void playPressed(View view){
	    	Common gs = ((Common)getApplication());
	    	
	    	ArrayList<String> categories = new ArrayList<String>();
	    	
	    	ArrayList<Integer> checkValues = adapter.getCheckedRows();
	    	
	    	// With nothing ticked, the game state is left unchanged and the screen stays open.
	    	if(checkValues.isEmpty()){
	    		 Toast.makeText(this, "You must select at least one category!", 2000).show();
	    	} else {
	    	
		    	// Each checked index is a row position in the adapter's value list, e.g. checked
		    	// rows 0 and 2 of [A, B, C] give [A, C].
		    	for(Integer i : checkValues){
		    		categories.add(adapter.getValues().get(i));
		    	}
		    	gs.getGameState().setCategories(categories);
		    	
		    	
		    	// Finishing before starting the game screen keeps this screen off the back stack.
		    	finish();
		    	overridePendingTransition(0, 0);
		    	
		    	gs.playBeep();
			    Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			    v.vibrate(100);
		    	
		    	Intent myIntent = new Intent(this,MainScreenActivity.class);
		    	myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		    	startActivity(myIntent);
	    	}
	    }
}

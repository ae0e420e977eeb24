/*
 * Lets the player choose which categories are hidden. Rows come from normal, purchase and
 * currently hidden categories, with the hidden ones pre-ticked. playPressed turns the ticked rows
 * back into names, stores them as the new hidden set, then closes. It reuses the multi-select
 * category layout.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.adapter.CheckBoxAdapter;
import com.facebook.android.R;

import java.util.ArrayList;

public class HideCategoryActivity extends Activity  {
	
	
	 private CheckBoxAdapter adapter;
	    
	    public void onCreate(Bundle savedInstanceState)	{
	       super.onCreate(savedInstanceState);
	       this.setContentView(R.layout.advancedcategory);
	       
	       Common gs = ((Common)getApplication());
	       ArrayList<String> categories = new ArrayList<String>();	      
	       categories.addAll(gs.getNormalCategories());
	       categories.addAll(gs.getPurchaseCategories());
	       // Hidden categories are listed too, so they can be unticked to show them again.
	       categories.addAll(gs.getSettings().getHiddenCategoriesList());
	       
	       adapter = new CheckBoxAdapter(this,categories);
	       
	       ArrayList<Integer> checkedIndexes = new ArrayList<Integer>();
	       // Ticks each row whose name is in the hidden list, e.g. hidden [B] with rows [A, B, C]
	       // ticks index 1.
	       for(int i = 0; i < categories.size(); i++){
	    	   if(gs.getSettings().getHiddenCategoriesList().contains(categories.get(i))){
	    		   checkedIndexes.add(i);
	    	   }
	       }
	       adapter.setCheckedRows(checkedIndexes);
	       
	        ListView grid  = (ListView) findViewById(R.id.AdvancedCategoryList);
	        grid.setAdapter(adapter);
	    }
	  
	    
	    public void onBackPressed() {
	    	finish();
	    	overridePendingTransition(0, 0);
	    }
	    
	    public void playPressed(View view){
	    	Common gs = ((Common)getApplication());
	    	
	    	ArrayList<String> hidden = new ArrayList<String>();
	    	
	    	ArrayList<Integer> checkValues = adapter.getCheckedRows();
	    	

	
			for(Integer i : checkValues){
				hidden.add(adapter.getValues().get(i));
			}
			// Replaces the whole hidden set; with nothing ticked, an empty list is stored.
			gs.getSettings().setHiddenCategoriesFromList(hidden);
			
			
			finish();
			overridePendingTransition(0, 0);
	    }
}

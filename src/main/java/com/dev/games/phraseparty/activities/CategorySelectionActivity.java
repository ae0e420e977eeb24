/*
 * Shows one category at a time and lets the player cycle through them, start a game with it, open
 * the multi-select screen, or go to purchasing when the shown category is locked. onResume
 * rebuilds the list from the shared Common application object on every return, and
 * currentCategoryIndex points into that list. setCategoryText displays the entry at that index and
 * shows a lock on purchase categories. onClick uses the list and index to decide whether Play
 * opens purchasing, plays a single category, or plays everything unlocked.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.purchasing.PurchaseActivity;
import com.dev.games.phraseparty.utils.Constants;
import com.facebook.android.R;

import java.util.ArrayList;

	public class CategorySelectionActivity extends Activity implements View.OnClickListener {
		/**
		 * Position of the shown entry in categories; onResume and the change button keep it within
		 * the list, and it survives across resumes.
		 */
		int currentCategoryIndex;
		/**
		 * Rebuilt in onResume in this order: the everything entry, built-in, non-empty custom,
		 * then purchase categories, which are the locked entries.
		 */
		ArrayList<String> categories = new ArrayList<String>();

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			currentCategoryIndex = 0;
			this.setContentView(R.layout.categoryselection);
			
			Button playButton = (Button) findViewById(R.id.PlayButton);
			playButton.setOnClickListener(this);
			
			Button changeButton = (Button) findViewById(R.id.ChangeCategoryButton);
			changeButton.setOnClickListener(this);
			
			Button advanceButton = (Button) findViewById(R.id.AdvancedCategoryButton);
			advanceButton.setOnClickListener(this);
		}
		
		
		
		
		public void onResume() {
			super.onResume();
			
			Common gs = ((Common) getApplication());
			// Categories are set up again before they are read, so the list reflects changes made
			// while another screen was on top.
			gs.setupCategories();
			// Empties the list in place; without this, each resume would append a second copy.
			categories.removeAll(categories);
			
			
			categories.add(Constants.CATEGORY_EVERYTHING);
			categories.addAll(gs.getCategories());
			
			categories.addAll(gs.getCustomCategories().getAllNonEmptyCategories());
			categories.addAll(gs.getPurchaseCategories());
			

			
			// The list may have shrunk since the last visit; an index of 6 into 5 entries falls
			// back to 0, the everything entry.
			if(currentCategoryIndex >= categories.size()){
				currentCategoryIndex = 0;
			}

			setCategoryText();
			
			Button button = (Button) findViewById(R.id.Category_MoreButton);
			TextView text = (TextView) findViewById(R.id.Category_MoreText);
			// The more-categories button and its text appear only while the purchase list has
			// entries.
			if (gs.getPurchaseCategories() == null || gs.getPurchaseCategories().isEmpty() ) {
				button.setVisibility(android.view.View.INVISIBLE);
				text.setVisibility(android.view.View.INVISIBLE);
			} else {
				button.setVisibility(android.view.View.VISIBLE);
				text.setVisibility(android.view.View.VISIBLE);
			}
			
		}
		 /**
		  * Counts how often the free streets hint has been shown by this activity instance, which
		  * limits the hint to once.
		  */
		 int freeCount = 0;
		public void onClick(View v) {
			Button playButton = (Button) findViewById(R.id.PlayButton);
			Button changeButton = (Button) findViewById(R.id.ChangeCategoryButton);
			Button advanceButton = (Button) findViewById(R.id.AdvancedCategoryButton);
			
			Common gs = ((Common) getApplication());
			if (v.equals(playButton)) {

				String selected = categories.get(currentCategoryIndex);
				// A category is locked exactly when it is in the purchase list; Play then opens
				// purchasing instead of a game.
				boolean isLocked = gs.getPurchaseCategories().contains(selected);

				if (isLocked) {
					Intent myIntent = new Intent(this, PurchaseActivity.class);
					startActivity(myIntent);
				} else {

					gs.playBeep();
					Vibrator vibrate = (Vibrator) this
							.getSystemService(Context.VIBRATOR_SERVICE);
					vibrate.vibrate(100);

					Intent myIntent = new Intent(this, MainScreenActivity.class);
				
					
					// The everything entry expands to every unlocked listed category plus the
					// private ones, which are never shown in the list, e.g. [Everything, A, B, P]
					// with P for sale gives [A, B] plus the private categories.
					if(Constants.CATEGORY_EVERYTHING.equals(selected)){
						ArrayList<String> cats = new ArrayList<String>(categories);
						cats.remove(Constants.CATEGORY_EVERYTHING);
						cats.removeAll(gs.getPurchaseCategories());
						cats.addAll(gs.getPrivateCategories());
						gs.getGameState().setCategories(cats);
					} else {
						ArrayList<String> cats = new ArrayList<String>();
						cats.add( categories.get(currentCategoryIndex));
						gs.getGameState().setCategories(cats);
					}
				
					
					myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(myIntent);
				}
			} else if (v.equals(changeButton)) {

				Vibrator vibrate = (Vibrator) this
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrate.vibrate(100);
				
				
				gs.playBeep();
				Vibrator v2 = (Vibrator) this
						.getSystemService(Context.VIBRATOR_SERVICE);
				v2.vibrate(100);
				
				// Wraps around so the change button cycles endlessly, with the last entry leading
				// back to the first.
				currentCategoryIndex++;
				if (currentCategoryIndex >= categories.size()) {
					currentCategoryIndex = 0;
				}

				setCategoryText();
			} else if (v.equals(advanceButton)) {
				Vibrator vibrate = (Vibrator) this
						.getSystemService(Context.VIBRATOR_SERVICE);
				vibrate.vibrate(100);

				Intent myIntent = new Intent(this,
						AdvancedCategoryActivity.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				startActivity(myIntent);
			}
		}

		/**
		 * Reads the entry at currentCategoryIndex, so the index must already be valid for
		 * categories.
		 */
		public void setCategoryText() {

			Common gs = ((Common) getApplication());

			TextView categoryText = (TextView) findViewById(R.id.CategoryText);
			String currentCategory = categories.get(currentCategoryIndex);
			categoryText.setText(currentCategory);


			Button lockButton = (Button) findViewById(R.id.Category_LockButton);
			
			categoryText.setText(currentCategory);
			if (gs.getPurchaseCategories().contains(currentCategory)) {
				lockButton.setVisibility(android.view.View.VISIBLE);
				
				// The streets hint appears only the first time a locked streets entry is shown,
				// because freeCount is raised right after.
				if(Constants.CATEGORY_STREETS.equals(currentCategory) && freeCount == 0){
					Toast.makeText(this, "Use the FB SHARE button\non the previous screen\nto get the STREETS category for FREE!", Toast.LENGTH_LONG).show();
					freeCount++;
				}
				
			} else {
				lockButton.setVisibility(android.view.View.INVISIBLE);
			}
			
		}
		
		
		public void purchasePressed(View v){
			Intent myIntent = new Intent(this, PurchaseActivity.class);
			startActivity(myIntent);
		}

		public void onBackPressed() {
			Common gs = ((Common) getApplication());
			gs.getGameState().reset();
			finish();
			overridePendingTransition(0, 0);
		}

	}

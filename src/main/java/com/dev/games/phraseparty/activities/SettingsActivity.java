/*
 * Edits the settings held by the application object (timer length, team count, point goal and four
 * team names), loading them into spinners and text fields on create and writing them back and
 * saving only when Back is pressed. It also opens other screens, exports custom categories as an
 * XML file shared through a mail intent, and toggles a Facebook login, registering itself as the
 * manager's delegate so loginComplete can refresh the login label.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.managers.FacebookManagerDelegate;
import com.dev.games.phraseparty.purchasing.PurchaseActivity;
import com.facebook.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends Activity implements View.OnKeyListener, FacebookManagerDelegate{
	private Spinner timerSpin;
	private Spinner teamSpin;
	private Spinner pointsSpin;
	
	private EditText teamOneName;
	private EditText teamTwoName;
	private EditText teamThreeName;
	private EditText teamFourName;
	
	private CheckBox visualTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Settings may be gone after the process was recreated, so they are loaded before any view
		// reads them.
		Common gs = (Common) getApplication();
		if(gs.getSettings() == null)
			gs.loadData();
    	
		super.onCreate(savedInstanceState);
		// Registers this screen so the Facebook manager's callbacks land in loginComplete and
		// postSuccessful here.
		gs.getFacebookManager().setDelegate(this);			
		setContentView(R.layout.settings);
		
		this.timerSpin = (Spinner) findViewById(R.id.timer_spinner);
		this.teamSpin = (Spinner) findViewById(R.id.teams_spinner);
		this.pointsSpin = (Spinner) findViewById(R.id.points_spinner);
		this.teamOneName = (EditText) findViewById(R.id.team_one_text);
		this.teamTwoName= (EditText) findViewById(R.id.team_two_text);
		this.teamThreeName= (EditText) findViewById(R.id.team_three_text);
		this.teamFourName= (EditText) findViewById(R.id.team_four_text);
		String[] values = getResources().getStringArray(R.array.timer_length_options);
		List<String> valueList = Arrays.asList(values);
		
		SpinnerAdapter timerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
						values);
		this.timerSpin.setAdapter(timerAdapter);
		// Options are strings while the timer is stored in seconds, so it is divided by 60.0f and
		// formatted as a float: 90 seconds becomes "1.5" and 120 becomes "2.0", which must match
		// an option string exactly.
		this.timerSpin.setSelection(valueList.indexOf(String.valueOf(gs.getSettings().getTimerLength() / 60.0f)));
		
		values = getResources().getStringArray(R.array.team_count_options);
		valueList = Arrays.asList(values);
		this.teamSpin.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
				values));
		// Team count and point goal are matched by their plain integer text.
		this.teamSpin.setSelection(valueList.indexOf(String.valueOf(gs.getSettings().getTeamCount())));
		
		values = getResources().getStringArray(R.array.points_options);
		valueList = Arrays.asList(values);
		this.pointsSpin.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
				values));
		this.pointsSpin.setSelection(valueList.indexOf(String.valueOf(gs.getSettings().getMaxPoints())));
		
		this.teamOneName.setText(gs.getSettings().getTeamOneName());
		this.teamTwoName.setText(gs.getSettings().getTeamTwoName());
		this.teamThreeName.setText(gs.getSettings().getTeamThreeName());
		this.teamFourName.setText(gs.getSettings().getTeamFourName());
		//Handler for each edit text
		this.teamOneName.setOnKeyListener(this);
		this.teamTwoName.setOnKeyListener(this);
		this.teamThreeName.setOnKeyListener(this);
		this.teamFourName.setOnKeyListener(this);
		
		setFacebookText();
	}
	
	public void setFacebookText(){
		TextView faceText = (TextView)findViewById(R.id.Settings_FacebookText);
		Common common = (Common) getApplication();
		if (common.getFacebookManager().isLoggedIn()) {
			faceText.setText(getString(R.string.fb_logout));
		} else {
			faceText.setText(getString(R.string.fb_login));
		}
	}
	
	public void onBackPressed() {
		final Common gs = (Common) getApplication();
		// Edits reach the settings only here: every field is copied over and persisted by saveData
		// before the screen finishes.
		gs.getSettings().setTeamOneName(this.teamOneName.getText().toString());
		gs.getSettings().setTeamTwoName(this.teamTwoName.getText().toString());
		gs.getSettings().setTeamThreeName(this.teamThreeName.getText().toString());
		gs.getSettings().setTeamFourName(this.teamFourName.getText().toString());

		
		gs.getSettings().setMaxPoints(Integer.parseInt((String)this.pointsSpin.getSelectedItem()));
		// Inverse of onCreate: "1.5" minutes becomes 90 seconds; the int cast drops any fraction
		// of a second.
		gs.getSettings().setTimerLength((int)(Float.parseFloat((String)this.timerSpin.getSelectedItem()) * 60));
		gs.getSettings().setTeamCount(Integer.parseInt((String)this.teamSpin.getSelectedItem()));

		gs.saveData();
		
		this.finish();
        this.overridePendingTransition(0, 0);
	}
	
	public void customCategoriesPressed(View v) {
		Intent myIntent = new Intent(this, CustomCategoryListActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    	this.startActivity(myIntent);
	}
	
	public void exportCategoriesPressed(View v) {
		
		Common gs = (Common) getApplication();
		try {
			// Exports only when at least one category has content; otherwise a toast explains that
			// there is nothing to export.
			if(gs.getCustomCategories().getAllNonEmptyCategories().size() > 0) {
				String attach = gs.getCustomCategories().toXml();
	  		  String filename = "PhrasePartyExport.xml";
	  		  String state = Environment.getExternalStorageState();
	  		  if (Environment.MEDIA_MOUNTED.equals(state)) 
	  		  {
			    // A fixed name at the external storage root, so each export replaces the last,
			    // since FileOutputStream truncates an existing file.
			    File file = new File(Environment.getExternalStorageDirectory(), filename);
			    if (!file.exists()) {
			        file.createNewFile();
			    }
			    FileOutputStream fos = new FileOutputStream(file);
			    try {
			    	// getBytes() encodes with the platform default charset.
			    	fos.write(attach.getBytes()); 
			    } finally {
			    	fos.close();
			    }
			    
		    	// The file is attached as EXTRA_STREAM, and the chooser lets the user pick a mail
		    	// app.
		    	Uri uri = Uri.fromFile(file);			    	
		    	
		    	Intent emailIntent = new Intent(Intent.ACTION_SEND);
				String[] aEmailCCList = { "export@games.example" };
				emailIntent.putExtra(Intent.EXTRA_CC, aEmailCCList);
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Phrase Party Custom Export");
				emailIntent.setType("text/xml");
				emailIntent.putExtra(Intent.EXTRA_TEXT, "Thank you for playing Phrase Party. Your Export is attached. Open this fine in another device's mail program to import.");
				emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
				this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));	  		   
	  		  }
	  		  else {	  			  
	  			Toast.makeText(this, "Error exporting file. Ensure you have your external drive mounted.", 5000).show();				    
	  		  }
	  		}
			else {
				Toast.makeText(this, "You have no custom phrases to export.", Toast.LENGTH_LONG).show();				
			}
		} catch (Exception e) {
			// Any failure in the export, from XML building to file writing, ends in this single
			// generic toast.
			Toast.makeText(this, "Error exporting file.", 5000).show();
		}
	}

	public void purchasesPressed(View v) {
		Intent myIntent = new Intent(this, PurchaseActivity.class);
		this.startActivity(myIntent);
	}	
	
	public void hidePressed(View v) {
		Intent myIntent = new Intent(this, HideCategoryActivity.class);

    	this.startActivity(myIntent);
	}
	
	public void facebookPressed(View v){
		
		Common common = (Common) getApplication();
		// Toggles the login state; the label is set right away and is set again by loginComplete
		// when the manager reports back.
		if (common.getFacebookManager().isLoggedIn()) {
			common.getFacebookManager().logout();
		} else {
			common.getFacebookManager().login(this);
		}
		setFacebookText();
		
	}
	
	/**
	 * Shared by all four name fields; Enter hides the soft keyboard and clears focus, and
	 * returning true consumes the key. No action check is made, so this runs for both key down and
	 * key up.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event){
		boolean retVal = false;
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			//Hide keyboard as soon as enter is pressed
			InputMethodManager imm = (InputMethodManager)getSystemService(
				      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			v.clearFocus();
			retVal = true;
		}
		return retVal;
	}

	@Override
	public void loginComplete() {
		this.setFacebookText();
		
	}

	/**
	 * Nothing on this screen depends on a successful post, so the delegate callback is left empty.
	 */
	@Override
	public void postSuccessful() {
		
	}
}

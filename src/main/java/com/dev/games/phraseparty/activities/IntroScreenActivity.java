/*
 * Launch screen. onCreate loads the saved data, migrates it when the stored version is older,
 * saves it, imports phrases when the activity was opened with a data uri, and shows the upgrade
 * dialog to lite users. While resumed, the screen is the Facebook manager's delegate and shows a
 * like view. Sharing logs in first when needed and posts once login completes, and a successful
 * post grants the streets category for free. Play leads to category selection, while info and
 * settings open their own screens.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.dev.games.phraseparty.Common;
import com.dev.games.phraseparty.managers.FacebookManagerDelegate;
import com.dev.games.phraseparty.purchasing.PurchaseActivity;
import com.dev.games.phraseparty.utils.Constants;
import com.facebook.android.R;
import com.heyzap.sdk.HeyzapLib;

public class IntroScreenActivity extends Activity implements View.OnClickListener, DialogInterface.OnClickListener, FacebookManagerDelegate {

    private boolean isSharing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		
		 // Call at the launch activity of your application
	    HeyzapLib.load(this, false);
		
		setContentView(R.layout.intro);
		Common gs = ((Common)getApplication());
		// Data is loaded before the version check, so the stored version is read from it.
		gs.loadData();
		gs.setContext(this);
		
		// Updates run from the stored version before it is replaced, e.g. stored 3 and current 5
		// updates from 3 and then records 5; saveData below persists the new version.
		if(gs.getSettings().getVersion() < Constants.CURRENT_VERSION){
			gs.performUpdatesFromVersion(gs.getSettings().getVersion());
			gs.getSettings().setVersion(Constants.CURRENT_VERSION);
		}
		
		gs.saveData();
		
		
      
        // import phrases when the activity was started with a data uri
        Uri uri = getIntent().getData();  
        if (uri != null) {  
        	
        	int result = gs.importPhrasesFromUri(uri);
        	// A result of 0 is treated as failure; any other value is reported as the number of
        	// imported phrases.
        	if(result == 0){
        		Toast.makeText(this, "Import failed.", 1000).show();
        	} else {
        		
        	  	// Lite users get the upgrade notice, and the imported phrases are not saved here.
        	  	if(!gs.getPurchaseManager().isItemOwned("paidupgrade")){
        	  		Toast.makeText(this, "Custom Phrases are not available in the lite version of Phrase Party. Please Upgrade to gain access to this feature.", Toast.LENGTH_LONG).show();
        	  	} else {
        	  		Toast.makeText(this, "Sucessfully imported "+result+" phrases.", 1000).show();
        	  		gs.savePhrases();
        	  	}
        	}
        	
        	
        }  
		
		
		
		
		
		
        Button b = (Button)findViewById(R.id.InfoButton);
        Button playButton = (Button) findViewById(R.id.PlayButton);
        b.setOnClickListener(this);
        playButton.setOnClickListener(this);        
        // The lite dialog appears each time this activity is created until paidupgrade is owned.
        if(!gs.getPurchaseManager().isItemOwned("paidupgrade")){
        	showLiteDialog();
        }
        
        
	}
	
	/**
	 * Runs on activity resume.
	 */
    @Override
    public void onResume() {

        super.onResume();

        Common gs = ((Common)getApplication());
        // The delegate is set here and cleared in onPause, so Facebook callbacks reach this screen
        // only while it is in the foreground.
        gs.getFacebookManager().setDelegate(this);
        
        WebView likeWeb  = (WebView) findViewById(R.id.Intro_LikeWebview);
        // The like view is rebuilt on each resume and again after login.
        gs.getFacebookManager().newLikeView(likeWeb, Constants.LIKE_URL, this);
    }
    
    
	@Override
	public void onPause() {
		super.onPause();
		
		Common gs = ((Common)getApplication());
		gs.getFacebookManager().setDelegate(null);
	}
	
	public void showLiteDialog(){
	    AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	    alertDialog.setTitle("Lite Version");
	    alertDialog.setMessage("Please UPGRADE to gain access to NEW PHRASES and CATEGORIES and support this app.");
	    // The first button is reported as BUTTON1 in onClick; the second button only closes the
	    // dialog.
	    alertDialog.setButton("Show Me How.", this);
	    
	    alertDialog.setButton2("Maybe Later.", this);
	    
	    alertDialog.show();
	}
	
	public void settingsPress(View v){

	    Vibrator v2 = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
	    v2.vibrate(100);

	    Intent myIntent = new Intent(this,SettingsActivity.class);
	    myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	    startActivity(myIntent);
	}
	
	
	@Override
	public void onClick(View v) {
		Common gs = ((Common)getApplication());
		
		Button infoButton = (Button)findViewById(R.id.InfoButton);
		Button playButton = (Button)findViewById(R.id.PlayButton);

		
		if(v.equals(infoButton)){
			Intent myIntent = new Intent(this,InfoActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(myIntent);
		} else if(v.equals(playButton)) {
			
			Vibrator v2 = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		    v2.vibrate(100);
		    
			gs.playBeep();
			
			Intent myIntent = new Intent(this,CategorySelectionActivity.class);
			myIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(myIntent);
			
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the first, "Show Me How." button opens purchasing.
		if(which == DialogInterface.BUTTON1){
			try {
				Intent intent = new Intent(this, PurchaseActivity.class);
			    startActivity(intent);
		    } catch (ActivityNotFoundException anfe) {
		    	Toast.makeText(this, "Unable to start Android Market.", Toast.LENGTH_LONG).show();
		    }
			
		} 
		
	}

    public void sharePressed(View v) {

    	Common common = (Common) getApplication();
        // Records that a post was asked for, so loginComplete posts once login reports completion.
        isSharing = true;
        if (!common.getFacebookManager().isLoggedIn()) {
        	common.getFacebookManager().setDelegate(this);
        	// No post is made on this path; loginComplete makes it when the manager reports that
        	// login finished.
        	common.getFacebookManager().login(this);
        } else {
            makeFbPost();
        }
     }

    private void makeFbPost() {
        Bundle attachment = new Bundle();
        

        attachment.putString("name", "I`m playing Phrase Party! for Android: The Phrase Guessing Hot Potato Party Game.");
        attachment.putString("caption", "Phrase Party!");
        attachment.putString("link", "https://market.android.com/details?id=com.dev.games.iparty");
        attachment.putString("picture", "http://phraseparty.example/icon.png");
        
        
        Common common = (Common) getApplication();
        common.getFacebookManager().postStory(attachment);
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Common common = (Common) getApplication();
        // Passes the login result to the Facebook object and then writes the access token.
        common.getFacebookManager().getFacebook().authorizeCallback(requestCode, resultCode, data);
        common.getFacebookManager().writeAccessToken();
    }

    @Override
	public void loginComplete() {
		// Clearing the flag first means a later login without a share request does not post.
		if(isSharing){
			isSharing = false;
			makeFbPost();
		}
		
		 
			
	      Common gs = ((Common)getApplication());
	      WebView likeWeb  = (WebView) findViewById(R.id.Intro_LikeWebview);
	      gs.getFacebookManager().newLikeView(likeWeb, Constants.LIKE_URL, this);

    }
    
	@Override
	public void postSuccessful() {
		Common common = (Common) getApplication();
		// The free streets category is granted only when not yet owned, so an owned streets item
		// gets no second grant or message.
		if(!common.getPurchaseManager().isItemOwned("streets")){
			Toast.makeText(this, "Post Successful. Thank you. You will now receive the Streets category upgrade for free!", Toast.LENGTH_LONG).show();
			common.getPurchaseManager().addPurchaseWithoutBilling("streets");
		}

	}


}

package com.dev.games.phraseparty;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.dev.games.phraseparty.managers.FacebookManager;
import com.dev.games.phraseparty.purchasing.PurchaseManager;
import com.dev.games.phraseparty.utils.Constants;
import com.dev.games.phraseparty.utils.StringArrayPlistHandler;
import com.dev.games.phraseparty.vo.CustomPhraseListVO;
import com.dev.games.phraseparty.vo.GameStateVO;
import com.dev.games.phraseparty.vo.SettingsVO;
import com.facebook.android.R;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Application-wide state shared by the screens: category lists by purchase status, the built-in
 * and custom phrase pools, the pool of phrases not yet drawn, settings and the current game state.
 */
public class Common extends Application {
	private Context context;
	private PurchaseManager purchaseManager;
	private FacebookManager facebookManager;
	private Bundle loadedPhrases = null;
	private Bundle allPhrases;
	private CustomPhraseListVO customCategories = null;
	private Bundle unusedPhrases;
	private Random generator = new Random();
	private MediaPlayer beeper;
	private ArrayList<String> normalCategories;
	private ArrayList<String> privateCategories;
	private ArrayList<String> purchaseCategories;
	private SettingsVO settings;
	private GameStateVO gameState = new GameStateVO();

	public void restore(Context context) {
		this.setContext(context);
		this.loadData();
	}
	
	public FacebookManager getFacebookManager() {
		return facebookManager;
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * The managers must exist before setupCategories, which asks purchaseManager what is owned.
	 */
	public void setContext(Context context) {
		this.purchaseManager = new PurchaseManager(context);
		this.facebookManager = new FacebookManager(context);
		this.context = context;
		this.setupCategories();	
	}

	public PurchaseManager getPurchaseManager() {
		return purchaseManager;
	}


	/**
	 * Owned packs go into normalCategories and unowned ones into purchaseCategories. MISC always
	 * goes to privateCategories, whatever is owned.
	 */
	public void setupCategories() {
		normalCategories = new ArrayList<String>();
		privateCategories = new ArrayList<String>();
		purchaseCategories = new ArrayList<String>();
		
		normalCategories.add(Constants.CATEGORY_ENTERTAINMENT);
		normalCategories.add(Constants.CATEGORY_SCIENCE);
		normalCategories.add(Constants.CATEGORY_PLACES);
	
		if (purchaseManager.isItemOwned("paidupgrade")) {
			normalCategories.add(Constants.CATEGORY_WORLD);
			normalCategories.add(Constants.CATEGORY_FOOD);
			normalCategories.add(Constants.CATEGORY_SAYINGS);
			normalCategories.add(Constants.CATEGORY_SPORTS);
		} else {
			purchaseCategories.add(Constants.CATEGORY_WORLD);
			purchaseCategories.add(Constants.CATEGORY_FOOD);
			purchaseCategories.add(Constants.CATEGORY_SAYINGS);
			purchaseCategories.add(Constants.CATEGORY_SPORTS);
		}
		if (purchaseManager.isItemOwned("adult")) {
			normalCategories.add(Constants.CATEGORY_ADULT);
		} else {
			purchaseCategories.add(Constants.CATEGORY_ADULT);
		}
		if (purchaseManager.isItemOwned("streets")) {
			normalCategories.add(Constants.CATEGORY_STREETS);
		} else {
			purchaseCategories.add(Constants.CATEGORY_STREETS);
		}
		if (purchaseManager.isItemOwned("college")) {
			normalCategories.add(Constants.CATEGORY_COLLEGE);
		} else {
			purchaseCategories.add(Constants.CATEGORY_COLLEGE);
		}
		privateCategories.add(Constants.CATEGORY_MISC);
		if (purchaseManager.isItemOwned("christmas")) {
			normalCategories.add(Constants.CATEGORY_CHRISTMAS);
		} else {
			purchaseCategories.add(Constants.CATEGORY_CHRISTMAS);
		}
		if (purchaseManager.isItemOwned("twilight")) {
			normalCategories.add(Constants.CATEGORY_TWILIGHT);
		} else {
			purchaseCategories.add(Constants.CATEGORY_TWILIGHT);
		}
		if (purchaseManager.isItemOwned("america")) {
			normalCategories.add(Constants.CATEGORY_AMERICA);
		} else {
			purchaseCategories.add(Constants.CATEGORY_AMERICA);
		}
		//Remove any categories hidden in the settings
		if(settings == null || settings.getHiddenCategories() == null) {
			// loadData makes settings non-null and gives it a non-null hidden list, which the loop
			// below depends on. It also reloads phrases.
			this.loadData();
		}
		for (String category : settings.getHiddenCategories()) {
			normalCategories.remove(category);
			purchaseCategories.remove(category);
		}
		
	}
	

	  /**
	   * Returns the number of phrases added to the custom categories, or 0 if the source could not
	   * be opened or parsed. customCategories must already be set, and setupPhrasesArrays should
	   * be called afterwards.
	   */
	  public int importPhrasesFromUri(Uri uri) {
		  InputStream fin = null;
		  int importedPhrases = 0; 
		try {
			fin = this.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			//Fall back to opening the URI as a URL
				        try {
				            // If this also fails, fin stays null, the parse below throws, and 0 is
				            // returned.
				            URL url = new URL(uri.toString());
				            URLConnection urlConnection = url.openConnection();
				            fin = new BufferedInputStream(urlConnection.getInputStream());
				        } catch (Exception e2) {
				        	Log.e("", e2.toString());
				        }
		}

		try {
		      /* Get a SAXParser from the SAXPArserFactory. */
		      SAXParserFactory spf = SAXParserFactory.newInstance();
		      spf.setNamespaceAware(true);
		      SAXParser sp = spf.newSAXParser();

		      /* Get the XMLReader of the SAXParser we created. */
		      XMLReader xr = sp.getXMLReader();
		      //Keep imported files from pulling in external entities
		      try {
		    	  // Each feature is attempted before parsing. If the parser rejects one, the error
		    	  // is logged, the remaining features in this block are skipped, and parsing still
		    	  // goes ahead.
		    	  xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		    	  xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    	  xr.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		      } catch (Exception featureException) {
		    	  Log.e("", featureException.toString());
		      }
		      /* Create a new ContentHandler and apply it to the XML-Reader*/
		      StringArrayPlistHandler myXMLHandler = new StringArrayPlistHandler();
		      xr.setContentHandler(myXMLHandler);
		      
		      /* Parse the xml-data from our URL. */
		      xr.parse(new InputSource(fin));
		      /* Parsing has finished. */
		      
		      //Get results
		      Bundle newPhrases = myXMLHandler.getResults();
		      importedPhrases = getCustomCategories().addFromBundle(newPhrases);
		    
		} catch (Exception e) {
			Log.e("", e.getMessage());
		} finally {
			try {
				if (fin != null) fin.close();
			} catch (IOException e) {
			}
		}
		  return importedPhrases;
	  }

	public void playBeep() {
		// One player is created on first use and reused for every beep.
		if (beeper == null) {
			 beeper = MediaPlayer.create(this, R.raw.bleep);
		}
		beeper.start();
	}
	
	//Call this after any changes to custom phrases or categories
	public void setupPhrasesArrays() {
		//FIrst time so setup the default phrases
		if (allPhrases == null) {
			loadPhrases();
		}
		if (customCategories == null) {
			loadSavedPhrases();
		}
		if (unusedPhrases == null) {
			unusedPhrases = new Bundle();
			//Setup default phrases
			for (String key : allPhrases.keySet()) {
				unusedPhrases.putStringArrayList(key, (ArrayList<String>)allPhrases.getStringArrayList(key).clone());
			}
		}
		//Iterate through all custom phrases 
		ArrayList<String> customs = customCategories.getAllCategories();
		for (String cat : customs) {
			ArrayList<String> phrases = customCategories.getPhrasesForCategory(cat);
			//Remove any old custom phrases
			//IF THE CATEGORIES NAMES ARE THE SAME
			//THESE CUSTOMS CATEGORY PHRASES WILL 
			//OVERWRITE THE EXISTING ALL PHRASES
			allPhrases.remove(cat);
			unusedPhrases.remove(cat);

			//Add them if there are any
			if (phrases.size() > 0) {
				allPhrases.putStringArrayList(cat, phrases);
				unusedPhrases.putStringArrayList(cat, (ArrayList<String>)phrases.clone());
			}
		}		
	}
	
	/**
	 * Replaces allPhrases with the built-in set, which drops any custom overrides until
	 * setupPhrasesArrays runs. If parsing fails, allPhrases keeps its previous value.
	 */
	public void loadPhrases() {
    	/* Create a new Parser factory. */
		SAXParser sp;
		XMLReader xr;
		StringArrayPlistHandler myXMLHandler;
		SAXParserFactory spf;
		InputStream instream = null;
		try {
		      /* Get a SAXParser from the SAXPArserFactory. */
		      spf = SAXParserFactory.newInstance();
		      spf.setNamespaceAware(true);
		      sp = spf.newSAXParser();

		      /* Get the XMLReader of the SAXParser we created. */
		      xr = sp.getXMLReader();
		      /* Create a new ContentHandler and apply it to the XML-Reader*/
		      int fileId = R.raw.runtime;
		      instream = getResources().openRawResource(fileId);
		      myXMLHandler = new StringArrayPlistHandler();
		      // The built-in resource may have empty values, while imported files use the
		      // handler's default.
		      myXMLHandler.setAllowEmptyValues(true);
		      xr.setContentHandler(myXMLHandler);
		      /* Parse the xml-data from our resource. */
		      xr.parse(new InputSource(instream));
		      /* Parsing has finished. */

		      //Get results
		      allPhrases = myXMLHandler.getResults();
		      
		}
		catch (Resources.NotFoundException e) {
		      System.out.println("XML Pasing Excpetion = " + e);
		} catch (Exception e) {
		      System.out.println("XML Pasing Excpetion = " + e);
		} finally {
			try {
				if (instream != null) instream.close();
			} catch (IOException e) {
			}
		}
	}
	
	//Return all categories
	public ArrayList<String> getCategories() {
		// Callers get a copy, so changing the result does not change normalCategories.
		ArrayList<String> cl = new ArrayList<String>();
		cl.addAll(normalCategories);
		return cl;
	}

	
	/**
	 * Picks and removes one unused phrase from the round's categories. At least one selected
	 * category must have unused phrases, because nextInt(0) throws. With unused lists of 10 and 3,
	 * the index is drawn from 0 to 9. An index of 3 to 9 leaves only the 10-list, so that list is
	 * chosen 7/10 + 3/10 * 1/2 = 85% of the time.
	 */
	public String getNewPhrase() {
		//algorithm for selecting phrase
		/*
		 * select number between 0 and largest array size
		 * iterate through all arrays and remove any array with a size less than new int.
		 * select random array to get phrase from. 
		 * 
		 * This means that arrays with more phrases have a higher chance of selection??
		 * But not as much chance, since smaller arrays are thrown out.
		 */
		//get all categories that are on for this round
		ArrayList<String> categories = (ArrayList<String>)gameState.getCategories().clone();
		
		int largestSize = 0;
		ArrayList<String> catPhrases;
		for (String category : categories) {
			 catPhrases = unusedPhrases.getStringArrayList(category);
			 if (catPhrases != null) {
				 if (catPhrases.size() > largestSize) {
					 largestSize = catPhrases.size();
				 }
			 }
		}
		int randPhraseIndex = generator.nextInt(largestSize);
		//prune any categories without an array bigger than the randPhraseIndex
		for (int i = 0; i < categories.size(); i++) {
			catPhrases = unusedPhrases.getStringArrayList(categories.get(i));
			if (catPhrases != null && catPhrases.size() <= randPhraseIndex) {
				categories.remove(i);
				// Step back so the element shifted into slot i by remove is checked too.
				i--;
			}
		}
		//choose a random category
		int randCatIndex = generator.nextInt(categories.size());
		String category = categories.get(randCatIndex);

		 String phrase = "Phrase Party!";
		 
        ArrayList<String> phrases = unusedPhrases.getStringArrayList(category);
        
        if (phrases != null) {
        	// Pruning guarantees this list is longer than randPhraseIndex, so the removal is in
        	// range.
        	phrase = phrases.remove(randPhraseIndex);
        }

		
		//if empty, then reset array
		if (phrases != null && phrases.isEmpty()) {
			// Refill with a copy so later removals never shrink allPhrases.
			unusedPhrases.putStringArrayList(category, new ArrayList<String>(allPhrases.getStringArrayList(category)));
			Log.v("","Strings replenished from " + allPhrases.getStringArrayList(category).size());
		}
		
		return phrase;
	}
	
	public Uri getURIForResourceId(int resourceId) {
		 
		Uri path = Uri.parse("android.resource://" + this.getResources().getResourcePackageName(resourceId) + "/" + resourceId);
		Log.v("","android.resource://" + this.getResources().getResourcePackageName(resourceId) + "/" + resourceId);

		return path;
	}

	
	/**
	 * Order matters: settings are defaulted and saved first, then custom phrases are loaded, and
	 * only then the built-in phrases, so that setupPhrasesArrays can lay the customs over them.
	 */
	public void loadData() {
		
		//Load settings from preferences
		if (!loadSettings()) {
			settings = new SettingsVO();
			settings.setVersion(Constants.CURRENT_VERSION);
		}

		if (settings.getHiddenCategories() == null) {
			// Defaulted so that the loop over hidden categories in setupCategories can iterate
			// safely.
			settings.setHiddenCategories(new String[]{});
		}
		//Save any changes to settings
		saveSettings();
		

		//Load any previously saved categories and phrases stored as preferences
		if (!loadSavedPhrases()) {
			customCategories = new CustomPhraseListVO();
		}

		loadPhrases();
		setupPhrasesArrays();
		
	}
	
	/**
	 * Before version 1.6, college came with paidupgrade, so a 1.5 install that owns paidupgrade is
	 * granted college without billing.
	 */
	public void performUpdatesFromVersion(float v) {
		//Before 1.6, add college category to those with paidupgrade
		if (v < 1.6f) {
			if (purchaseManager.isItemOwned("paidupgrade")) {
				purchaseManager.addPurchaseWithoutBilling("college");
			}
		}
		
	}
	/**
	 * Load the settings from the Settings object in the preferences.
	 * @return Whether settings were successfully loaded
	 */
	private boolean loadSettings() {
		boolean output = false;
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		if (pref == null) {
			output = false;
		}
		else {
			// A missing key reads as "", which counts as not loaded.
			String jsonString = pref.getString(Constants.PREFERENCES_SETTINGS_KEY, "");
			if (jsonString != null && jsonString.length() > 0) {
				
				Gson gson = new Gson();
				settings = gson.fromJson(jsonString, SettingsVO.class);
				output = true;
			} else {
				output = false;
			}
		}
		return output;
	}
	
	private boolean loadSavedPhrases() {
		boolean output = false;
		//Get saved phrase list
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		if (pref != null) {
			String jsonString = pref.getString(Constants.PREFERENCES_PHRASES_KEY, "");
			if (jsonString != null && jsonString.length() > 0) {
				Gson gson = new Gson();
				customCategories = gson.fromJson(jsonString, CustomPhraseListVO.class);
				output = true;
			}
		}
		return output;
	}
	
	//Call this to get the custom categories object
	public CustomPhraseListVO getCustomCategories() {
		return customCategories;
	}
	
	public void setCustomCategories(CustomPhraseListVO customCategories) {
		this.customCategories = customCategories;
	}

	public void saveData() {
		//Save the user's categories and phrases, for later recall
		savePhrases();
		//Save users settings
		saveSettings();
	}
	
	
	public void savePhrases() {
		Gson gson = new Gson();
		String json = gson.toJson(customCategories);
		
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putString(Constants.PREFERENCES_PHRASES_KEY, json);
		// commit writes synchronously, so the phrases are stored once this returns.
		prefEdit.commit();
	}
	

	
	private void saveSettings() {
		
		
		Gson gson = new Gson();
		String json = gson.toJson(settings);
		
		SharedPreferences pref = getSharedPreferences(Constants.PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putString(Constants.PREFERENCES_SETTINGS_KEY, json);
		prefEdit.commit();
		
	
	}
	
	public static void writeStringToFile(String output, String filename) {
		try {
			//use buffering
			//file output stream
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write(output);
			out.close();
		} catch (IOException e) {
			System.out.println("There was a problem writing to file:" + e);
		}

	}
	private static String readFileAsString(String filePath) throws java.io.IOException {
		StringBuffer fileData = new StringBuffer();
		BufferedReader reader = new BufferedReader(
				new FileReader(filePath));
		char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1){
			// Only the numRead characters filled by this read are appended.
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
			buf = new char[1024];
		}
		reader.close();
		return fileData.toString();
	}

	public ArrayList<String> getNormalCategories() {
		return normalCategories;
	}

	public ArrayList<String> getPrivateCategories() {
		return privateCategories;
	}

	public ArrayList<String> getPurchaseCategories() {
		return purchaseCategories;
	}

	public SettingsVO getSettings() {
		return settings;
	}

	public void setSettings(SettingsVO settings) {
		this.settings = settings;
	}

	public GameStateVO getGameState() {
		return gameState;
	}

	public void setGameState(GameStateVO gameState) {
		this.gameState = gameState;
	}
}

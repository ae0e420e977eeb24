/*
 * Shared compile-time values: edition flags, preference keys, sound settings, button labels,
 * category names, and the fragments and tag names of the property-list XML that holds phrases. The
 * XML_*_TAG names are the elements the phrase parser matches. The fragment strings, concatenated
 * in order, produce a file that parser can read back.
 */
package com.dev.games.phraseparty.utils;

public class Constants {
	//unlock features
	public static final boolean IS_LITE_VERSION = true;
	public static final boolean IS_AMAZON_VERSION = false;
	public static final boolean IS_FAMILY_VERSION = false;
	
	//preferences
	public static final String PREFERENCES_FILE_NAME = "com.dev.games.phraseparty";
	/**
	 * Resolves to "com.dev.games.phraseparty.phrases"; the settings key likewise ends in
	 * ".settings".
	 */
	public static final String PREFERENCES_PHRASES_KEY = PREFERENCES_FILE_NAME + ".phrases";
	public static final String PREFERENCES_SETTINGS_KEY = PREFERENCES_FILE_NAME + ".settings";
	
	//id for admob.com
	public static final String ADMOB_ID = "YOUR_ADMOB_ID";
	
	//url for facebook
	public static final String LIKE_URL = "http://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID";
	
	//version tracking
	public static final float CURRENT_VERSION = 1.6f;
	
	//label constants
    public static final String PARAM_CATEGORY = "category";
    
    //settings
    public static final int SOUND_STATE_OFF = 0;
    /**
     * Distinct ints from 0 to 4, so one stored value selects the tick mode.
     */
    public static final int SOUND_STATE_TICK = 1;
    public static final int SOUND_STATE_TICK_HALF = 2;
    public static final int SOUND_STATE_TICK_QUARTER = 3; 
    public static final int SOUND_STATE_TICK_EIGHTH = 4; 
    /**
     * Each time constant pairs with its TICK_ state; the values ascend from half to eighth.
     */
    public static final float SOUND_HALF_TICK_TIME = .5f;
    public static final float SOUND_QUARTER_TICK_TIME = .7f;
    public static final float SOUND_EIGHTH_TICK_TIME = .85f;
    
    //button labels
    public static final String BUTTON_LABEL_START = "Start";
    public static final String BUTTON_LABEL_STOP = "Stop";
    public static final String BUTTON_LABEL_RESET = "Reset";
    
    //xml file tags
    public static final String XML_FILE_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n<plist version=\"1.0\">\n<dict>\n";
    public static final String XML_FILE_FOOTER = "</dict>\n</plist>";
    
    /**
     * Category block: this, the name, then XML_CATEGORY_POST_HEADER; for example, "Food" gives
     * "\t<key>Food</key>\n\t<array>\n".
     */
    public static final String XML_CATEGORY_HEADER = "\t<key>";
    public static final String XML_CATEGORY_POST_HEADER = "</key>\n\t<array>\n";
    public static final String XML_CATEGORY_FOOTER = "\t</array>\n";
    
    /**
     * Each phrase is wrapped by this and XML_PHRASE_FOOTER; for example, "Pizza" gives
     * "\t\t<string>Pizza</string>\n", and XML_CATEGORY_FOOTER then ends the array.
     */
    public static final String XML_PHRASE_HEADER = "\t\t<string>";
    public static final String XML_PHRASE_FOOTER = "</string>\n";
    

    //== categories ==
    //entertainment
    public static final String CATEGORY_ADULT = "Adult";
    public static final String CATEGORY_ENTERTAINMENT = "Entertainment";
    /**
     * The values are the display strings, not the names; CATEGORY_TWILIGHT, for example, is
     * "Vampires".
     */
    public static final String CATEGORY_TWILIGHT = "Vampires";
    
    //sports
    public static final String CATEGORY_COLLEGE = "College";
    public static final String CATEGORY_SPORTS = "Sports";

    
    //education
    public static final String CATEGORY_PLACES = "Places";
    public static final String CATEGORY_SAYINGS = "Sayings";
    public static final String CATEGORY_SCIENCE = "Science";
    
    //miscellaneous
    public static final String CATEGORY_FOOD = "Food";
    public static final String CATEGORY_MISC = "Misc";
    
    //seasonal
    public static final String CATEGORY_AMERICA = "Stars And Stripes";
    public static final String CATEGORY_CHRISTMAS = "Tis The Season";
    
    //other different versions
    public static final String CATEGORY_STREETS = "Tha Streetz";
    
    public static final String CATEGORY_WORLD = "World";
    
    public static final String CATEGORY_EVERYTHING = "Everything";
    
    public static final String XML_FILE_TAG = "dict";
    public static final String XML_CATEGORY_TAG = "key";
    public static final String XML_ARRAY_TAG = "array";
    public static final String XML_PHRASE_TAG = "string";



    
}

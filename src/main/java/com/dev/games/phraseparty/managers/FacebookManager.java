/*
 * Manages a Facebook SDK session for the game. On construction it restores any saved access token
 * and expiry from SharedPreferences. It opens the OAuth login and feed dialogs and fetches the
 * user's profile JSON. It also loads a Like button into a WebView. One listener, onComplete,
 * handles both dialogs: the request field records which one was opened last, so a login result
 * stores and saves the token, while any result carrying post_id notifies the delegate. The
 * delegate may be null and is checked before each call. LikeViewClient turns the Like page's login
 * link into the login dialog.
 */
package com.dev.games.phraseparty.managers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.URLEncoder;

public class FacebookManager implements Facebook.DialogListener {

	/**
	 * Records which dialog was opened last, so the shared callbacks know what their result means.
	 */
	private enum Request {
		LOGIN, FEED
	};

	// The Facebook app ID
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	// For User Info request
	public static final String FACEBOOK_SEX_MALE = "male";

	// For SharedPreferences
	private static final String FB_ACCESS_TOKEN_PREF = "PhrasePartyPref";

	// Keys for SharedPreferences
	private static final String PREF_TOKEN_KEY = "accessToken";
	private static final String PREF_EXPIRATION_KEY = "accessExpiration";

	// Application permissions.
	private static final String[] FB_PERMISSIONS = new String[] { "publish_stream" };

	// Facebook objects
	private Facebook facebook = new Facebook(FACEBOOK_APP_ID);
	/**
	 * Bound at field creation to the first Facebook instance; setFacebook later does not change
	 * it.
	 */
	private AsyncFacebookRunner asyncFacebook = new AsyncFacebookRunner(
			facebook);
	private FacebookManagerDelegate delegate = null;

	/**
	 * The Like plugin address is built as base, then the page URL as given, then these display
	 * parameters.
	 */
	private String likeUrlBase = "https://www.facebook.com/plugins/like.php?href=";
	private String likeUrlParams = "&show_faces=false&width=225&height=20&layout=button_count";

	/**
	 * Set just before each dialog opens and read by onComplete.
	 */
	private Request request;

	/**
	 * Set by newLikeView and used by LikeViewClient when it starts a login.
	 */
	Activity activity;
	private LikeViewClient likeViewClient = new LikeViewClient();

	private Context context;

	public FacebookManager(Context c) {
		context = c;
		// Reading the saved token at once lets isLoggedIn reflect a previous session.
		readAccessToken();
	}

	public void setDelegate(FacebookManagerDelegate delegate) {
		this.delegate = delegate;
	}

	public void newLikeView(WebView webView, String likeUrl, Activity activity) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(likeViewClient);
		this.activity = activity;
		String url;
		// The token is added, URL-encoded, only when one exists; otherwise the plugin loads
		// without it.
		if (facebook.getAccessToken() != null) {
			url = likeUrlBase + likeUrl + likeUrlParams
					+ "&access_token="
					+ URLEncoder.encode(facebook.getAccessToken());
		} else {
			url = likeUrlBase + likeUrl + likeUrlParams;
		}
		webView.loadUrl(url);
	}

	public FacebookManagerDelegate getDelegate() {
		return delegate;
	}

	// -------------
	// FB Actions
	// -------------
	public void postStory(Bundle parameters) {

		request = Request.FEED;

		facebook.dialog(this.context, "feed", parameters, this);
	}

	public String getUserInfoJson() {
		String json = null;
		try {
			Bundle params = new Bundle();
			params.putString("fields",
					"picture,first_name,last_name,birthday,id,gender");
			params.putString("type", "normal");
			// An IOException leaves json null, so callers get null on failure and the raw response
			// text otherwise.
			json = facebook.request("me", params);
		} catch (IOException e) {

		}
		return json;
	}

	public void login(Activity activity) {
		request = Request.LOGIN;
		facebook.dialog(activity, "oauth", this);
	}

	public boolean isLoggedIn() {
		return facebook.isSessionValid();
	}

	public void logout() {
		// Nothing happens without a valid session. If logout throws, the save is skipped and the
		// stored token stays as it was.
		if (facebook.isSessionValid()) {
			try {
				facebook.logout(this.context);
				this.writeAccessToken();
			} catch (Exception e) {

			}
		}
	}

	// --------------------------
	// Getters/Setters
	// -------------------------

	public Facebook getFacebook() {
		return facebook;
	}

	public void setFacebook(Facebook facebook) {
		this.facebook = facebook;
	}

	// ------------------
	// Shared Prefs
	// ------------------
	/**
	 * Reads the Facebook access token from shared prefs
	 */
	private void readAccessToken() {
		SharedPreferences pref = this.context.getSharedPreferences(
				FB_ACCESS_TOKEN_PREF, Context.MODE_PRIVATE);
		String token = pref.getString(PREF_TOKEN_KEY, "");
		long expiration = pref.getLong(PREF_EXPIRATION_KEY, 0);

		// An empty string and 0 are the defaults for missing entries, so the library's values are
		// left alone when nothing was saved.
		if (!"".equals(token)) {
			facebook.setAccessToken(token);
		}

		if (0 != expiration) {
			facebook.setAccessExpires(expiration);
		}
	}

	/**
	 * Stores the Facebook access token in shared prefs. this should be written
	 * after login and cached within the Facebook library for all following
	 * Facebook actions during the same app instance
	 */
	public void writeAccessToken() {
		String accessToken = facebook.getAccessToken();
		long expiration = facebook.getAccessExpires();

		SharedPreferences pref = this.context.getSharedPreferences(
				FB_ACCESS_TOKEN_PREF, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = pref.edit();
		prefEdit.putString(PREF_TOKEN_KEY, accessToken);
		prefEdit.putLong(PREF_EXPIRATION_KEY, expiration);
		// commit writes the values before returning.
		prefEdit.commit();
	}

	// --------------------
	// Facebook Listeners
	// --------------------

	@Override
	public void onComplete(Bundle values) {
		// The post_id check runs whatever dialog was opened, so any completed post notifies the
		// delegate.
		if (values.containsKey("post_id") && delegate != null) {
			delegate.postSuccessful();
		}
		if (request == Request.LOGIN) {
			// Copies the token and the expires_in string from the login result into the library.
			for (String key : values.keySet()) {
				if ("access_token".equals(key)) {
					facebook.setAccessToken(values.getString(key));
				}
				if ("expires_in".equals(key)) {
					Log.i("", values.getString(key));
					facebook.setAccessExpiresIn(values.getString(key));
				}
			}
			if (delegate != null) {
				// The delegate is told before the token is saved, so saving happens even when no
				// delegate is set.
				this.delegate.loginComplete();
			}
			this.writeAccessToken();
		}
		if (request == Request.FEED) {
		}
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Log.i("", "fb error");
		// Errors only show a message; the request field and saved token are left unchanged.
		Toast.makeText(
				this.context,
				"A Facebook Application occurred. If this continues, try logging out from the settings screen and trying again.",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onError(DialogError e) {
		Log.i("", "on fb error");
		Toast.makeText(
				this.context,
				"A Facebook Application occurred. If this continues, try logging out from the settings screen and trying again.",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel() {
		Log.i("", "fb cancel");
	}

	// --------------------
	// For Webview Like
	// --------------------

	private class LikeViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean override = false;
			// Any URL containing "login.php" opens the login dialog instead, and returning true
			// stops the WebView from loading it; other URLs load normally.
			if (url.contains("login.php")) {
				login(activity);
				override = true;
			}

			return override;
		}
	}
}

/*
 * Checks the Facebook features as a user reaches them: login and logout from the settings text,
 * the access token kept across restarts, sharing from the intro screen and the like WebView. Each
 * test starts from the launcher through Screens and reads the login state from the Facebook
 * manager held by Common. Sharing logs in first, and only once posts are allowed on the object
 * returned by getFacebook does a share grant the "streets" product.
 */
package com.dev.games.phraseparty;

import static com.dev.games.phraseparty.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.activities.SettingsActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	/**
	 * The URL the like view must load before login; once logged in it must load the same URL with
	 * "&access_token=" and the token appended.
	 */
	private static final String LIKE_URL = "https://www.facebook.com/plugins/like.php?href="
			+ "http://www.facebook.com/apps/application.php?id=YOUR_FACEBOOK_APP_ID"
			+ "&show_faces=false&width=225&height=20&layout=button_count";

	/**
	 * Logging in and out switches the settings text between the fb_login and fb_logout strings,
	 * and each state is still there after a restart.
	 */
	@Test
	public void loginAndLogoutSwitchTheSettingsTextAndTheTokenSurvivesARestart() {
		SettingsActivity settings = SettingsTest.settings(startApp());
		assertEquals(settings.getString(R.string.fb_login), text(settings, R.id.Settings_FacebookText));
		click(settings, R.id.Settings_FacebookText);
		assertEquals(settings.getString(R.string.fb_logout), text(settings, R.id.Settings_FacebookText));

		settings = SettingsTest.settings(restartApp());
		assertTrue(common().getFacebookManager().isLoggedIn());
		assertEquals(settings.getString(R.string.fb_logout), text(settings, R.id.Settings_FacebookText));
		click(settings, R.id.Settings_FacebookText);
		assertEquals(settings.getString(R.string.fb_login), text(settings, R.id.Settings_FacebookText));

		settings = SettingsTest.settings(restartApp());
		assertFalse(common().getFacebookManager().isLoggedIn());
		assertEquals(settings.getString(R.string.fb_login), text(settings, R.id.Settings_FacebookText));
	}

	@Test
	public void sharingLogsInAndOnlyAPostThatGoesThroughGivesTheStreetsFree() {
		IntroScreenActivity intro = startApp();
		// The first share only logs in: posts are not yet allowed, so "streets" stays unowned.
		click(intro, R.id.Intro_FbShareButton);
		assertTrue(common().getFacebookManager().isLoggedIn());
		assertFalse(common().getPurchaseManager().isItemOwned("streets"));

		common().getFacebookManager().getFacebook().setPostsAllowed(true);
		click(intro, R.id.Intro_FbShareButton);
		assertTrue(common().getPurchaseManager().isItemOwned("streets"));
		assertEquals("Post Successful. Thank you. You will now receive the Streets category upgrade for free!", toast());
		// Categories are set up again so the list picks up the newly owned product and includes
		// "Tha Streetz".
		common().setupCategories();
		assertTrue(common().getCategories().contains("Tha Streetz"));
	}

	@Test
	public void theLikeViewLoadsTheLikeUrlWithTheTokenOnceLoggedIn() {
		IntroScreenActivity intro = startApp();
		WebView like = (WebView) intro.findViewById(R.id.Intro_LikeWebview);
		assertEquals(LIKE_URL, shadowOf(like).getLastLoadedUrl());
		// The view's client takes over a login URL (shouldOverrideUrlLoading returns true), which
		// logs in, after which the view reloads the like URL with the new token.
		assertTrue(shadowOf(like).getWebViewClient().shouldOverrideUrlLoading(like, "https://www.facebook.com/login.php?next=like"));
		String token = common().getFacebookManager().getFacebook().getAccessToken();
		assertNotNull(token);
		assertEquals(LIKE_URL + "&access_token=" + token, shadowOf(like).getLastLoadedUrl());
	}
}

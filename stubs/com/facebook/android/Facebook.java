/*
 * Stand-in for the session of Facebook's Android SDK, a sign-in service that is not
 * rebuilt here. It holds the access token and its expiry. The "oauth" dialog signs in
 * at once with a token made on this machine; the "feed" dialog posts nothing and
 * answers onCancel(), unless a test's own call to setPostsAllowed(true) lets it answer
 * with a post id. There is no network, so request() throws IOException.
 */
package com.facebook.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class Facebook {
	private static final long EXPIRES_IN_SECONDS = 60 * 60 * 24;

	private String accessToken = null;
	private long accessExpires = 0;
	private boolean postsAllowed = false;

	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	public Facebook(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public void setAccessExpiresIn(String expiresIn) {
		if (expiresIn != null && !"0".equals(expiresIn)) {
			setAccessExpires(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
		}
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void logout(Context context) {
		setAccessToken(null);
		setAccessExpires(0);
	}

	public void setPostsAllowed(boolean allowed) {
		postsAllowed = allowed;
	}

	public void dialog(Context context, String action, DialogListener listener) {
		dialog(context, action, new Bundle(), listener);
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Bundle values = new Bundle();
		if ("oauth".equals(action)) {
			values.putString("access_token", UUID.randomUUID().toString());
			values.putString("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
		} else if ("feed".equals(action) && postsAllowed) {
			values.putString("post_id", UUID.randomUUID().toString());
		} else {
			listener.onCancel();
			return;
		}
		listener.onComplete(values);
	}

	public String request(String graphPath, Bundle parameters) throws IOException {
		throw new IOException("No network for the Facebook stand-in");
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}
}

/*
 * Stand-in for the asynchronous runner of Facebook's Android SDK (a sign-in service,
 * not rebuilt here); the app only creates it.
 */
package com.facebook.android;

public class AsyncFacebookRunner {
	/**
	 * The facebook argument is ignored, unlike the SDK's runner, which keeps it.
	 */
	public AsyncFacebookRunner(Facebook facebook) {
	}
}

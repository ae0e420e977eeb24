/*
 * Callbacks FacebookManager makes after login and after a successful post.
 */
package com.dev.games.phraseparty.managers;

public interface FacebookManagerDelegate {
	
	public void loginComplete();
	public void postSuccessful();


}

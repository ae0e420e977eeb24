/*
 * Shows the info layout, and on back closes the screen with no transition animation, since both
 * animation resources are 0.
 */
package com.dev.games.phraseparty.activities;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.R;

public class InfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(0, 0);
	}
}

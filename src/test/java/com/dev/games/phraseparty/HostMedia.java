package com.dev.games.phraseparty;

import android.app.Application;

import com.facebook.android.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part: registers the app's raw sounds as media that Robolectric's MediaPlayer can play.
 */
public class HostMedia {
	/**
	 * call this before any screen that plays these sounds, so Robolectric's MediaPlayer knows
	 * them; each is one hour long (3600000 ms) with no preparation delay
	 */
	public static void register() {
		Application app = RuntimeEnvironment.getApplication();
		int[] sounds = { R.raw.bleep, R.raw.buzzer, R.raw.cheer, R.raw.tick, R.raw.tickhalf, R.raw.tickquarter, R.raw.tickeighth };
		for (int sound : sounds) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + sound),
					new ShadowMediaPlayer.MediaInfo(3600000, 0));
		}
	}
}

/*
 * The test resolves the launcher intent, builds the intro activity through setup() to its resumed
 * state, and drains the main looper before reading anything. It then walks the window's view tree
 * depth-first through print, and reports the latest alert dialog only if it is still showing.
 */
package com.dev.games.phraseparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dev.games.phraseparty.activities.IntroScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app here, with Robolectric as its host: the manifest's launcher activity
 * comes up through the Application that the manifest names, and what the first screen
 * shows is printed. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// HostMedia.register() runs before the activity is built, so whatever it sets up exists
		// when onCreate runs.
		HostMedia.register();
		IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class, launch).setup().get();
		// Idling runs work posted during setup, such as a dialog shown after creation, before
		// printing starts.
		shadowOf(intro.getMainLooper()).idle();
		System.out.println("Application: " + intro.getApplication().getClass().getName());
		System.out.println("Screen: " + intro.getClass().getSimpleName());
		print(intro.getWindow().getDecorView());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// A null dialog, or one already dismissed, prints nothing.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			System.out.println("  " + shadowOf(dialog).getMessage());
			System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			// Buttons are TextViews, so they print here too, in brackets: a label Play prints as "
			// [Play]".
			System.out.println((view instanceof Button ? "  [" : "  ") + ((TextView) view).getText()
					+ (view instanceof Button ? "]" : ""));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

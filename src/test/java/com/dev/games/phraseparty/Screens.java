/*
 * Drives the app the way its user does, for every test class here: starting it from its launch
 * intent, clicking views, reading text, toasts and visibility, and bringing up each screen from
 * the intent the previous screen started. Work posted to the main looper is run after every start
 * and click, so assertions see finished handlers. The app's state is read through common(), the
 * Common application Robolectric runs, and products are granted with own through PurchaseManager.
 */
package com.dev.games.phraseparty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.purchasing.PurchaseManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as its user does: from the launcher, screen by screen.
 */
public class Screens {
	/**
	 * The test application is the app's Common, so the cast holds under this runner.
	 */
	public static Common common() {
		return (Common) RuntimeEnvironment.getApplication();
	}

	public static IntroScreenActivity startApp() {
		// Uses the package manager's launch intent, the same intent a launcher sends.
		return startApp(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	public static IntroScreenActivity startApp(Intent intent) {
		// Sounds are registered before the intro screen is built, so its media players can prepare
		// them.
		HostMedia.register();
		// setup takes the activity through create, start, resume and visible.
		IntroScreenActivity intro = Robolectric.buildActivity(IntroScreenActivity.class, intent).setup().get();
		// Runs work posted during startup, such as showing dialogs, before the test looks at the
		// screen.
		idle();
		return intro;
	}

	//the process dies: what is not saved is gone, and the launcher starts the app again
	public static IntroScreenActivity restartApp() {
		// Only the settings held by Common are dropped; any other in-memory state on the same
		// application object stays for the new start.
		common().setSettings(null);
		return startApp();
	}

	//the owned upgrade, given as the app itself gives products
	public static void own(String sku) {
		// Records the product as owned through the app's own PurchaseManager, with no store
		// involved.
		new PurchaseManager(RuntimeEnvironment.getApplication()).addPurchaseWithoutBilling(sku);
	}

	public static void idle() {
		// Runs every task due now on the main looper without advancing its clock; timed work needs
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden, and parents are not checked.
	 */
	public static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	public static boolean showsText(Activity activity, String text) {
		return showsText(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Walks the tree depth first: a TextView (buttons and fields included) matches only when it is
	 * itself visible and its text is exactly equal; groups search their children; any other view
	 * is no match.
	 */
	private static boolean showsText(View view, String text) {
		if (view instanceof TextView) {
			return view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (showsText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static String toast() {
		// The text of the most recent toast, or null when none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	//the screen that the last one started, brought up
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Taking the started intent consumes it, so each started screen can be brought up once; an
		// activity that started nothing makes the next line throw.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The test fails here, naming the expected class, when a different screen was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return started;
	}
}

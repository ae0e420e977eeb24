/*
 * Checks what the intro screen does on start: the lite dialog that leads to purchases, no dialog
 * for upgrade owners, moving settings saved by version 1.5 up to 1.6 and the instructions screen.
 * Each test starts the app through Screens, sometimes after owning a product or writing saved
 * settings to shared preferences first, and reads results from the latest dialog, the next started
 * screen or Common.
 */
package com.dev.games.phraseparty;

import static com.dev.games.phraseparty.Screens.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Context;

import com.dev.games.phraseparty.activities.InfoActivity;
import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.purchasing.PurchaseActivity;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroScreenTest {

	@Test
	public void liteStartShowsTheLiteDialogThatLeadsToPurchases() {
		IntroScreenActivity intro = startApp();
		// common() returns the same application object the activities see, so every check through
		// it reads the app's live state.
		assertSame(common(), intro.getApplication());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Show Me How.", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the button's handler start its screen before next reads the started intent.
		idle();
		next(intro, PurchaseActivity.class);
	}

	@Test
	public void ownerOfTheUpgradeGetsNoLiteDialog() {
		own("paidupgrade");
		startApp();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void updateFromBeforeOneSixGivesCollegeToUpgradeOwners() {
		own("paidupgrade");
		// Settings saved as JSON with version 1.5 are written before start, so the start finds a
		// version 1.5 user.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.dev.games.phraseparty", Context.MODE_PRIVATE).edit()
				.putString("com.dev.games.phraseparty.settings", "{\"version\":1.5,\"teamCount\":2,\"maxPoints\":7,\"timerLength\":90}").commit();
		startApp();
		// Starting with 1.5 settings and the upgrade owned gives the "college" product; after a
		// restart the version reads 1.6 and "College" is among the normal categories.
		assertTrue(common().getPurchaseManager().isItemOwned("college"));
		restartApp();
		assertEquals(1.6f, common().getSettings().getVersion(), 0f);
		assertTrue(common().getNormalCategories().contains("College"));
	}

	@Test
	public void infoButtonsShowTheInstructions() {
		IntroScreenActivity intro = startApp();
		click(intro, R.id.InfoButton);
		InfoActivity info = next(intro, InfoActivity.class);
		// The instructions text must be on a visible TextView somewhere in the info screen.
		assertTrue(showsText(info, info.getString(R.string.instructions)));
		info.onBackPressed();
		assertTrue(info.isFinishing());
	}
}

/*
 * Buys products on the purchase screen against the store simulated by MarketBillingService, checks
 * the owned list and the log, tests the purchase database's counts directly and checks that the
 * store's restore happens once. The paid flags are set through MarketBillingService's static
 * setPaid, so the @After clears the two this class sets, keeping them from reaching other tests.
 * Products are reached either through the locked category on the category screen or through
 * settings.
 */
package com.dev.games.phraseparty;

import static com.dev.games.phraseparty.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.dev.games.phraseparty.activities.CategorySelectionActivity;
import com.dev.games.phraseparty.activities.IntroScreenActivity;
import com.dev.games.phraseparty.activities.SettingsActivity;
import com.dev.games.phraseparty.purchasing.Consts;
import com.dev.games.phraseparty.purchasing.PurchaseActivity;
import com.dev.games.phraseparty.purchasing.PurchaseDatabase;
import com.facebook.android.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@After
	public void storeForgetsThePaidProducts() {
		MarketBillingService.setPaid("adult", false);
		MarketBillingService.setPaid("college", false);
	}

	/**
	 * Intro, then settings, then the purchase screen.
	 */
	private static PurchaseActivity purchases() {
		SettingsActivity settings = SettingsTest.settings(startApp());
		settings.purchasesPressed(null);
		return next(settings, PurchaseActivity.class);
	}

	/**
	 * Selects the spinner entry equal to the name and presses Buy; if no entry matches, the
	 * selected item differs and the assertion fails before anything is bought.
	 */
	private static void buy(PurchaseActivity screen, String name) {
		Spinner choices = (Spinner) screen.findViewById(R.id.item_choices);
		for (int i = 0; i < choices.getCount(); i++) {
			if (name.equals(choices.getItemAtPosition(i))) {
				choices.setSelection(i);
			}
		}
		assertEquals(name, choices.getSelectedItem());
		click(screen, R.id.buy_button);
	}

	@Test
	public void buyingInLiteAnswersUnpaidUntilTheProductIsPaidThenItsCategoryUnlocks() {
		IntroScreenActivity intro = startApp();
		click(intro, R.id.PlayButton);
		// The category screen is kept as a controller so it can be paused while the purchase
		// screen is in front and resumed afterwards, as when the user comes back to it.
		ActivityController<CategorySelectionActivity> categories = Robolectric.buildActivity(CategorySelectionActivity.class,
				shadowOf(intro).getNextStartedActivity()).setup();
		GameTest.choose(categories.get(), "Adult");
		assertTrue(shown(categories.get(), R.id.Category_LockButton));
		click(categories.get(), R.id.PlayButton);
		PurchaseActivity screen = next(categories.get(), PurchaseActivity.class);
		categories.pause();

		ListView owned = (ListView) screen.findViewById(R.id.owned_items);
		// While the store has "adult" unpaid, buying leaves it unowned and the owned list empty.
		buy(screen, "Adult Category");
		assertFalse(common().getPurchaseManager().isItemOwned("adult"));
		assertEquals(0, owned.getAdapter().getCount());

		MarketBillingService.setPaid("adult", true);
		buy(screen, "Adult Category");
		assertTrue(common().getPurchaseManager().isItemOwned("adult"));
		// The log line gives the state, the product and its count, 1 after the first paid order.
		assertEquals("PURCHASED: adult (1)\n", text(screen, R.id.log));
		assertEquals("Adult Category", ((TextView) owned.getAdapter().getView(0, null, owned)
				.findViewById(R.id.item_name)).getText().toString());

		// On resume the category screen shows "Adult" without the lock.
		categories.resume();
		GameTest.choose(categories.get(), "Adult");
		assertFalse(shown(categories.get(), R.id.Category_LockButton));
	}

	@Test
	public void ownedCollegeAndAmericaAreListedUnderTheirNames() {
		own("college");
		own("america");
		ListView owned = (ListView) purchases().findViewById(R.id.owned_items);
		Set<String> names = new HashSet<String>();
		for (int i = 0; i < owned.getAdapter().getCount(); i++) {
			names.add(((TextView) owned.getAdapter().getView(i, null, owned)
					.findViewById(R.id.item_name)).getText().toString());
		}
		// Owned products are listed by display name; "america" shows as "Stars And Stripes
		// Category".
		assertEquals(new HashSet<String>(Arrays.asList("College Category", "Stars And Stripes Category")), names);
	}

	@Test
	public void theDatabaseCountsPurchasedOrdersPerProductAndRemovesAProduct() {
		PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
		// updatePurchase returns how many orders the product has: "o1" gives 1, "o2" gives 2, "o1"
		// again updates the same order so the count stays 2, and another product's order counts on
		// its own as 1.
		assertEquals(1, db.updatePurchase("o1", "adult", Consts.PurchaseState.PURCHASED, 1, ""));
		assertEquals(2, db.updatePurchase("o2", "adult", Consts.PurchaseState.PURCHASED, 2, ""));
		assertEquals(2, db.updatePurchase("o1", "adult", Consts.PurchaseState.PURCHASED, 3, ""));
		assertEquals(1, db.updatePurchase("o3", "twilight", Consts.PurchaseState.PURCHASED, 5, ""));
		assertEquals(2, db.amountOfPurchasedItem("adult"));
		// Removing "adult" returns 1 and drops its count to 0, leaving only "twilight" among the
		// purchased items.
		assertEquals(1, db.removePurchasedItem("adult"));
		assertEquals(0, db.amountOfPurchasedItem("adult"));
		assertEquals(1, db.amountOfPurchasedItem("twilight"));
		assertEquals(1, db.queryAllPurchasedItems().getCount());
		db.close();
	}

	@Test
	public void theStoreIsAskedToRestoreOnlyOnce() {
		// "adult" is paid before the first start and owned through the restore; "college" is paid
		// only before the restart and stays unowned, so no second restore happens.
		MarketBillingService.setPaid("adult", true);
		startApp();
		assertTrue(common().getPurchaseManager().isItemOwned("adult"));
		MarketBillingService.setPaid("college", true);
		restartApp();
		assertTrue(common().getPurchaseManager().isItemOwned("adult"));
		assertFalse(common().getPurchaseManager().isItemOwned("college"));
	}
}

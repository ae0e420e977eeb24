/*
 * Lets the user pick a catalog product in a spinner, buy it through the application's purchase
 * manager, and see the products they own. The spinner's labels are built in CATALOG order, so a
 * selected position indexes straight back into CATALOG when the buy button is clicked. The owned
 * list is bound to a cursor from the purchase manager. Each purchase state change appends a log
 * line and swaps in a freshly queried cursor, and onDestroy hands the adapter null.
 */
package com.dev.games.phraseparty.purchasing;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dev.games.phraseparty.Common;
import com.facebook.android.R;

public class PurchaseActivity extends Activity implements View.OnClickListener, PurchaseActivityDelegate {

	//the products for sale
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
		new CatalogEntry("paidupgrade", R.string.product_upgrade, Consts.Managed.MANAGED, R.string.product_upgrade_desc),
		new CatalogEntry("adult", R.string.product_adult, Consts.Managed.MANAGED, R.string.product_adult_desc),
		new CatalogEntry("streets", R.string.product_streets, Consts.Managed.MANAGED, R.string.product_streets_desc),
		new CatalogEntry("college", R.string.product_college, Consts.Managed.MANAGED, R.string.product_college_desc),
		new CatalogEntry("christmas", R.string.product_christmas, Consts.Managed.MANAGED, R.string.product_christmas_desc),
		new CatalogEntry("twilight", R.string.product_twilight, Consts.Managed.MANAGED, R.string.product_twilight_desc),
		new CatalogEntry("america", R.string.product_america, Consts.Managed.MANAGED, R.string.product_america_desc)
	};

	private Spinner itemChoices;
	private ButtonCursorAdapter ownedItemsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_main);
		Common gs = (Common) getApplication();

		// There is one label for each catalog entry, in the same order, so spinner position 2 maps
		// back to CATALOG[2], the "streets" entry.
		String[] names = new String[CATALOG.length];
		for (int i = 0; i < CATALOG.length; i++) {
			names[i] = getString(CATALOG[i].nameId);
		}
		itemChoices = (Spinner) findViewById(R.id.item_choices);
		itemChoices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, names));
		findViewById(R.id.buy_button).setOnClickListener(this);

		ownedItemsAdapter = new ButtonCursorAdapter(this, null, R.layout.item_row,
				gs.getPurchaseManager().getAllPurchasesCursor(),
				new String[] { "_id", "quantity" }, new int[] { R.id.item_name, R.id.item_quantity });
		((ListView) findViewById(R.id.owned_items)).setAdapter(ownedItemsAdapter);
	}

	@Override
	public void onClick(View v) {
		Common gs = (Common) getApplication();
		CatalogEntry entry = CATALOG[itemChoices.getSelectedItemPosition()];
		// A false result shows a cannot-connect alert, and nothing else happens for that click.
		if (!gs.getPurchaseManager().newPurchase(entry.sku, this, this)) {
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.cannot_connect_title));
			alertDialog.setMessage(getString(R.string.cannot_connect_message));
			alertDialog.show();
		}
	}

	@Override
	public void purchaseStateChanged(Consts.PurchaseState state, String productId, int quantity) {
		Common gs = (Common) getApplication();
		((TextView) findViewById(R.id.log)).append(state + ": " + productId + " (" + quantity + ")\n");
		// The cursor the adapter holds was queried before this change, so a new one is asked for
		// and the list shows the updated quantity.
		ownedItemsAdapter.changeCursor(gs.getPurchaseManager().getAllPurchasesCursor());
	}

	@Override
	public void onDestroy() {
		// Giving the adapter null lets go of its cursor before the activity is destroyed.
		ownedItemsAdapter.changeCursor(null);
		super.onDestroy();
	}
}

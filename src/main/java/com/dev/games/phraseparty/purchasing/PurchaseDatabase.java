/*
 * Stores in SQLite each order the store reports and, derived from those orders, how many of each
 * product the user owns. updatePurchase writes the order into the history table, keyed by order
 * id. It then recounts that product's PURCHASED orders and copies the count into the purchased
 * table, deleting the product's row when the count is zero. amountOfPurchasedItem and
 * queryAllPurchasedItems read only the purchased table, and removePurchasedItem clears a product
 * from both tables. The constructor opens the database writable, and it stays open until close().
 */
package com.dev.games.phraseparty.purchasing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the history of orders and the products that the user owns.
 */
public class PurchaseDatabase {
	private static final String DATABASE_NAME = "purchase.db";
	private static final int DATABASE_VERSION = 1;

	//every order the store has told us about
	private static final String HISTORY_TABLE = "history";
	private static final String HISTORY_ORDER_ID_COL = "_id";
	private static final String HISTORY_STATE_COL = "state";
	private static final String HISTORY_PRODUCT_ID_COL = "productId";
	private static final String HISTORY_PURCHASE_TIME_COL = "purchaseTime";
	private static final String HISTORY_DEVELOPER_PAYLOAD_COL = "developerPayload";

	//the products owned, one row a product
	private static final String PURCHASED_TABLE = "purchased";
	private static final String PURCHASED_PRODUCT_ID_COL = "_id";
	private static final String PURCHASED_QUANTITY_COL = "quantity";

	private SQLiteDatabase mDb;
	private DatabaseHelper mDatabaseHelper;

	public PurchaseDatabase(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
		mDb = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	/**
	 * Records an order and counts its product again.
	 * @return the quantity of the product now owned
	 */
	public synchronized int updatePurchase(String orderId, String productId,
			Consts.PurchaseState purchaseState, long purchaseTime, String developerPayload) {
		ContentValues values = new ContentValues();
		values.put(HISTORY_ORDER_ID_COL, orderId);
		values.put(HISTORY_PRODUCT_ID_COL, productId);
		values.put(HISTORY_STATE_COL, purchaseState.ordinal());
		values.put(HISTORY_PURCHASE_TIME_COL, purchaseTime);
		values.put(HISTORY_DEVELOPER_PAYLOAD_COL, developerPayload);
		// replace keys on the order id, so an order reported twice overwrites its own row instead
		// of being counted twice.
		mDb.replace(HISTORY_TABLE, null, values);

		Cursor cursor = mDb.query(HISTORY_TABLE, new String[] { HISTORY_ORDER_ID_COL },
				HISTORY_PRODUCT_ID_COL + "=? AND " + HISTORY_STATE_COL + "=?",
				new String[] { productId, String.valueOf(Consts.PurchaseState.PURCHASED.ordinal()) },
				null, null, null);
		// The quantity is the number of history rows for this product in PURCHASED state; for
		// example, two distinct order ids for "college" give 2.
		int quantity = cursor.getCount();
		cursor.close();

		// A count of zero removes the product's row rather than storing 0, so a missing row and
		// owning none mean the same thing.
		if (quantity == 0) {
			mDb.delete(PURCHASED_TABLE, PURCHASED_PRODUCT_ID_COL + "=?", new String[] { productId });
		} else {
			values = new ContentValues();
			values.put(PURCHASED_PRODUCT_ID_COL, productId);
			values.put(PURCHASED_QUANTITY_COL, quantity);
			mDb.replace(PURCHASED_TABLE, null, values);
		}
		return quantity;
	}

	public int amountOfPurchasedItem(String productId) {
		int quantity = 0;
		Cursor cursor = mDb.query(PURCHASED_TABLE, new String[] { PURCHASED_QUANTITY_COL },
				PURCHASED_PRODUCT_ID_COL + "=?", new String[] { productId }, null, null, null);
		// A product with no row yields 0.
		if (cursor.moveToFirst()) {
			quantity = cursor.getInt(0);
		}
		cursor.close();
		return quantity;
	}

	public Cursor queryAllPurchasedItems() {
		return mDb.query(PURCHASED_TABLE, new String[] { PURCHASED_PRODUCT_ID_COL, PURCHASED_QUANTITY_COL },
				null, null, null, null, null);
	}

	/**
	 * Forgets a product and its orders.
	 * @return the number of products removed
	 */
	public int removePurchasedItem(String productId) {
		// History rows are cleared too, because updatePurchase recounts from history and would
		// otherwise bring the old quantity back on the next order.
		mDb.delete(HISTORY_TABLE, HISTORY_PRODUCT_ID_COL + "=?", new String[] { productId });
		return mDb.delete(PURCHASED_TABLE, PURCHASED_PRODUCT_ID_COL + "=?", new String[] { productId });
	}

	private class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The state column holds the enum's ordinal, the same integer that updatePurchase
			// writes and queries by.
			db.execSQL("CREATE TABLE " + HISTORY_TABLE + "("
					+ HISTORY_ORDER_ID_COL + " TEXT PRIMARY KEY, "
					+ HISTORY_STATE_COL + " INTEGER, "
					+ HISTORY_PRODUCT_ID_COL + " TEXT, "
					+ HISTORY_PURCHASE_TIME_COL + " INTEGER, "
					+ HISTORY_DEVELOPER_PAYLOAD_COL + " TEXT)");
			db.execSQL("CREATE TABLE " + PURCHASED_TABLE + "("
					+ PURCHASED_PRODUCT_ID_COL + " TEXT PRIMARY KEY, "
					+ PURCHASED_QUANTITY_COL + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}

/*
 * Wraps BillingService and keeps an in-memory set of owned SKUs. The set is seeded from
 * PurchaseDatabase at construction and grows on PURCHASED callbacks and manual adds. An inner
 * observer registered with ResponseHandler receives billing callbacks through a Handler. When
 * billing is reported supported, it restores transactions until a "db_initialized" flag is stored
 * in preferences. newPurchase sets the delegate and activity before sending the request, so the
 * callbacks that follow reach that caller.
 */
package com.dev.games.phraseparty.purchasing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class PurchaseManager {
	/**
	 * Starts false and is set true only by the supported callback.
	 */
	private boolean billingSupported;
	private Activity activity;
	private Context context;
	private PurchaseDatabase mPurchaseDatabase;
	private PurchaseActivityDelegate delegate;
	private Set<String> mOwnedItems = new HashSet<String>();
	/**
	 * Prefix for ids given to purchases recorded without billing.
	 */
	private String MANUAL_PURCHASE_ID = "MANUAL_ADD";
	/**
	 * Bound to the Looper of the constructing thread, so the manager must be built on a thread
	 * that has one.
	 */
	private Handler mHandler = new Handler();
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver = new 
		DungeonsPurchaseObserver(mHandler);
	
	private BillingService mBillingService = new BillingService();
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String TAG = "PurchaseManager";

	private class DungeonsPurchaseObserver extends PurchaseObserver {
		
	    public DungeonsPurchaseObserver(Handler handler) {
	        super(handler);
	    }

	    @Override
	    public void onBillingSupported(boolean supported) {
	        if (supported) {
	            restoreDatabase();
	            billingSupported = true;
	        } 
	    }

	    /**
	     * The flag is set only on a RESULT_OK restore response, so a failed restore runs again the
	     * next time billing is reported supported.
	     */
	    private void restoreDatabase() {
	        SharedPreferences prefs = context.getSharedPreferences("PHRASE_PARTY_PREFS", 0);
	        boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
	        if (!initialized) {
	            mBillingService.restoreTransactions();
	        }
	    }

	    @Override
	    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
	            int quantity, long purchaseTime, String developerPayload) {
	    	//let the delegate know of the purchase change state
	    	if (delegate != null){
	    		// The delegate hears every state, but only PURCHASED changes the owned set, and no
	    		// state removes from it.
	    		delegate.purchaseStateChanged(purchaseState, itemId, quantity);
	    	}
	    	
	        if (purchaseState == Consts.PurchaseState.PURCHASED) {
	        	mOwnedItems.add(itemId);
	        }
	    }

	    @Override
	    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
	            Consts.ResponseCode responseCode) {
	        if (responseCode == Consts.ResponseCode.RESULT_OK) {
	            Log.i(TAG, "sending purchase request");
	        } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
	            Log.i(TAG, "dismissed purchase dialog");
	        } else {
	            Log.i(TAG, "request purchase returned " + responseCode);
	        }
	    }

	    @Override
	    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
	            Consts.ResponseCode responseCode) {
	        if (responseCode == Consts.ResponseCode.RESULT_OK) {
	            // Update the shared preferences so that we don't perform
	            // a RestoreTransactions again.
	            SharedPreferences prefs = context.getSharedPreferences("PHRASE_PARTY_PREFS", 0);
	            SharedPreferences.Editor edit = prefs.edit();
	            edit.putBoolean(DB_INITIALIZED, true);
	            // commit writes synchronously before the callback returns.
	            edit.commit();
	        }
	    }
	}
	
	
	public PurchaseManager(Context innerContext) {
		mBillingService.setContext(innerContext);
		context = innerContext;
		// Created before the owned-item load that follows, which reads it on this thread.
		mPurchaseDatabase = new PurchaseDatabase(innerContext);

		//grab our local database if we have one
		doInitializeOwnedItems();

		// Without this registration, billing callbacks never reach the observer.
		ResponseHandler.register(mDungeonsPurchaseObserver);

		// A true result leaves billingSupported to be set later by onBillingSupported.
		if (!mBillingService.checkBillingSupported()) {
			billingSupported = false;
		}
	}
	
	public void setDelegate(PurchaseActivityDelegate purchaseDelegate){
		delegate = purchaseDelegate;
	}
	
	/**
	 * Returns the live set, so a caller's changes affect isItemOwned.
	 */
	public Set<String> getmOwnedItems() {
		return mOwnedItems;
	}
	
	public void addPurchaseWithoutBilling(String sku){
		mOwnedItems.add(sku);
        // Id is prefix plus SKU plus current count; for example, "adult" with a count of 0 gives
        // "MANUAL_ADDadult0", so a rising count keeps repeat adds distinct.
        mPurchaseDatabase.updatePurchase(
        		MANUAL_PURCHASE_ID
                + sku
                + String.valueOf(mPurchaseDatabase.amountOfPurchasedItem(sku)),
                sku,
                Consts.PurchaseState.PURCHASED,
                new Date().getTime(),
                "");
	}
	
	//returns true if we know this item is already purchased
	public boolean isItemOwned(String sku){
		// Checks memory only, not the database.
		return mOwnedItems.contains(sku);
	}

	public boolean isBillingSupported() {
		return billingSupported;
	}
	
	public Cursor getAllPurchasesCursor(){
		return mPurchaseDatabase.queryAllPurchasedItems();
	}
	
	public boolean newPurchase(String sku, Activity activity, PurchaseActivityDelegate delegate){
		this.activity = activity;
		//refresh the activity
		mDungeonsPurchaseObserver.setmActivity(activity);
		this.delegate = delegate;		
		// The delegate and activity above replace any earlier ones before the request goes out.
		return mBillingService.requestPurchase(sku, "");
	}
	
	//use with caution
	public int removePurchase(String sku){
		// Changes only the database; the in-memory set keeps the SKU, so isItemOwned stays true.
		return mPurchaseDatabase.removePurchasedItem(sku);
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}

	public void registerObserver()
	{
        ResponseHandler.register(mDungeonsPurchaseObserver);
	}
	
	public void unregisterObserver()
	{
        // After this, callbacks stop until registerObserver runs again.
        ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}
	
	//pull all the purchases this user has already performed
	private void initializeOwnedItems() {
        // Same load as doInitializeOwnedItems, run on a new thread.
        new Thread(new Runnable() {
            public void run() {
                doInitializeOwnedItems();
            }
        }).start();
    }
	
	//pull all purchases that this user has already made
	private void doInitializeOwnedItems() {
        Cursor cursor = getAllPurchasesCursor();
        // A null cursor leaves the set unchanged.
        if (cursor == null) {
            return;
        }

        final Set<String> ownedItems = new HashSet<String>();
        try {
            // A missing "_id" column throws, and the finally block still closes the cursor.
            int productIdCol = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                String productId = cursor.getString(productIdCol);
                ownedItems.add(productId);
            }
        } finally {
            cursor.close();
        }

        // We will add the set of owned items in a single step since
        // the initialization may have taken a while and some of the
        // information may be stale.
        mOwnedItems.addAll(ownedItems);
    }
	
	
	/**
	 * Runs only when the garbage collector reclaims the manager, at no set time.
	 */
	@Override
	protected void finalize() throws Throwable {
	    super.finalize();
	    mPurchaseDatabase.close();
	    mBillingService.unbind();
	}


}

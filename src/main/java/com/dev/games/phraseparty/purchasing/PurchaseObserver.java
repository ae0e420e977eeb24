/*
 * Receives the store's answers through four abstract callbacks. Each callback is reached through a
 * package-private post method that queues the call on the Handler given at construction. The
 * callbacks therefore run on that Handler's thread rather than the caller's, for example the UI
 * thread when the Handler was created there.
 */
package com.dev.games.phraseparty.purchasing;

import android.app.Activity;
import android.os.Handler;

/**
 * Hears what the store answers. ResponseHandler hands each answer to the
 * registered observer, which gets it on its Handler's thread.
 */
public abstract class PurchaseObserver {
	private Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	//the activity that asked for the purchase
	public void setmActivity(Activity activity) {
		mActivity = activity;
	}

	void postBillingSupported(final boolean supported) {
		// The arguments are final so the posted Runnable can carry them. The callback runs later,
		// after this method has returned.
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final BillingService.RestoreTransactions request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}

/*
 * Callback through which PurchaseManager reports each purchase state change.
 */
package com.dev.games.phraseparty.purchasing;

public interface PurchaseActivityDelegate {
	void purchaseStateChanged(Consts.PurchaseState state, String productId, int quantity);
}

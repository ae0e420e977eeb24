/*
 * Stand-in for the Android Market's in-app billing service, a billing host that is
 * not rebuilt here. It says billing is supported and answers every purchase unpaid
 * (the user cancelled), and a restore with no purchases. Only a test's own call to
 * setPaid makes a product paid; from then on a purchase of it, and a restore, answer
 * it as purchased.
 */
package com.android.vending.billing;

import java.util.HashMap;
import java.util.Map;

public final class MarketBillingService {
	private static final Map<String, String> sPaidOrders = new HashMap<String, String>();
	private static int sOrderCount = 0;

	private MarketBillingService() {
	}

	public static boolean isBillingSupported() {
		return true;
	}

	public static synchronized void setPaid(String productId, boolean paid) {
		if (!paid) {
			sPaidOrders.remove(productId);
		} else if (!sPaidOrders.containsKey(productId)) {
			sOrderCount++;
			sPaidOrders.put(productId, "order." + sOrderCount + "." + productId);
		}
	}

	/** @return the order id of a paid product, or null when the user did not pay */
	public static synchronized String purchase(String productId) {
		return sPaidOrders.get(productId);
	}

	/** @return the paid products with their order ids */
	public static synchronized Map<String, String> restoreTransactions() {
		return new HashMap<String, String>(sPaidOrders);
	}
}

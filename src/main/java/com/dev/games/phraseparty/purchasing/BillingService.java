package com.dev.games.phraseparty.purchasing;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

import java.util.Map;

/**
 * Sends each request to the store and passes each answer to ResponseHandler.
 */
public class BillingService {
	private Context mContext;

	//a request to buy one product
	public class RequestPurchase {
	}

	//a request for every managed product the user has bought
	public class RestoreTransactions {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		boolean supported = MarketBillingService.isBillingSupported();
		ResponseHandler.checkBillingSupportedResponse(supported);
		return supported;
	}

	/**
	 * @return whether the request could be sent to the store
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		RequestPurchase request = new RequestPurchase();
		String orderId = MarketBillingService.purchase(productId);
		if (orderId == null) {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_USER_CANCELED);
		} else {
			ResponseHandler.responseCodeReceived(request, Consts.ResponseCode.RESULT_OK);
			ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.PURCHASED, productId, orderId,
					System.currentTimeMillis(), developerPayload);
		}
		return true;
	}

	public void restoreTransactions() {
		for (Map.Entry<String, String> order : MarketBillingService.restoreTransactions().entrySet()) {
			ResponseHandler.purchaseResponse(mContext, Consts.PurchaseState.PURCHASED, order.getKey(),
					order.getValue(), System.currentTimeMillis(), "");
		}
		ResponseHandler.responseCodeReceived(new RestoreTransactions(), Consts.ResponseCode.RESULT_OK);
	}

	//the store is not bound as a service, so there is nothing to let go
	public void unbind() {
	}
}

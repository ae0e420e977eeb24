package com.dev.games.phraseparty.purchasing;

import java.util.HashSet;
import java.util.Set;

public class Consts {
	//state of an order, as the store reports it
	public enum PurchaseState {
		PURCHASED
	}

	//the store's answer to a request
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}

	//managed products are remembered by the store and come back on a restore
	public enum Managed {
		MANAGED
	}

	//products that can be used up; none of this app's products are
	public static final Set<String> USABLE_PURCHASES = new HashSet<String>();
}

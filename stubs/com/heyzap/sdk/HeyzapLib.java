/*
 * Stand-in for the Heyzap SDK, a social check-in service that is not rebuilt here:
 * loading it does nothing.
 */
package com.heyzap.sdk;

import android.content.Context;

public final class HeyzapLib {
	private HeyzapLib() {
	}

	public static void load(Context context, boolean showNotification) {
	}
}

/*
 * Stand-in for AdMob's ad view, an ad service that is not rebuilt here: a blank view
 * that inflates from a layout by its class name, and asks for no ad.
 */
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void requestFreshAd() {
	}
}

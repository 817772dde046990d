/*
 * Stand-in for the AdMob banner view (not served by any registry): it takes the banner's place in
 * the layouts, shows no ads and takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	/** No ad is requested or shown. */
	public void loadAd(AdRequest request) {
	}
}

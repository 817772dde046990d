/*
 * Displays the about_us layout and does nothing else.
 */
package com.velronix;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the app's about text.
 */
public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
	}
}

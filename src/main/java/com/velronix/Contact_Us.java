/*
 * Shows the contact layout; the send button starts a SENDTO intent with a mailto URI built from
 * the contact_email string, which apps that handle mailto links receive.
 */
package com.velronix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the contact e-mail address and opens the mail app addressed to it.
 */
public class Contact_Us extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_us);

		findViewById(R.id.btn_send_mail).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
						+ getString(R.string.contact_email)));
				startActivity(mailIntent);
			}
		});
	}
}

package com.velronix.pushnotifications;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.velronix.R;
import com.webservices.Webservice;

/**
 * Registers the device with the app server.
 */
public final class ServerUtilities {

	/**
	 * Sends the user's name and e-mail with the GCM registration id to the server. On a reply the
	 * device is marked registered on the server and the confirmation is shown.
	 */
	public static void register(Context context, String name, String email, String regId) {
		String response = Webservice.get_response(CommonUtilities.SERVER_URL
				+ "action=register&name=" + Webservice.encode(name) + "&email="
				+ Webservice.encode(email) + "&regId=" + regId);
		if (response != null) {
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context,
					context.getString(R.string.server_registered));
		}
	}
}

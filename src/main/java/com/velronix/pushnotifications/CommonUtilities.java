package com.velronix.pushnotifications;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.share.Global;

public final class CommonUtilities {

	/**
	 * Base URL of the server.
	 */
	static final String SERVER_URL = "https://www.appbackend.example/apps/snapchat/api/?";

	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Tag used on log messages.
	 */
	public static final String TAG = "GCM";

	/**
	 * Intent used to display a message in the screen.
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.snapchatfriends.pushnotifications.DISPLAY_MESSAGE";

	/**
	 * Intent's extra that contains the message to be displayed.
	 */
	public static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message, if notifications are enabled.
	 *
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	public static void displayMessage(Context context, String message) {
		Log.e("ccccccccccccccccc", "");
		if(Global.tgl_noti)
		{
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		// Only this app's receivers get the message.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		}
	}
}

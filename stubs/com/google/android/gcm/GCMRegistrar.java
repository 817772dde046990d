/*
 * Stand-in for the GCM client library (not served by any registry; no Google service here). It
 * keeps a registration id of its own making and the "registered on server" flag in the app's
 * SharedPreferences, as the real client keeps them on the device.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/** Every device can register here: there is no Google service to look for. */
	public static void checkDevice(Context context) {
	}

	/** The app must declare the permission that guards its messages. */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	/** The registration id, or "" when the device has none. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Registers the device: it gets a new id. */
	public static void register(Context context, String... senderIds) {
		prefs(context).edit().putString(PROPERTY_REG_ID, UUID.randomUUID().toString()).commit();
	}

	/** Drops the id and the "registered on server" flag. */
	public static void unregister(Context context) {
		prefs(context).edit().remove(PROPERTY_REG_ID).remove(PROPERTY_ON_SERVER).commit();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}
}

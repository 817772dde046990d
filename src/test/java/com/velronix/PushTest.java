package com.velronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMRegistrar;
import com.share.Global;
import com.velronix.pushnotifications.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

public class PushTest extends RobolectricCase {
	final Context app = RuntimeEnvironment.getApplication();

	/** The message of the alert shown last, other than a "Loading" dialog; null for none. */
	static String alert() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches from the newest dialog back. ProgressDialog extends AlertDialog, so the loading
		// dialogs have to be excluded by name.
		for (int i = shown.size() - 1; i >= 0; i--) {
			Dialog dialog = shown.get(i);
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				return shadowOf((AlertDialog) dialog).getMessage().toString();
			}
		}
		return null;
	}

	@Test
	public void onRegistersTheDeviceThenWithTheServerAndShowsTheConfirmation() {
		ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
		load();
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		// After setup the device has an id but the server has no registration yet.
		assertTrue(backend.registrations.isEmpty());
		HomePage.editor.putString("user_name", "Zara Quill");
		// The plus sign would become a space if it were sent unencoded, since the stub URL-decodes
		// each parameter.
		HomePage.editor.putString("user_email", "zara+news@example.com");
		HomePage.editor.commit();

		// The pause and resume start the server registration in the background, so the alert is
		// awaited.
		home.pause().resume();
		waitFor(() -> alert() != null);
		assertEquals(Map.of("name", "Zara Quill", "email", "zara+news@example.com", "regId", regId),
				backend.registrations.get(0));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(app.getString(R.string.server_registered), alert());
		// Exactly one alert shows that the confirmation appears only once.
		assertEquals(1, ShadowDialog.getShownDialogs().stream()
				.filter(dialog -> !(dialog instanceof ProgressDialog)).count());
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(sent.getAction())) {
				// Display-message broadcasts go only to this app's package.
				assertEquals(app.getPackageName(), sent.getPackage());
			}
		}
		load();
	}

	@Test
	public void offUnregistersAndShowsNothingAndOnRegistersAnew() {
		ActivityController<HomePage> home = Robolectric.buildActivity(HomePage.class).setup();
		load();
		String first = GCMRegistrar.getRegistrationId(app);
		click(home.get(), R.id.ibtn_sidemenu);
		// Opens the side menu, then taps the notification row to switch notifications off.
		click(home.get(), R.id.tr_notification);
		assertFalse(Global.tgl_noti);
		assertEquals("", GCMRegistrar.getRegistrationId(app));

		home.pause().resume();
		load();
		// A message while notifications are off must neither register with the server nor show an
		// alert.
		CommonUtilities.displayMessage(app, "not shown");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(backend.registrations.isEmpty());
		assertNull(alert());

		click(home.get(), R.id.tr_notification);
		assertTrue(Global.tgl_noti);
		String again = GCMRegistrar.getRegistrationId(app);
		assertFalse(again.isEmpty());
		assertFalse(again.equals(first));
		load();
	}
}

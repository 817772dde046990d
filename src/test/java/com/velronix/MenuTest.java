/*
 * Robolectric tests of the side menu shared by the home, normal users and help screens, plus the
 * help video and the about and contact screens. The menu test flips notifications through
 * Global.tgl_noti and checks which screen or link each menu row opens.
 */
package com.velronix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.share.Global;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStream;

public class MenuTest extends RobolectricCase {

	@Test
	public void menuOpensWithEveryRowAndEachRowStartsItsScreen() {
		for (Class<? extends Activity> screen : asList(HomePage.class,
				NormalUser_HomePage.class, HelpPage.class)) {
			Activity activity = start(screen);
			ToggleButton toggle = activity.findViewById(R.id.tbtn_noti);
			assertFalse(toggle.isShown());
			// Set while the menu is still closed, so the toggle shown on opening must follow
			// Global.tgl_noti instead of its default of true.
			Global.tgl_noti = false;
			click(activity, R.id.ibtn_sidemenu);
			assertTrue(toggle.isShown());
			assertFalse(toggle.isChecked());
			for (int row : new int[] { R.id.tr_home, R.id.tr_contact_us, R.id.tr_about_us,
					R.id.tr_help, R.id.tr_share, R.id.tr_twitter }) {
				assertTrue(activity.findViewById(row).isShown());
			}
			// Each click on the notification row flips both the shared flag and the toggle.
			click(activity, R.id.tr_notification);
			assertTrue(Global.tgl_noti);
			assertTrue(toggle.isChecked());
			click(activity, R.id.tr_notification);
			assertFalse(Global.tgl_noti);

			click(activity, R.id.tr_home);
			// Starting a screen is expected to be reported as the short class name with a leading
			// dot.
			assertEquals(".HomePage", opened(activity));
			click(activity, R.id.tr_contact_us);
			assertEquals(".Contact_Us", opened(activity));
			click(activity, R.id.tr_about_us);
			assertEquals(".AboutUs", opened(activity));
			click(activity, R.id.tr_help);
			assertEquals(".HelpPage", opened(activity));
			click(activity, R.id.tr_share);
			// Share points to the app's store page, found by package name; the Twitter row opens a
			// twitter.com view link.
			assertTrue(opened(activity).contains("details?id=com.velronix"));
			click(activity, R.id.tr_twitter);
			assertTrue(opened(activity).startsWith(Intent.ACTION_VIEW + " https://twitter.com/"));
		}
	}

	@Test
	public void helpPlaysTheBundledClipAndTheMenuButtonPausesIt() throws Exception {
		HelpPage help = start(HelpPage.class);
		ShadowVideoView video = shadowOf((VideoView) help.findViewById(R.id.videoview));
		// The clip must come from the package's raw resource, be playing already, and be readable.
		assertEquals("android.resource://com.velronix/" + R.raw.snapchat,
				video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		try (InputStream clip = help.getResources().openRawResource(R.raw.snapchat)) {
			assertTrue(clip.read() >= 0);
		}
		// Opening the menu pauses the video while the menu rows are shown.
		click(help, R.id.ibtn_sidemenu);
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertTrue(help.findViewById(R.id.tr_help).isShown());
	}

	@Test
	public void aboutUsShowsTheAboutText() {
		AboutUs about = start(AboutUs.class);
		// The root of the about layout, the first child of the content view, is the text view
		// itself.
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content))
				.getChildAt(0);
		assertTrue(text.isShown());
		assertEquals(about.getString(R.string.about_text), text.getText().toString());
	}

	@Test
	public void contactUsOpensTheMailAppForItsAddress() {
		Contact_Us contact = start(Contact_Us.class);
		click(contact, R.id.btn_send_mail);
		assertEquals(Intent.ACTION_SENDTO + " mailto:contact@example.com", opened(contact));
	}
}

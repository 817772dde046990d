/*
 * Robolectric tests of the add-user form. One fills every field and submits, checks that the name
 * and e-mail were saved, and then finds the new user through search, the Female filter and the
 * details screen. The other checks that a missing name or username sends nothing.
 */
package com.velronix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddUserTest extends RobolectricCase {

	static void type(Add_User form, int id, String text) {
		((EditText) form.findViewById(id)).setText(text);
	}

	@Test
	public void addedUserShowsInTheNormalListAndDetailsAndIsKeptForPush() {
		HomePage home = HomePageTest.launch();
		click(home, R.id.ibtn_plus);
		Add_User form = start(Add_User.class, started(home, Add_User.class));
		type(form, R.id.edt_name, "Zara Quill");
		type(form, R.id.edt_username, "zara_q");
		// The + in the e-mail and the & in the city check that each value comes back from the
		// backend whole.
		type(form, R.id.edt_email, "zara+1@example.com");
		type(form, R.id.edt_age, "30");
		click(form, R.id.rbtn_female);
		type(form, R.id.edt_country, "Oman");
		type(form, R.id.edt_city, "Sur & Nizwa");
		type(form, R.id.edt_bio, "New here");
		click(form, R.id.btn_add);
		load();
		assertTrue(form.isFinishing());
		assertEquals("Zara Quill", HomePage.spref.getString("user_name", null));
		assertEquals("zara+1@example.com", HomePage.spref.getString("user_email", null));

		NormalUser_HomePage page = start(NormalUser_HomePage.class);
		NormalUserPageTest.search(page, "zara");
		// Searching "zara" still shows both section headers, with only the new user under Normal
		// users.
		assertEquals(asList("# Featured users", "# Normal users", "Zara Quill"),
				NormalUserPageTest.rows(page));
		NormalUserPageTest.search(page, "");
		click(page, R.id.ibtn_filter);
		pick("Female");
		assertTrue(NormalUserPageTest.rows(page).contains("Zara Quill"));
		Normal_User_Details details = start(Normal_User_Details.class,
				NormalUserPageTest.open(page, NormalUserPageTest.rows(page).indexOf("Zara Quill")));
		assertEquals(asList("Zara Quill", "Sur & Nizwa,Oman", "New here", "zara_q"),
				DetailsTest.shown(details));
	}

	@Test
	public void anEmptyNameOrUsernameSendsNothing() {
		Add_User form = start(Add_User.class);
		click(form, R.id.btn_add);
		assertEquals("Please enter the name", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_name, "Zara Quill");
		click(form, R.id.btn_add);
		assertEquals("Please enter the username", ShadowToast.getTextOfLatestToast());
		// No dialog means the add_user task never started, because it opens its progress dialog
		// before anything else.
		assertEquals(null, ShadowDialog.getLatestDialog());
		assertFalse(form.isFinishing());
	}
}

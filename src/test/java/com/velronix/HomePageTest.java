/*
 * Robolectric tests of the famous users home page. They cover the launcher entry, the first page
 * of 20 users and the highlight on the row opened last. They also check paging until a short page,
 * searches with spaces, Arabic and an ampersand, and the category and country filter dialog with
 * its ticks.
 */
package com.velronix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomePageTest extends RobolectricCase {

	/**
	 * Fails unless the package's launcher intent points at HomePage, so every test that uses it
	 * also checks the entry screen.
	 */
	static HomePage launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.velronix");
		assertEquals(HomePage.class.getName(), launcher.getComponent().getClassName());
		return start(HomePage.class, launcher);
	}

	/**
	 * Fires the search action the way the keyboard's search key does, then calls load before the
	 * caller reads the list.
	 */
	static void search(HomePage home, String text) {
		EditText search = home.findViewById(R.id.edt_search);
		search.setText(text);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		load();
	}

	@Test
	public void startListsFamousUsersAndHighlightsTheRowOpenedLast() {
		HomePage home = launch();
		ListView list = list(home, R.id.lv_user);
		assertEquals(20, names(list).size());
		// Makes sure rows are actually laid out past any header views, not only present in the
		// adapter.
		assertTrue("rows on screen", list.getLastVisiblePosition() > list.getHeaderViewsCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Omar Haddad", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Sport, Saudi Arabia",
				((TextView) row.findViewById(R.id.tv_country)).getText().toString());
		ImageView picture = row.findViewById(R.id.civ_userimage);
		waitFor(() -> picture.getDrawable() != null);
		// A row that has not been opened yet has no highlight background.
		assertNull(row.getBackground());

		// Opening row 3 makes it the row opened last; after going back, the new HomePage
		// highlights row 3 and leaves row 1 plain.
		list.performItemClick(row, 3, 3);
		Intent opened = started(home, Famous_User_Details.class);
		assertEquals("103", opened.getStringExtra("id"));
		Famous_User_Details details = start(Famous_User_Details.class, opened);
		click(details, R.id.lay_back);
		HomePage back = start(HomePage.class, started(details, HomePage.class));
		ListView again = list(back, R.id.lv_user);
		assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.selected_row),
				((ColorDrawable) again.getAdapter().getView(3, null, again).getBackground()).getColor());
		assertNull(again.getAdapter().getView(1, null, again).getBackground());
	}

	@Test
	public void reachingTheEndLoadsTheNextPageUntilAShortPage() {
		HomePage home = launch();
		// The first page holds 20 users and the next only 5, for 25 in total. The second scroll to
		// the end adds nothing and shows the No more items toast.
		scrollToEnd(home, R.id.lv_user);
		List<String> names = names(list(home, R.id.lv_user));
		assertEquals(25, names.size());
		assertEquals("Mona Fikri", names.get(23));
		ShadowToast.reset();
		scrollToEnd(home, R.id.lv_user);
		assertEquals("No more items", ShadowToast.getTextOfLatestToast());
		assertEquals(25, names(list(home, R.id.lv_user)).size());
	}

	@Test
	public void searchSendsSpacesAndArabicIntactAndCancelOrClearBringAllBack() {
		HomePage home = launch();
		// Mixed case, a space, Arabic letters and an & must all reach the backend intact for each
		// search to find its single match.
		search(home, "omar HAD");
		assertEquals(asList("Omar Haddad"), names(list(home, R.id.lv_user)));
		search(home, "نور");
		assertEquals(asList("نور الهدى"), names(list(home, R.id.lv_user)));
		search(home, "Rami & Dana");
		assertEquals(asList("Rami & Dana"), names(list(home, R.id.lv_user)));
		// Both the cancel text and the close icon clear the search, so the first page of 20 comes
		// back.
		click(home, R.id.tv_cancel);
		load();
		assertEquals(20, names(list(home, R.id.lv_user)).size());
		search(home, "zaid");
		assertEquals(asList("Zaid Mahmoud"), names(list(home, R.id.lv_user)));
		click(home, R.id.iv_close);
		load();
		assertEquals(20, names(list(home, R.id.lv_user)).size());
	}

	static boolean checked(String text) {
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_category);
		int position = choice(choices, text);
		View row = choices.getAdapter().getView(position, null, choices);
		return ((CheckBox) row.findViewById(R.id.singleitemCheckBox)).isChecked();
	}

	@Test
	public void filterByCategoryOrCountryAndAllClearsIt() {
		HomePage home = launch();
		click(home, R.id.ibtn_filter);
		// With no filter set, the All row is ticked and the first row, a section title, is
		// disabled.
		assertTrue(checked("All"));
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list_category);
		assertFalse(choices.getAdapter().isEnabled(0));
		choose("Sport");
		// The list lays out again, as on a touch-mode change, before the reply arrives.
		list(home, R.id.lv_user).onTouchModeChanged(true);
		load();
		assertEquals(asList("Omar Haddad", "Zaid Mahmoud"), names(list(home, R.id.lv_user)));

		click(home, R.id.ibtn_filter);
		assertTrue(checked("Sport"));
		assertFalse(checked("All"));
		// Picking a country replaces the Sport category filter, leaving only Egypt's four users.
		pick("Egypt");
		assertEquals(asList("Lina Farouk", "Sara Mansour", "Samir Toma", "Khaled Amin"),
				names(list(home, R.id.lv_user)));

		click(home, R.id.ibtn_filter);
		// Picking All clears the filter, and the first page of 20 comes back.
		pick("All");
		assertEquals(20, names(list(home, R.id.lv_user)).size());
	}
}

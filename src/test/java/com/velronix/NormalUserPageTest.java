/*
 * Drives the normal-user home screen under Robolectric against the stub backend: switching tabs,
 * the list with its featured and normal sections and paging, searching, opening a user's details,
 * and filtering. The helpers search, rows and open all work on the lv_featured list. Each step
 * that loads waits through load() until every loading dialog has closed, so the assertions see the
 * finished list.
 */
package com.velronix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StubBackend;

public class NormalUserPageTest extends RobolectricCase {

	/**
	 * Sets the text and fires the keyboard's search action. It then waits for loading to end, so
	 * callers read the refreshed rows.
	 */
	static void search(NormalUser_HomePage page, String text) {
		EditText search = page.findViewById(R.id.edt_search);
		search.setText(text);
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		load();
	}

	static List<String> rows(NormalUser_HomePage page) {
		return names(list(page, R.id.lv_featured));
	}

	@Test
	public void tabsSwitchBetweenTheTwoPages() {
		HomePage home = HomePageTest.launch();
		click(home, R.id.tv_normaluser);
		// Clicking a tab finishes the current screen rather than stacking a new one on it.
		assertTrue(home.isFinishing());
		NormalUser_HomePage page = start(NormalUser_HomePage.class,
				started(home, NormalUser_HomePage.class));
		click(page, R.id.tv_famoususer);
		started(page, HomePage.class);
		assertTrue(page.isFinishing());
	}

	@Test
	public void listsFeaturedThenNormalUsersAndPagesTheNormalOnes() {
		NormalUser_HomePage page = start(NormalUser_HomePage.class);
		List<String> rows = rows(page);
		assertEquals(asList("# Featured users", "Jana Morel", "Ali Hassan", "Mira Sato",
				"Leo Brandt", "# Normal users", "Ahmed Nour"), rows.subList(0, 7));
		// The first page holds 26 rows, counting both section rows. One scroll to the end raises
		// this to 30; a second scroll adds nothing and only shows the toast.
		assertEquals(26, rows.size());
		scrollToEnd(page, R.id.lv_featured);
		rows = rows(page);
		assertEquals(30, rows.size());
		assertEquals("Jude Matar", rows.get(29));
		// Clears earlier toasts, so the check below sees only the toast from the second scroll.
		ShadowToast.reset();
		scrollToEnd(page, R.id.lv_featured);
		assertEquals("No more items", ShadowToast.getTextOfLatestToast());
		assertEquals(30, rows(page).size());
	}

	static Intent open(NormalUser_HomePage page, int index) {
		// index counts rows as rows() lists them. The click goes to index + 1 because the list
		// view's positions run one ahead of those rows, so open(page, 3) clicks position 4.
		list(page, R.id.lv_featured).performItemClick(null, index + 1, index + 1);
		return started(page, Normal_User_Details.class);
	}

	@Test
	public void afterASearchRowsOpenAsTheirOwnTypeAndCancelBringsAllBack() {
		NormalUser_HomePage page = start(NormalUser_HomePage.class);
		search(page, "ali");
		assertEquals(asList("# Featured users", "Ali Hassan", "# Normal users", "Hassan Ali",
				"Nour Salim"), rows(page));
		// Row 3 of the "ali" results is Hassan Ali, under the normal section. Row 1, Ali Hassan,
		// is featured.
		Intent normal = open(page, 3);
		assertEquals("normal", normal.getStringExtra("usertype"));
		assertEquals("Hassan Ali", DetailsTest.text(start(Normal_User_Details.class, normal),
				R.id.tv_name));
		Intent featured = open(page, 1);
		assertEquals("featured", featured.getStringExtra("usertype"));
		assertEquals("Ali Hassan", DetailsTest.text(start(Normal_User_Details.class, featured),
				R.id.tv_name));

		// The ampersand must reach the backend as part of the text. No name holds the whole
		// string, so both sections come back empty.
		search(page, "Hassan & Ali");
		assertEquals(asList("# Featured users", "# Normal users"), rows(page));
		// Opening a user from a search's results keeps that search for the next page.
		search(page, "a");
		open(page, 7);
		scrollToEnd(page, R.id.lv_featured);
		List<String> rows = rows(page);
		// Idir Mostefi has no "a", so its absence shows that the extra page still used the "a"
		// search.
		assertEquals(29, rows.size());
		assertFalse(rows.contains("Idir Mostefi"));

		search(page, "ali");
		// Both the cancel text and the close icon drop the search and bring back the full 26 rows.
		click(page, R.id.tv_cancel);
		load();
		assertEquals(26, rows(page).size());
		search(page, "ali");
		click(page, R.id.iv_close);
		load();
		assertEquals(26, rows(page).size());
	}

	@Test
	public void filterByGenderOrCountryNarrowsBothSections() throws Exception {
		NormalUser_HomePage page = start(NormalUser_HomePage.class);
		click(page, R.id.ibtn_filter);
		assertTrue(HomePageTest.checked("All"));
		pick("Female");
		List<String> rows = rows(page);
		assertEquals(asList("# Featured users", "Jana Morel", "Mira Sato", "# Normal users",
				"Salma Zein"), rows.subList(0, 5));
		// Female leaves 16 rows across both sections.
		assertEquals(16, rows.size());

		click(page, R.id.ibtn_filter);
		// The dialog reopens with the last choice checked.
		assertTrue(HomePageTest.checked("Female"));
		pick("Kuwait");
		assertEquals(asList("# Featured users", "Ali Hassan", "# Normal users", "Farah Nasser"),
				rows(page));
		// With the backend out of reach, the loading dialog still closes.
		backend.stop();
		search(page, "ali");
		// With no backend, only the featured section row is left.
		assertEquals(asList("# Featured users"), rows(page));
		// A new stub is needed before the later loads, and stopBackend stops it after the test.
		backend = StubBackend.start();
		search(page, "");

		click(page, R.id.ibtn_filter);
		// All is the first choice. It removes the filter, so the list is back to 26 rows.
		pick("All");
		assertEquals(26, rows(page).size());
	}
}

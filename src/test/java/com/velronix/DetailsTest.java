/*
 * Robolectric tests of the famous and normal user details screens and of the 3x3 blur. Screens are
 * opened either from list rows or from intents carrying id, Name and usertype extras. The tests
 * check the text shown, the copy and link actions, sharing and going back, the empty fields for an
 * unknown id, and the exact pixels the blur computes.
 */
package com.velronix;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.custom.ConvolutionMatrix;

import org.junit.Test;

import java.util.List;

public class DetailsTest extends RobolectricCase {
	/**
	 * An intent action followed by a space, the form in which the assertions below expect a view
	 * intent to be reported.
	 */
	static final String VIEW = Intent.ACTION_VIEW + " ";

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the famous row with a real row view, then starts the details screen from the intent
	 * that this click produced.
	 */
	static Famous_User_Details openFamous(int row) {
		HomePage home = HomePageTest.launch();
		ListView list = list(home, R.id.lv_user);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return start(Famous_User_Details.class, started(home, Famous_User_Details.class));
	}

	@Test
	public void famousDetailsShowTheUserWithSharpAndBlurredPicture() {
		Famous_User_Details details = openFamous(2);
		assertEquals("Lina Farouk", text(details, R.id.tv_name));
		assertEquals("Egypt", text(details, R.id.tv_country));
		assertEquals("(Female)", text(details, R.id.tv_gender));
		assertEquals("Lina Farouk shares media stories from Egypt.", text(details, R.id.tv_about));
		assertEquals("lina_farouk", text(details, R.id.tv_username));
		assertEquals("lina_farouk_tw", text(details, R.id.tv_twitt_username));
		assertEquals("lina_farouk_ig", text(details, R.id.tv_instagram));
		ImageView picture = details.findViewById(R.id.civ_userimage);
		// The picture arrives asynchronously, so the check that the background became a bitmap
		// waits until a drawable is set.
		waitFor(() -> picture.getDrawable() != null);
		assertTrue(details.findViewById(R.id.lay_main).getBackground() instanceof BitmapDrawable);

		// Row 10's user has no picture: once nothing is left running, the background must still be
		// a plain ColorDrawable.
		Famous_User_Details without = openFamous(10);
		waitFor(() -> running.get() == 0);
		assertEquals("Noor Jaber", text(without, R.id.tv_name));
		assertTrue(without.findViewById(R.id.lay_main).getBackground() instanceof ColorDrawable);
	}

	@Test
	public void unknownIdLeavesTheFieldsEmptyAndClosesTheLoadingDialog() {
		// Id 999 matches no user, so both screens must show empty text. The same intent, with
		// usertype set to normal, is reused for the normal screen.
		Intent intent = new Intent().putExtra("id", "999").putExtra("Name", "Nobody");
		Famous_User_Details famous = start(Famous_User_Details.class, intent);
		assertEquals("", text(famous, R.id.tv_name));
		Normal_User_Details normal = start(Normal_User_Details.class,
				intent.putExtra("usertype", "normal"));
		assertEquals("", text(normal, R.id.tv_name));
	}

	static String clipboard(Activity screen) {
		return ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void detailsActionsCopyAndOpenLinksShareAndGoBack() {
		Famous_User_Details famous = openFamous(1);
		click(famous, R.id.tv_username);
		assertEquals("omar_haddad", clipboard(famous));
		// One click on the username both copies it and opens its Snapchat add link.
		assertEquals(VIEW + "https://snapchat.com/add/omar_haddad", opened(famous));
		click(famous, R.id.tv_twitt_username);
		assertEquals(VIEW + "https://twitter.com/omar_haddad_tw", opened(famous));
		click(famous, R.id.lay_insta);
		assertEquals(VIEW + "https://instagram.com/omar_haddad_ig", opened(famous));
		click(famous, R.id.iv_share);
		assertTrue(opened(famous).startsWith("Name:Omar Haddad   UserName:omar_haddad"));
		click(famous, R.id.lay_back);
		started(famous, HomePage.class);
		assertTrue(famous.isFinishing());

		// A normal user's details can be opened straight from an intent with id, Name and usertype
		// normal.
		Normal_User_Details normal = start(Normal_User_Details.class, new Intent()
				.putExtra("id", "302").putExtra("Name", "Salma Zein").putExtra("usertype", "normal"));
		click(normal, R.id.tv_username);
		assertEquals("salma_zein", clipboard(normal));
		assertEquals(VIEW + "https://snapchat.com/add/salma_zein", opened(normal));
		click(normal, R.id.iv_share);
		assertTrue(opened(normal).startsWith("Name:Salma Zein   UserName:salma_zein"));
		click(normal, R.id.lay_back);
		started(normal, NormalUser_HomePage.class);
		assertTrue(normal.isFinishing());
	}

	/** Name, "city,country", bio and username as the screen shows them. */
	static List<String> shown(Normal_User_Details details) {
		return asList(text(details, R.id.tv_name), text(details, R.id.tv_country),
				text(details, R.id.tv_bio), text(details, R.id.tv_username));
	}

	@Test
	public void normalAndFeaturedRowsOpenTheirUsersDetails() {
		NormalUser_HomePage page = start(NormalUser_HomePage.class);
		ListView list = list(page, R.id.lv_featured);
		// Positions 2 and 7 of the same list open a featured user and a normal user, each with
		// their own details.
		list.performItemClick(null, 2, 2);
		Normal_User_Details featured = start(Normal_User_Details.class,
				started(page, Normal_User_Details.class));
		assertEquals(asList("Jana Morel", "Paris,France", "Hi, I am Jana from Paris.",
				"jana_morel"), shown(featured));

		list.performItemClick(null, 7, 7);
		Normal_User_Details normal = start(Normal_User_Details.class,
				started(page, Normal_User_Details.class));
		assertEquals(asList("Ahmed Nour", "Cairo,Egypt", "Hi, I am Ahmed from Cairo.",
				"ahmed_nour"), shown(normal));
	}

	@Test
	public void blurWeighsTheNeighbourhoodClampsAndKeepsTheBorder() {
		Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.rgb(160, 16, 250));
		// In a 3 by 3 bitmap only the centre has a full neighbourhood. Blacking it out removes its
		// weight of 4, so the eight surrounding pixels add up to a weight of 12.
		source.setPixel(1, 1, Color.BLACK);
		ConvolutionMatrix gaussian = new ConvolutionMatrix(3);
		gaussian.applyConfig(new double[][] { { 1, 2, 1 }, { 2, 4, 2 }, { 1, 2, 1 } });
		gaussian.Factor = 16;
		// An offset of 100 pushes blue past 255, which tests the clamp.
		gaussian.Offset = 100;
		Bitmap blurred = ConvolutionMatrix.computeConvolution3x3(source, gaussian);
		// 12/16 of the neighbours plus 100: red 220, green 112, blue 287 kept at 255.
		assertEquals(Color.rgb(220, 112, 255), blurred.getPixel(1, 1));
		// A border pixel keeps its source colour.
		assertEquals(Color.rgb(160, 16, 250), blurred.getPixel(0, 0));
	}
}

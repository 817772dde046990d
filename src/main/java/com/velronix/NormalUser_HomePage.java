/*
 * Shows a home screen that lists users from a web service in one sectioned, pull-to-refresh list,
 * with featured users first and normal users after a second header, plus search, a gender and
 * country filter dialog, a sliding side menu and an ad banner. Every reset (a submitted search,
 * cancel, close or a filter pick) zeroes both paging offsets, trims resultlist back to the
 * featured header, clears normalHeaderAdded and starts get_normaluserdata. That task appends a
 * page of featured users, adds the normal header once, then chains get_subnormal, which appends a
 * page of normal users and closes the shared progress dialog pd1. Reaching the last row repeats
 * the same chain from the current offsets. The filter value lives in Global.normalselect and the
 * notification switch in Global.tgl_noti, so both outlast this activity.
 */
package com.velronix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.custom.SelectableRoundedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;
import com.share.Global;
import com.webservices.Webservice;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalUser_HomePage extends Activity implements OnClickListener {
	/**
	 * Adapter over resultlist; it is notified after each change to that list so the rows match the
	 * shown sections.
	 */
	EntryAdapter entryAdapter;
	ArrayAdapter arrayAdapter;
	SingleListAdapter genderAdapter;
	SingleListAdapter countryAdapter;
	ListView genListView;
	ListView catListView;
	Bitmap bitmap;
	int featuredCount;
	SelectableRoundedImageView nuserimage;
	SelectableRoundedImageView fuserimage;
	TextView nname;
	TextView fname;
	TextView famoususer;
	TextView normaluser;
	List<String> genderarray;
	EditText edt_search;
	ImageButton filter;
	ImageButton plus;
	TextView cntryname,tv_cancel;
	String countrylist = "";
	String countryname = "";
	String gender = "";
	ImageButton sidemenu;
	LinearLayout layout, lay_gender, lay_countrylist, lay_country,
			lay_main;
	ListView list_demo;
	List<String> countryarray;
	ArrayList<Item> categoryArrayList;
	RadioGroup rgrp_gender;
	RadioGroup rgrp_country;
	ListView featuredListView;
	/**
	 * Pull-to-refresh wrapper; its inner list view (featuredListView) shows resultlist and places
	 * one extra row before it.
	 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * normalarraylist and featuredarraylist keep the users of each section, while resultlist holds
	 * what is shown: headers and users of both sections in arrival order.
	 */
	ArrayList<Item> normalarraylist;
	ArrayList<Item> featuredarraylist;
	ArrayList<Item> resultlist;
	RelativeLayout rlay_search;
	ArrayList<Item> srcharraylist, srcharraylist1, srchresultlist;
	/**
	 * Items have their ids set from the reply instead.
	 */
	int id = 555;
	/**
	 * checkavail and fcheckavail count the normal and featured rows in the last batch; offset and
	 * normalOffset are how many featured and normal rows have been received since the last reset
	 * and are sent as the next page start.
	 */
	int checkavail = 0, fcheckavail = 0, select = 0, offset = 0, normalOffset = 0;
	/** The search text sent last: both sections' pages are fetched for it. */
	String sentSearch = "";
	TableRow row, row_contact, row_about, row_share, row_help, row_twitter,
			row_notification;
	ImageView iv_close;
	ToggleButton tbtn_noti;
	SlidingMenu menu;
	/**
	 * Progress dialog shared by get_normaluserdata, which opens it, and get_subnormal, which
	 * closes it.
	 */
	ProgressDialog pd1;
	View view;
	/**
	 * False after each reset until the normal-user header has been added to resultlist.
	 */
	boolean normalHeaderAdded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and listeners are wired first so the first load task can touch them; its results
		// post only after onCreate returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normaluser_homepage);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_featured);
		famoususer = (TextView) findViewById(R.id.tv_famoususer);
		normaluser = (TextView) findViewById(R.id.tv_normaluser);
		filter = (ImageButton) findViewById(R.id.ibtn_filter);
		plus = (ImageButton) findViewById(R.id.ibtn_plus);
		edt_search = (EditText) findViewById(R.id.edt_search);
		sidemenu = (ImageButton) findViewById(R.id.ibtn_sidemenu);
		rlay_search = (RelativeLayout) findViewById(R.id.rlay_search);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		tv_cancel=(TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(this);
		
		iv_close.setOnClickListener(this);
		plus.setOnClickListener(this);
		filter.setOnClickListener(this);
		famoususer.setOnClickListener(this);
		normaluser.setOnClickListener(this);
		sidemenu.setOnClickListener(this);
		// Requested before any list data, so the banner loads in parallel with the user lists.
		adViewload();

		normalarraylist = new ArrayList<Item>();
		featuredarraylist = new ArrayList<Item>();
		resultlist = new ArrayList<Item>();
		// featuredListView is the list inside the pull-to-refresh wrapper and gets the adapter and
		// click handler below.
		featuredListView = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView
				.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {

						Boolean load = false;
						Boolean load1 = false;
						int trueres = 1;

						Log.e("checkavail", "checkavail" + checkavail);
						// A last batch size other than 0 or 20 stops further paging
						if (checkavail == 0 || checkavail == 20) {

						} else {
							Log.e("insidecheckavail", "checkavail" + checkavail);
							load = true;
						}
						// When a further load is not started here, the mode is set to DISABLED and
						// back to PULL_FROM_END.
						if (fcheckavail == 0 && fcheckavail == 20) {
							trueres = 5;
						} else {
							Log.e("fetuinsidecheckavail", "checkavail"
									+ fcheckavail);
							load1 = true;
						}
						// One get_normaluserdata run fetches the next featured page from offset
						// and, through get_subnormal, the next normal page from normalOffset. For
						// example, after batches of 20 featured and 20 normal rows, the next
						// request starts at 20 for each section.
						if (load == false) {
							Log.e("onLastItemVisible", "onLastItemVisible");

							new get_normaluserdata().execute("");
						} else {

							mPullRefreshListView
									.setMode(PullToRefreshBase.Mode.DISABLED);
							mPullRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

							// The toast tells the user that no more items are available.
							Toast.makeText(NormalUser_HomePage.this,R.string.moreitems,
									Toast.LENGTH_SHORT).show();

						}
						if (load1 == false) {

							if (trueres == 5 && trueres != 2) {
								Log.e("featuredonLastItemVisible",
										"onLastItemVisible");
								new get_normaluserdata().execute("");
							}
						} else {

							mPullRefreshListView
									.setMode(PullToRefreshBase.Mode.DISABLED);
							mPullRefreshListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

						}
					}

				});
		// The first load starts before resultlist gets its featured header, but its results post
		// only after onCreate returns, so the header still comes first.
		new get_normaluserdata().execute("");

		// These copies are made while onCreate is still running, before the first load can post,
		// so both start empty.
		srcharraylist = new ArrayList<Item>(normalarraylist);
		srcharraylist1 = new ArrayList<Item>(featuredarraylist);
		srchresultlist = new ArrayList<Item>();
		categoryArrayList = new ArrayList<Item>();
		countryarray = new ArrayList<String>();
		genderarray = new ArrayList<String>();

		// Touching the search bar moves it to the start, enables cancel, shows the close icon and
		// opens the keyboard. Returning false lets the touch reach other handlers too.
		rlay_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rlay_search.setGravity(Gravity.START);
				tv_cancel.setEnabled(true);
				edt_search.setFocusable(true);
				iv_close.setVisibility(View.VISIBLE);
				edt_search.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT);

				return false;
			}
		});

		edt_search.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				boolean handled = true;
				// Any editor action other than IME_NULL submits the search, resets paging and
				// list, and reloads both sections for the new text.
				if (actionId != EditorInfo.IME_NULL) {

					InputMethodManager inputManager = (InputMethodManager) NormalUser_HomePage.this
							.getSystemService(INPUT_METHOD_SERVICE);
					inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							0);

					// The submitted text is kept in sentSearch, so later pages of this search use
					// the same text even if the box is edited.
					sentSearch = edt_search.getText().toString();
					offset = 0;
					normalOffset = 0;
					resultlist.clear();
					normalHeaderAdded = false;
					resultlist.add(new SectionItem(
							getString(R.string.featureduserttl)));
					entryAdapter.notifyDataSetChanged();
					new get_normaluserdata().execute("");
					// Returning false reports the action as not consumed, so the editor's default
					// handling still runs.
					handled = false;
				}
				return handled;
			}
		});

		// Same bar state as the container's touch handler, but without forcing focus or the
		// keyboard.
		edt_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rlay_search.setGravity(Gravity.START);
				tv_cancel.setEnabled(true);
				edt_search.setFocusable(true);
				iv_close.setVisibility(View.VISIBLE);
				return false;
			}

		});

		edt_search
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Losing focus restores the hint and hides the cancel and close controls,
						// and gaining focus shows them again.
						if (!hasFocus) {

							edt_search.setHint("Search");
							tv_cancel.setEnabled(false);
							iv_close.setVisibility(View.INVISIBLE);
						} else {
							edt_search.setFocusable(true);
							tv_cancel.setEnabled(true);
							iv_close.setVisibility(View.VISIBLE);
						}
					}

				});

		featuredListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String usertype = "";
				// The list view puts one row before resultlist, so position - 1 indexes resultlist.
				// Rows past index featuredCount are counted as normal users. With featuredCount 3,
				// resultlist is [featured header, f1, f2, f3, normal header, n1, ...], so f3 at
				// index 3 is featured and n1 at index 5 is normal.
				if ((position - 1) > featuredCount) {
					usertype = "normal";
				} else {
					usertype = "featured";
				}
				Item item = resultlist.get(position - 1);
				// Section header rows are ignored, so only user rows open the details screen.
				if (!item.isSection()) {
					User user = (User) item;
					// The details screen receives the user's name, id and whether the row counted
					// as featured or normal.
					Intent intent = new Intent(getApplicationContext(),
							Normal_User_Details.class);
					intent.putExtra("Name", user.getName());
					intent.putExtra("id", user.getId());
					intent.putExtra("usertype", usertype);
					Log.e("=================", "===============" + position);
					startActivity(intent);
					InputMethodManager inputManager = (InputMethodManager) NormalUser_HomePage.this
							.getSystemService(INPUT_METHOD_SERVICE);

					inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
							0);

				}
			}
		});

		// The featured header is always the first entry of resultlist and every reset adds it
		// back, so the two load tasks only append after it.
		resultlist.add(new SectionItem(getString(R.string.featureduserttl)));
		entryAdapter = new EntryAdapter(getApplicationContext(), resultlist);
		featuredListView.setAdapter(entryAdapter);

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		// The side menu is 80% of the screen width, for example 864 px on a 1080 px wide display.
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = (int) (size.x * 0.8f);
		menu.setBehindWidth(width);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.drawer_layout);
		// The toggle is synced with Global.tgl_noti each time the menu opens, since the flag is
		// global and may change while this screen exists.
		menu.setOnOpenedListener(new OnOpenedListener() {
			@Override
			public void onOpened() {
				if (Global.tgl_noti) {
					tbtn_noti.setChecked(true);
				} else if (!Global.tgl_noti) {
					tbtn_noti.setChecked(false);
				}

			}
		});

		// Drawer rows are found through the activity after setMenu, and each one routes its clicks
		// to onClick.
		row = (TableRow) findViewById(R.id.tr_home);
		row.setOnClickListener(this);
		row_contact = (TableRow) findViewById(R.id.tr_contact_us);
		row_contact.setOnClickListener(this);
		row_about = (TableRow) findViewById(R.id.tr_about_us);
		row_about.setOnClickListener(this);
		row_share = (TableRow) findViewById(R.id.tr_share);
		row_share.setOnClickListener(this);
		row_help = (TableRow) findViewById(R.id.tr_help);
		row_help.setOnClickListener(this);
		row_twitter = (TableRow) findViewById(R.id.tr_twitter);
		row_twitter.setOnClickListener(this);

		row_notification = (TableRow) findViewById(R.id.tr_notification);
		row_notification.setOnClickListener(this);
		tbtn_noti = (ToggleButton) row_notification.findViewById(R.id.tbtn_noti);
		// The toggle starts in the stored global notification state.
		if (Global.tgl_noti) {
			tbtn_noti.setChecked(true);
		} else {
			tbtn_noti.setChecked(false);
		}

	}

	/**
	 * Builds an ad request that registers this device's Android ID as a test device and loads it
	 * into the banner. Any exception, for example from a missing ad view, is printed and ignored
	 * so the screen still opens.
	 */
	private void adViewload() {
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			String android_id = Secure.getString(getBaseContext()
					.getContentResolver(), Secure.ANDROID_ID);

			AdRequest adrequest = new AdRequest.Builder()
					.addTestDevice(android_id).build();
			mAdView.loadAd(adrequest);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		// Cancel clears the text, returns the bar to its centered idle look, hides the keyboard
		// and reloads the unsearched list from the first page.
		if (v == tv_cancel) {
			edt_search.setText("");
			rlay_search.setGravity(Gravity.CENTER);
			iv_close.setVisibility(View.INVISIBLE);
			tv_cancel.setEnabled(false);
			InputMethodManager inputManager = (InputMethodManager) NormalUser_HomePage.this
					.getSystemService(INPUT_METHOD_SERVICE);
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			sentSearch = "";
			offset = 0;
			normalOffset = 0;
			resultlist.clear();
			resultlist.add(new SectionItem(getString(R.string.featureduserttl)));
			normalHeaderAdded = false;
			entryAdapter.notifyDataSetChanged();
			new get_normaluserdata().execute("");
		}
		// The close icon only clears the text and reloads from the first page. The bar layout and
		// keyboard stay as they are.
		if (v == iv_close) {
			edt_search.setText("");
			sentSearch = "";
			offset = 0;
			normalOffset = 0;
			resultlist.clear();
			resultlist.add(new SectionItem(getString(R.string.featureduserttl)));
			normalHeaderAdded = false;
			entryAdapter.notifyDataSetChanged();
			new get_normaluserdata().execute("");
		}

		// The row flips the toggle and writes the new state to Global.tgl_noti, so the next
		// opening of the menu shows it.
		if (v == row_notification) {
			if (tbtn_noti.isChecked()) {
				tbtn_noti.setChecked(false);
				Global.tgl_noti = false;
			} else {
				tbtn_noti.setChecked(true);
				Global.tgl_noti = true;
			}
		}

		// Going home starts HomePage and finishes this activity instead of keeping it in the back
		// stack.
		if (v == row) {
			Intent intent = new Intent(getApplicationContext(), HomePage.class);
			startActivity(intent);
			finish();
			menu.toggle();

		}

		if (v == row_contact) {
			Intent intent = new Intent(getApplicationContext(),
					Contact_Us.class);
			startActivity(intent);
			menu.toggle();
		}
		if (v == row_about) {
			Intent intent = new Intent(getApplicationContext(), AboutUs.class);
			startActivity(intent);
			menu.toggle();
		}
		if (v == row_help) {
			Intent intent = new Intent(getApplicationContext(), HelpPage.class);
			startActivity(intent);
			menu.toggle();

		}

		// Shares a plain-text recommendation through the system chooser. Failures to start it are
		// ignored, and the menu is closed either way.
		if (v == row_share) {
			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT,
						"SnapchatFriends");
				String sAux = "\nLet me recommend you this application\n\n";
				sAux = sAux
						+ "https://play.google.com/store/apps/details?id=com.velronix \n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "choose one"));
			} catch (Exception e) {

			}
			menu.toggle();
		}

		if (v == row_twitter) {
			Intent viewIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://twitter.com/example_handle"));
			startActivity(viewIntent);
			menu.toggle();
		}
		// This header opens HomePage and finishes this screen, like the home row but without
		// closing the menu.
		if (v == famoususer) {
			Intent i = new Intent(getApplicationContext(), HomePage.class);
			startActivity(i);
			finish();
		}

		if (v == sidemenu) {
			menu.toggle();
		}
		if (v == plus) {
			Intent intent = new Intent(getApplicationContext(), Add_User.class);
			// REORDER_TO_FRONT brings an existing Add_User screen forward instead of stacking a
			// new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		}

		// Builds the filter dialog anew on each click: a Gender section with All, Male and Female,
		// then a Country section with All and a fixed list of countries.
		if (v == filter) {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.choose_category_alert);
			// The dialog has a transparent background and is sized to 80% × 50% of the screen,
			// for example 864 × 960 px on 1080 × 1920.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			Display display = getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			int width = (int) (size.x * 0.8f);
			int height = (int) (size.y * 0.5f);
			dialog.getWindow().setLayout(width, height);

			// The list is cleared first so repeated openings do not duplicate the entries.
			categoryArrayList.clear();
			genListView = (ListView) dialog.findViewById(R.id.list_category);
			categoryArrayList.add(new SectionItem(getString(R.string.gender)));
			categoryArrayList.add(new AlertItem(getString(R.string.all)));
			categoryArrayList.add(new AlertItem(getString(R.string.male)));
			categoryArrayList.add(new AlertItem(getString(R.string.female)));

			categoryArrayList
					.add(new SectionItem(getString(R.string.Country)));
			categoryArrayList.add(new AlertItem(getString(R.string.all)));
			categoryArrayList
					.add(new AlertItem(getString(R.string.SaudiArabia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Kuwait)));
			categoryArrayList.add(new AlertItem(getString(R.string.UnitedArabEmirates)));
			categoryArrayList.add(new AlertItem(getString(R.string.Qatar)));
			categoryArrayList.add(new AlertItem(getString(R.string.Bahrain)));
			categoryArrayList.add(new AlertItem(getString(R.string.Egypt)));
			categoryArrayList.add(new AlertItem(getString(R.string.Lebanon)));
			categoryArrayList.add(new AlertItem(getString(R.string.Morocco)));
			categoryArrayList.add(new AlertItem(getString(R.string.India)));
			categoryArrayList.add(new AlertItem(getString(R.string.Turkey)));
			categoryArrayList
					.add(new AlertItem(getString(R.string.Unitedstates)));
			categoryArrayList.add(new AlertItem(getString(R.string.France)));
			categoryArrayList.add(new AlertItem(getString(R.string.UnitedKingdom)));
			categoryArrayList.add(new AlertItem(getString(R.string.Yemen)));
			categoryArrayList.add(new AlertItem(getString(R.string.Algeria)));
			categoryArrayList.add(new AlertItem(getString(R.string.Australia)));
			categoryArrayList
					.add(new AlertItem(getString(R.string.Bangladesh)));
			categoryArrayList.add(new AlertItem(getString(R.string.Belgium)));
			categoryArrayList.add(new AlertItem(getString(R.string.Brazil)));
			categoryArrayList.add(new AlertItem(getString(R.string.Canada)));
			categoryArrayList.add(new AlertItem(getString(R.string.Colombia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Cuba)));
			categoryArrayList.add(new AlertItem(getString(R.string.Denmark)));
			categoryArrayList.add(new AlertItem(getString(R.string.HongKong)));
			categoryArrayList.add(new AlertItem(getString(R.string.Indonesia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Iran)));
			categoryArrayList.add(new AlertItem(getString(R.string.Iraq)));
			categoryArrayList.add(new AlertItem(getString(R.string.Italy)));
			categoryArrayList.add(new AlertItem(getString(R.string.Japan)));
			categoryArrayList.add(new AlertItem(getString(R.string.Jordan)));
			categoryArrayList.add(new AlertItem(getString(R.string.Kazakhstan)));
			categoryArrayList.add(new AlertItem(getString(R.string.Kenya)));
			categoryArrayList.add(new AlertItem(getString(R.string.KoreaS)));
			categoryArrayList.add(new AlertItem(getString(R.string.KoreaN)));
			categoryArrayList.add(new AlertItem(getString(R.string.Libya)));
			categoryArrayList.add(new AlertItem(getString(R.string.Malaysia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Maldives)));
			categoryArrayList.add(new AlertItem(getString(R.string.Mauritania)));
			categoryArrayList.add(new AlertItem(getString(R.string.Mexico)));
			categoryArrayList.add(new AlertItem(getString(R.string.Netherlands)));
			categoryArrayList.add(new AlertItem(getString(R.string.NewZealand)));
			categoryArrayList.add(new AlertItem(getString(R.string.Nigeria)));
			categoryArrayList.add(new AlertItem(getString(R.string.Norway)));
			categoryArrayList.add(new AlertItem(getString(R.string.Oman)));
			categoryArrayList.add(new AlertItem(getString(R.string.Palestine)));
			categoryArrayList.add(new AlertItem(getString(R.string.Pakistan)));
			categoryArrayList.add(new AlertItem(getString(R.string.Philippines)));
			categoryArrayList.add(new AlertItem(getString(R.string.Poland)));
			categoryArrayList.add(new AlertItem(getString(R.string.Portugal)));
			categoryArrayList.add(new AlertItem(getString(R.string.Russia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Singapore)));
			categoryArrayList.add(new AlertItem(getString(R.string.SouthAfrica)));
			categoryArrayList.add(new AlertItem(getString(R.string.Sudan)));
			categoryArrayList.add(new AlertItem(getString(R.string.Somalia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Spain)));
			categoryArrayList.add(new AlertItem(getString(R.string.Sweden)));
			categoryArrayList.add(new AlertItem(getString(R.string.Switzerland)));
			categoryArrayList.add(new AlertItem(getString(R.string.Syria)));
			categoryArrayList.add(new AlertItem(getString(R.string.Taiwan)));
			categoryArrayList.add(new AlertItem(getString(R.string.Tanzania)));
			categoryArrayList.add(new AlertItem(getString(R.string.Thailand)));
			categoryArrayList.add(new AlertItem(getString(R.string.Tunisia)));
			categoryArrayList.add(new AlertItem(getString(R.string.Uruguay)));
			categoryArrayList.add(new AlertItem(getString(R.string.Others)));

			// One adapter shows both sections, and setSelectedItem marks the row whose text
			// matches the current Global.normalselect.
			genderAdapter = new SingleListAdapter(getApplicationContext(),
					categoryArrayList);
			genListView.setAdapter(genderAdapter);
			// filter_data fetches the server's country list in the background. Its results go to
			// countrylist and countryarray, not to this dialog.
			new filter_data().execute("");
			genderAdapter.setSelectedItem(Global.normalselect);

			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}
			// A pick sets the single global filter, resets paging and the list, reloads both
			// sections, and closes the dialog after a delay.
			genListView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					select = position;
					TextView itemText = (TextView) view
							.findViewById(R.id.singleitemId);
					// Choosing All in either section clears the filter, so only one value, a
					// gender or a country, is ever sent at a time.
					if (getString(R.string.all).equals(itemText.getText().toString())) {
						Global.normalselect = "";
					} else {
						Global.normalselect = itemText.getText().toString();
					}
					genderarray.clear();
					offset = 0;
					normalOffset = 0;
					resultlist.clear();
					resultlist.add(new SectionItem(
							getString(R.string.featureduserttl)));
					normalHeaderAdded = false;
					entryAdapter.notifyDataSetChanged();
					new get_normaluserdata().execute("");
					// Close the dialog shortly after a selection
					final Timer t = new Timer();
					t.schedule(new TimerTask() {
						// Runs on the timer's thread after 1000 ms, and cancelling the timer ends
						// that thread.
						public void run() {
							dialog.dismiss();
							t.cancel();
						}
					}, 1000);
				}
			});
		}
	}

	/**
	 * Downloads one image from the URL in args[0] and decodes it into the shared bitmap field,
	 * then returns that field. If the download throws, the field keeps its earlier value.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			try {
				bitmap = BitmapFactory.decodeStream((InputStream) new URL(
						args[0]).getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap image) {
			// A null result gets a toast about a missing image or a network error.
			if (image == null) {
				Toast.makeText(NormalUser_HomePage.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();

			}
		}
	}

	/**
	 * Fetches the category list for non-famous users and appends each country name to countrylist,
	 * comma terminated, and to countryarray.
	 */
	class filter_data extends AsyncTask<String, Void, Boolean> {
		String response = "";

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			response = Webservice
					.get_response("https://www.backend.example/apps/snapchat/api/?action=category_list&is_famous=0");

			Log.e("--------------", "--------" + response);
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			try {
				// A null response skips parsing. A reply without country_list is caught below as a
				// JSONException.
				if (response != null) {
					JSONObject object = new JSONObject(response);

					JSONArray countryArray = object
							.getJSONArray("country_list");

					for (int i = 0; i < countryArray.length(); i++) {

						JSONObject subobj = countryArray.getJSONObject(i);
						String country = subobj.getString("country");
						// Entries accumulate across runs because neither countrylist nor
						// countryarray is reset here, for example "A,B," after two countries.
						countrylist = countrylist + country + ",";

						countryarray.add(country);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Loads one page of featured users from offset for the current search and filter, then starts
	 * get_subnormal for the normal section.
	 */
	class get_normaluserdata extends AsyncTask<String, Void, Boolean> {
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// fcheckavail restarts at zero so it counts only this batch's featured rows.
			fcheckavail = 0;
			// The dialog cannot be cancelled, so the screen is blocked until get_subnormal
			// dismisses it, or this task when its own request fails.
			pd1 = ProgressDialog.show(NormalUser_HomePage.this, "",
					"Loading", true, false);
			pd1.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// sentSearch, offset and Global.normalselect are read on the background thread when the
			// request is built.
			response = Webservice
					.get_response("https://www.backend.example/apps/snapchat/api/?action=famous_user&search="
							+ Webservice.encode(sentSearch)
							+ "&offset="
							+ offset
							+ "&filter="
							+ Webservice.encode(Global.normalselect));
			return null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// Without a reply get_subnormal does not run, so the dialog closes here.
			if (response == null) pd1.dismiss();

			try {
				if (response != null) {
					// A reply without a featured_user array throws a JSONException, which closes
					// the dialog and skips get_subnormal.
					JSONObject object = new JSONObject(response);

					JSONArray featuredArray = object
							.getJSONArray("featured_user");
					// A load from offset 0 follows a reset: the featured rows start anew.
					if (offset == 0) featuredarraylist.clear();

					// Each featured user goes both to the shown list and to featuredarraylist.
					for (int i = 0; i < featuredArray.length(); i++) {

						JSONObject subobj1 = featuredArray.getJSONObject(i);
						String uname = subobj1.getString("name");
						String imageurl = subobj1.getString("image_path");

						User featureduser = new User();
						featureduser.setName(uname);
						featureduser.setId(subobj1.getString("id"));
						featureduser.setImage(imageurl);

						resultlist.add(featureduser);
						featuredarraylist.add(featureduser);
						// offset grows by one per featured row, so after 20 rows the next request
						// starts at offset 20.
						offset++;
						fcheckavail = fcheckavail + 1;
					}
					// normalHeaderAdded makes sure the normal-user header is added only once after
					// each reset. Every reset path sets it back to false so the header returns.
					if (!normalHeaderAdded) {
						resultlist.add(new SectionItem(
								getString(R.string.normaluser)));
						normalHeaderAdded = true;
					}
					// Normal users are loaded next; that task closes the progress dialog
					new get_subnormal().execute("");

				} else if (Global.normalselect == "") {
					// Without a reply, an internet-problem toast is shown with its own background
					// and white text.
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.intrnt_prbl, Toast.LENGTH_LONG);
					View v = toast.getView();
					v.setBackgroundResource(R.color.bg_toast);
					TextView text = (TextView) v
							.findViewById(android.R.id.message);
					text.setTextColor(getResources().getColor(R.color.white));
					toast.show();
				}

				// Refreshes the list after the featured rows and header are in, before the normal
				// rows arrive.
				entryAdapter.notifyDataSetChanged();

			} catch (JSONException e1) {
				e1.printStackTrace();
				pd1.dismiss();
			}

		}
	}

	/**
	 * Loads one page of normal users from normalOffset with the same search and filter. It is
	 * started only by get_normaluserdata, after which it closes the shared dialog.
	 */
	class get_subnormal extends AsyncTask<String, Void, Boolean> {

		ProgressDialog pd ;
		String response = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// checkavail is set to zero on the background thread just before the request, so after
			// onPostExecute it holds this batch's row count, which onLastItemVisible reads.
			checkavail = 0;
			response = Webservice

					.get_response("https://www.backend.example/apps/snapchat/api/?action=famous_user&search="
							+ Webservice.encode(sentSearch)
							+ "&offset="
							+ normalOffset
							+ "&filter="
							+ Webservice.encode(Global.normalselect));
			return null;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// The dialog is closed before parsing, so it closes even if the reply is null or
			// malformed.
			pd1.dismiss();

			try {
				if (response != null) {
					JSONObject object = new JSONObject(response);
					// A reply without normal_user throws and is caught below, so the list is then
					// not refreshed here.
					JSONArray jsonArray = object.getJSONArray("normal_user");
					Log.e("normal_user", "normal_user");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject subobj = jsonArray.getJSONObject(i);
						String uname1 = subobj.getString("name");
						String imageurl1 = subobj.getString("image_path");

						User normaluser = new User();
						normaluser.setName(uname1);
						normaluser.setImage(imageurl1);
						normaluser.setId(subobj.getString("id"));
						resultlist.add(normaluser);
						normalarraylist.add(normaluser);
						// Normal users page with their own normalOffset, separate from the featured
						// offset.
						normalOffset = normalOffset + 1;
						checkavail = checkavail + 1;
					}
				} else if (Global.normalselect == "") {
					Toast toast = Toast.makeText(getApplicationContext(),
							R.string.intrnt_prbl, Toast.LENGTH_LONG);
					View v = toast.getView();
					v.setBackgroundResource(R.color.bg_toast);
					TextView text = (TextView) v
							.findViewById(android.R.id.message);
					text.setTextColor(getResources().getColor(R.color.white));
					toast.show();
				}

				// featuredCount is the number of featured users loaded so far. The item click
				// handler uses it to decide which rows are featured.
				featuredCount = featuredarraylist.size();

				// Shows the appended normal rows; the featured rows were already shown by the
				// previous task.
				entryAdapter.notifyDataSetChanged();
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

}

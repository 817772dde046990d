/*
 * Runs the home screen that lists famous users: a pull-to-refresh list filled page by page from a
 * web service, a search box, a category and country filter dialog, and a sliding side menu. When a
 * network is connected, each resume resets the paging state and runs get_data. get_data fetches
 * one page using sentSearch, offset and Global.selected and appends the users to arraylist, which
 * dataAdapter shows; scrolling to the last row runs it again until a short page arrives. Typing
 * only updates typedSearch, and an editor action copies it into sentSearch and restarts paging
 * from zero. The side menu's notification switch writes Global.tgl_noti, pushNotification
 * registers or unregisters with GCM to match it, and a static receiver shows incoming push
 * messages as alert dialogs.
 */
package com.velronix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.custom.SelectableRoundedImageView;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.share.Global;
import com.velronix.pushnotifications.CommonUtilities;
import com.velronix.pushnotifications.ServerUtilities;
import com.velronix.pushnotifications.WakeLocker;
import com.webservices.Webservice;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so the top buttons, the search views and every
 * side-menu row all route to the single onClick below.
 */
public class HomePage extends Activity implements View.OnClickListener {
	String category = "";
	/** The search text sent last: the list's pages are fetched for it. */
	String sentSearch = "";
	String gender = "";
	String id = "";
	CategoryAdapter adapter;
	CategoryAdapter dataAdapter;
	String categorylist;
	/**
	 * Static, so one receiver object serves every HomePage instance. Each broadcast reads the
	 * EXTRA_MESSAGE string into newMessage and shows it in an alert whose OK button only dismisses
	 * it. The wake lock is released right after show(), which returns without waiting for the user
	 * to answer.
	 */
	public static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			WakeLocker.acquire(context);
			Log.e("newmessas", "" + newMessage);

			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setMessage(newMessage);

			alert.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

			alert.show();

			WakeLocker.release();
		}
	};

	Dialog dialog;
	private InterstitialAd interstitial;
	/**
	 * Assigned in onCreate from the application's private preferences file; the background
	 * registration task in pushNotification reads user_name and user_email from it.
	 */
	public static SharedPreferences spref;
	private PullToRefreshListView mPullRefreshListView;
	ArrayList<User> arraylist;
	ArrayList<Item> catarraylist;
	LinearLayout lay_countrylist;
	List<String> catdemoarray;
	ListView listview, listView;
	TableRow row, row_contact, row_about, row_share, row_help, row_twitter,
			row_notification;
	RelativeLayout rlay_search;
	ImageButton ibtn_filter, ibtn_plus, ibtn_sidemenu;
	Bitmap bitmap;
	SelectableRoundedImageView userimage;
	RadioButton button;
	TextView famoususer, normaluser, name, view1, categoryname, tv_cancel,
	tv_error;
	public static SharedPreferences.Editor editor;
	EditText edt_search;
	ImageView iv_close;
	int arraylength;
	SlidingMenu menu;
	Display display;
	Point size;
	int checkeditem;
	boolean flag;
	LayoutInflater linf;
	CategoryAdapter dataAdapter1;
	String failed_message;
	String srch_funame, srch_fuimage;
	CategoryAdapter srchdataAdapter;
	View view;
	ToggleButton tbtn_noti;
	LinearLayout list_category;
	LinearLayout lay_row, lay_main;
	AsyncTask<Void, Void, Void> mRegisterTask;
	ArrayList<User> srcharraylist;
	SingleListAdapter catAdapter;
	RadioGroup rgrp_country;
	RadioGroup rgrp_gender;
	String selected;

	/**
	 * Live copy of the search box text, kept by the text watcher; it reaches the server only after
	 * an editor action copies it into sentSearch.
	 */
	String typedSearch = "";
	static String newMessage = null;
	boolean flag1 = false;
	/**
	 * Instance field, so each new HomePage starts at false and registers the shared receiver once
	 * for itself.
	 */
	boolean receiverRegistered;
	/**
	 * Count of users appended since the last reset, sent as the offset parameter, so it also marks
	 * where the next page starts. It is set back to zero on resume, on a new search and on a
	 * filter choice.
	 */
	int offset = 0;
	SingleListAdapter adapterdemo;
	/**
	 * Number of users in the page parsed last; the last-item listener compares it with 20 to tell
	 * a full page from a short one.
	 */
	int checkavail = 0;

	/**
	 * Order matters here. initview creates arraylist and listview, viewaction attaches listeners
	 * to listview, and showmenu assigns tbtn_noti, which onResume reads. Only after these steps is
	 * dataAdapter built over the still empty arraylist and set on the list.
	 */
	@SuppressLint("WrongViewCast")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_page);
		// The preferences must be open before onResume calls pushNotification, whose background
		// task reads the saved user name and email from spref.
		spref = getSharedPreferences(SanpFindApplication.TAG, MODE_PRIVATE);
		editor = spref.edit();
		offset = 0;
		String test = Locale.getDefault().getDisplayLanguage();
		Log.e("language", "language" + test);
		adViewload();
		initview();
		viewaction();

		showmenu();

		dataAdapter = new CategoryAdapter(getApplicationContext(),
				R.layout.home_each_row, arraylist);
		dataAdapter.setSelectedItem(Global.position);
		listview.setAdapter(dataAdapter);

	}

	/**
	 * Finds the views, makes this activity their click listener and creates the empty lists.
	 * listview is the inner ListView of the pull-to-refresh widget, so the adapter and item clicks
	 * are attached to it rather than to the wrapper.
	 */
	private void initview() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_user);
		famoususer = (TextView) findViewById(R.id.tv_famoususer);
		normaluser = (TextView) findViewById(R.id.tv_normaluser);
		ibtn_filter = (ImageButton) findViewById(R.id.ibtn_filter);
		ibtn_plus = (ImageButton) findViewById(R.id.ibtn_plus);
		ibtn_sidemenu = (ImageButton) findViewById(R.id.ibtn_sidemenu);
		edt_search = (EditText) findViewById(R.id.edt_search);
		rlay_search = (RelativeLayout) findViewById(R.id.rlay_search);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		iv_close = (ImageView) findViewById(R.id.iv_close);
		list_category = (LinearLayout) findViewById(R.id.list_category);
		lay_row = (LinearLayout) findViewById(R.id.lay_row);
		lay_main = (LinearLayout) findViewById(R.id.lay_main);

		linf = LayoutInflater.from(this);

		arraylist = new ArrayList<User>();
		catarraylist = new ArrayList<Item>();

		ibtn_filter.setOnClickListener(this);
		ibtn_plus.setOnClickListener(this);
		famoususer.setOnClickListener(this);
		normaluser.setOnClickListener(this);
		ibtn_sidemenu.setOnClickListener(this);
		edt_search.setOnClickListener(this);
		iv_close.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		ibtn_plus.setEnabled(true);
		id = getIntent().getStringExtra("id");
		listview = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// Example: after a 20-user page checkavail is 20, so get_data fetches the next
				// page starting at offset 20. After a 7-user page it is 7, so no request is sent
				// and the moreitems toast appears instead. An empty page leaves checkavail at 0,
				// and that case also requests again.
				boolean load = false;
				Log.e("checkavail", "checkavail" + checkavail);
				// A page of other than 20 items means the last page was reached
				if(checkavail!=0&&checkavail!=20) {
					load = true;
					Log.e("insidecheckavail", "checkavail" + checkavail);
				}
				if(load){
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					Toast.makeText(HomePage.this, R.string.moreitems, Toast.LENGTH_SHORT).show();
				}else{
					Log.e("onLastItemVisible", "onLastItemVisible"+checkavail);

					new get_data().execute("");
				}


			}
		});

		catdemoarray = new ArrayList<String>();
	}

	/**
	 * Runs on every return to this screen. pushNotification first re-checks push registration
	 * against Global.tgl_noti, and then the list is emptied. When a network is connected, offset
	 * and both search strings are reset, so get_data fetches the first page with only the filter
	 * in Global.selected applied. When offline, a toast with the bg_toast background and white
	 * text is shown and the list stays empty.
	 */
	@Override
	protected void onResume() {

		pushNotification();
		super.onResume();

		onCreate(null);

		arraylist.clear();
		dataAdapter.notifyDataSetChanged();

		if (isConnectingToInternet()) {
			offset = 0;
			typedSearch = "";
			sentSearch = "";
			new get_data().execute("");
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					R.string.intrnt_prbl, Toast.LENGTH_LONG);

			View view = toast.getView();

			view.setBackgroundResource(R.color.bg_toast);
			TextView text = (TextView) view.findViewById(android.R.id.message);
			text.setTextColor(getResources().getColor(R.color.white));

			toast.show();
		}
		// Keeps the side menu switch in step with Global.tgl_noti, which the notification row in
		// onClick writes.
		if (Global.tgl_noti == true) {
			tbtn_noti.setChecked(true);
		} else if (Global.tgl_noti == false) {
			tbtn_noti.setChecked(false);
		}

	}

	/**
	 * Wires the search bar and list behaviour; it must run after initview because it needs
	 * listview and the search views to exist.
	 */
	private void viewaction() {
		// Touching anywhere in the search bar moves its content to start gravity, enables cancel,
		// shows the clear icon and opens the keyboard on edt_search. Returning false lets the
		// touch continue to the views' own handling.
		rlay_search.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				rlay_search.setGravity(Gravity.START);
				tv_cancel.setEnabled(true);
				edt_search.setFocusable(true);
				iv_close.setVisibility(View.VISIBLE);
				edt_search.setFocusable(true);

				edt_search.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(edt_search,
						InputMethodManager.SHOW_IMPLICIT);

				return false;
			}
		});

		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {

				boolean handled = true;
				// Any IME action other than IME_NULL starts a new search from the first item,
				// using the text already copied into typedSearch. It returns false so the default
				// action still runs. IME_NULL is consumed without searching.
				if (actionId != EditorInfo.IME_NULL) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(InputMethodManager.SHOW_FORCED,
									0);
					handled = false;
					sentSearch = typedSearch;
					offset = 0;
					arraylist.clear();
					dataAdapter.notifyDataSetChanged();
					new get_data().execute("");
				}
				return handled;
			}
		});

		// Gives the same visual switch as touching the bar, without requesting the keyboard; false
		// is returned so the EditText still receives the touch.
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

		// Losing focus resets the hint, disables cancel and hides the clear icon. The typed text
		// and typedSearch are left as they are, so a later editor action still sends them.
		edt_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus == false) {

					edt_search.setHint("Search");
					tv_cancel.setEnabled(false);
					iv_close.setVisibility(View.INVISIBLE);
					edt_search.setFocusable(true);

				} else {
					edt_search.setFocusable(true);
					tv_cancel.setEnabled(true);
					iv_close.setVisibility(View.VISIBLE);
				}

			}
		});

		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Only mirrors the typed text into typedSearch. No request is sent, nor is the next
				// page fetched for it, until an editor action arrives.
				iv_close.setVisibility(View.VISIBLE);
				String searchString = edt_search.getText().toString();
				int textLength = searchString.length();
				if (textLength == 0) {
					typedSearch = "";
				} else {
					typedSearch = searchString;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});

		// Opens the detail screen for the tapped user with the name, list index and id read from
		// arraylist, then toggles the soft keyboard.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Positions are shifted by one because of the pull-to-refresh header
				Log.e("=================", "==============="
						+ arraylist.get(position - 1).getName());

				view.setSelected(true);
				flag = true;
				Intent intent = new Intent(getApplicationContext(),
						Famous_User_Details.class);
				// The "position" extra carries the list index: the row highlighted on return.
				intent.putExtra("Name", arraylist.get(position - 1).getName());
				intent.putExtra("position", position - 1);
				intent.putExtra("id", arraylist.get(position - 1).getId());
				startActivity(intent);

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(InputMethodManager.SHOW_FORCED,
								0);

			}
		});

	}

	/**
	 * Both heartbeat broadcasts go out first. GCMRegistrar then checks the device and the
	 * manifest, and throws when either check fails. The catch at the end only prints that error,
	 * and the rest of the method is skipped, so the receiver is not registered in that case.
	 */
	private void pushNotification() {

		Log.e("pushnotification", "pushnotification");
		getApplicationContext().sendBroadcast(
				new Intent("com.google.android.intent.action.GTALK_HEARTBEAT"));
		getApplicationContext().sendBroadcast(
				new Intent("com.google.android.intent.action.MCS_HEARTBEAT"));

		try {
			GCMRegistrar.checkDevice(this);

			GCMRegistrar.checkManifest(this);

			// Registered once per screen, so that each message shows once. onDestroy
			// unregisters it.
			if (!receiverRegistered) {
				registerReceiver(mHandleMessageReceiver, new IntentFilter(
						CommonUtilities.DISPLAY_MESSAGE_ACTION));
				receiverRegistered = true;
			}

			// Four cases depend on the registration id and Global.tgl_noti. With no id and
			// notifications off, the device is unregistered; with no id and notifications on,
			// registration starts with SENDER_ID. With an id and notifications off, it is
			// unregistered. With an id and notifications on, the id is sent to the server only if
			// GCMRegistrar does not yet record it as registered there.
			final String regId = GCMRegistrar.getRegistrationId(this);
			if (regId.equals("")) {

				if (Global.tgl_noti == false) {
					GCMRegistrar.unregister(this);
				} else {
					GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
				}

			} else {
				if (Global.tgl_noti == false) {
					GCMRegistrar.unregister(this);
				} else {
					if (!GCMRegistrar.isRegisteredOnServer(this)) {
						final Context context = this;
						// Passes user_name and user_email from spref, which are null when they
						// were never saved, together with regId to ServerUtilities.register off
						// the UI thread. The task clears its own field once it finishes.
						mRegisterTask = new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {

								Log.e("reg", "" + regId);
								ServerUtilities
										.register(context,
												spref.getString("user_name",
														null),
												spref.getString("user_email",
														null), regId);

								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								mRegisterTask = null;

							}

						};

						mRegisterTask.execute();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unregistering sits in a try because unregisterReceiver throws for a receiver this instance
	 * never registered, for example when the GCM checks failed first; the error is only logged.
	 */
	@Override
	protected void onDestroy() {

		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}

		super.onDestroy();
	}

	private Activity getDialog() {
		return null;
	}

	/**
	 * Devices with no phone radio (PHONE_TYPE_NONE) return the ANDROID_ID secure setting, and all
	 * others return the telephony device id.
	 */
	public String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String device;
		if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			device = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} else {
			device = tm.getDeviceId();
		}
		return device;
	}

	/**
	 * Requests a banner for the adView view, with the emulator marked as a test device. Any
	 * exception, such as one caused by a missing view, is printed and the screen continues without
	 * an ad.
	 */
	private void adViewload() {

		try {

			AdView adview = (AdView) findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			adview.loadAd(adRequest);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();

		}
	}

	private String getDeviceId_2() {
		return null;
	}

	/**
	 * Attaches the left sliding menu over the content and hooks up its rows. It also assigns
	 * tbtn_noti from the notification row, which onResume, the menu's open listener and onClick
	 * all read.
	 */
	private void showmenu() {
		/* SET MENU SCREEN */
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);

		/* Define behind view scroll width */
		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		// The menu takes 80% of the screen width, so a 1080-pixel-wide display gives 864 pixels.
		int width = (int) (size.x * 0.8f);
		menu.setBehindWidth(width);

		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.drawer_layout);
		// Each time the menu opens, the switch is reset from Global.tgl_noti so that it shows the
		// current setting.
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				if (Global.tgl_noti == true) {
					tbtn_noti.setChecked(true);
				} else if (Global.tgl_noti == false) {
					tbtn_noti.setChecked(false);
				}
			}
		});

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
	}

	/**
	 * The clicked view is matched by identity against the fields. Each if is tested on its own, so
	 * only the branch for the matching view runs.
	 */
	@Override
	public void onClick(View v) {
		// Clearing the text fires the text watcher, which empties typedSearch. onResume then
		// resets sentSearch and offset and reloads the first page without a search.
		if (v == tv_cancel) {

			edt_search.setText("");
			rlay_search.setGravity(Gravity.CENTER);
			iv_close.setVisibility(View.INVISIBLE);
			tv_cancel.setEnabled(false);
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			onResume();
		}
		// Does the same reset as cancel, but leaves the search bar layout and the cancel state as
		// they are.
		if (v == iv_close) {
			edt_search.setText("");
			onResume();
		}

		// Opens the normal-user list and finishes this screen, so the back key does not return
		// here.
		if (v == normaluser) {
			arraylist.clear();
			Intent intent = new Intent(getApplicationContext(),
					NormalUser_HomePage.class);
			startActivity(intent);
			finish();
		}

		// The dialog is sized from the size point, which is measured again here: a 1080 by 1920
		// display gives a dialog of 864 by 960. The progress dialog is shown and dismissed within
		// this same call.
		if (v == ibtn_filter) {
			final ProgressDialog pd = ProgressDialog.show(this, "", "Loading",
					true, false);
			pd.show();
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.choose_category_alert);
			display.getSize(size);

			int width = (int) (size.x * 0.8f);
			int height = (int) (size.y * 0.5f);
			dialog.getWindow().setLayout(width, height);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// The list is rebuilt on each opening. It holds a Category section header followed by
			// an all entry and the category names, then a Country section header with its own all
			// entry and the country names.
			catarraylist.clear();
			listView = (ListView) dialog.findViewById(R.id.list_category);

			catarraylist.add(new SectionItem(getString(R.string.Category)));
			catarraylist.add(new AlertItem(getString(R.string.all)));
			catarraylist.add(new AlertItem(getString(R.string.Sport)));
			catarraylist.add(new AlertItem(getString(R.string.Media)));
			catarraylist.add(new AlertItem(getString(R.string.Religion)));
			catarraylist.add(new AlertItem(getString(R.string.Socialmedia)));
			catarraylist.add(new AlertItem(getString(R.string.Loseweight)));
			catarraylist.add(new AlertItem(getString(R.string.Political)));
			catarraylist.add(new AlertItem(getString(R.string.Economy)));
			catarraylist.add(new AlertItem(getString(R.string.Actor)));
			catarraylist.add(new AlertItem(getString(R.string.Actress)));
			catarraylist.add(new AlertItem(getString(R.string.Musician)));
			catarraylist.add(new AlertItem(getString(R.string.Lifestyle)));
			catarraylist.add(new AlertItem(getString(R.string.Fashion)));
			catarraylist.add(new AlertItem(getString(R.string.Poet)));
			catarraylist.add(new AlertItem(getString(R.string.Director)));
			catarraylist.add(new AlertItem(getString(R.string.Cyclist)));
			catarraylist.add(new AlertItem(getString(R.string.Lawyer)));
			catarraylist.add(new AlertItem(getString(R.string.Interiordesign)));
			catarraylist.add(new AlertItem(getString(R.string.Comedy)));
			catarraylist.add(new AlertItem(getString(R.string.Chef)));
			catarraylist.add(new AlertItem(getString(R.string.Artist)));
			catarraylist.add(new AlertItem(getString(R.string.Architecture)));
			catarraylist.add(new AlertItem(getString(R.string.Businase)));
			catarraylist.add(new AlertItem(getString(R.string.Art)));
			catarraylist.add(new AlertItem(getString(R.string.Geek)));
			catarraylist.add(new AlertItem(getString(R.string.Designer)));
			catarraylist.add(new AlertItem(getString(R.string.Fun)));
			catarraylist.add(new AlertItem(getString(R.string.Technology)));
			catarraylist.add(new AlertItem(getString(R.string.Dairy)));
			catarraylist.add(new AlertItem(getString(R.string.Photographer)));
			catarraylist.add(new AlertItem(getString(R.string.Travel)));
			catarraylist.add(new AlertItem(getString(R.string.Health)));
			catarraylist.add(new AlertItem(getString(R.string.Beauty)));
			catarraylist.add(new AlertItem(getString(R.string.celebrity)));
			catarraylist.add(new AlertItem(getString(R.string.Company)));
			catarraylist.add(new AlertItem(getString(R.string.Events)));
			catarraylist.add(new AlertItem(getString(R.string.Others)));
			catarraylist.add(new SectionItem(getString(R.string.Country)));
			catarraylist.add(new AlertItem(getString(R.string.all)));
			catarraylist.add(new AlertItem(getString(R.string.SaudiArabia)));
			catarraylist.add(new AlertItem(getString(R.string.Kuwait)));
			catarraylist.add(new AlertItem(getString(R.string.UnitedArabEmirates)));
			catarraylist.add(new AlertItem(getString(R.string.Qatar)));
			catarraylist.add(new AlertItem(getString(R.string.Bahrain)));
			catarraylist.add(new AlertItem(getString(R.string.Egypt)));
			catarraylist.add(new AlertItem(getString(R.string.Lebanon)));
			catarraylist.add(new AlertItem(getString(R.string.Morocco)));
			catarraylist.add(new AlertItem(getString(R.string.India)));
			catarraylist.add(new AlertItem(getString(R.string.Turkey)));
			catarraylist.add(new AlertItem(getString(R.string.Unitedstates)));
			catarraylist.add(new AlertItem(getString(R.string.France)));
			catarraylist.add(new AlertItem(getString(R.string.UnitedKingdom)));
			catarraylist.add(new AlertItem(getString(R.string.Yemen)));
			catarraylist.add(new AlertItem(getString(R.string.Algeria)));
			catarraylist.add(new AlertItem(getString(R.string.Australia)));
			catarraylist.add(new AlertItem(getString(R.string.Bangladesh)));
			catarraylist.add(new AlertItem(getString(R.string.Belgium)));
			catarraylist.add(new AlertItem(getString(R.string.Brazil)));
			catarraylist.add(new AlertItem(getString(R.string.Canada)));
			catarraylist.add(new AlertItem(getString(R.string.Colombia)));
			catarraylist.add(new AlertItem(getString(R.string.Cuba)));
			catarraylist.add(new AlertItem(getString(R.string.Denmark)));
			catarraylist.add(new AlertItem(getString(R.string.HongKong)));
			catarraylist.add(new AlertItem(getString(R.string.Indonesia)));
			catarraylist.add(new AlertItem(getString(R.string.Iran)));
			catarraylist.add(new AlertItem(getString(R.string.Iraq)));
			catarraylist.add(new AlertItem(getString(R.string.Italy)));
			catarraylist.add(new AlertItem(getString(R.string.Japan)));
			catarraylist.add(new AlertItem(getString(R.string.Jordan)));
			catarraylist.add(new AlertItem(getString(R.string.Kazakhstan)));
			catarraylist.add(new AlertItem(getString(R.string.Kenya)));
			catarraylist.add(new AlertItem(getString(R.string.KoreaS)));
			catarraylist.add(new AlertItem(getString(R.string.KoreaN)));
			catarraylist.add(new AlertItem(getString(R.string.Libya)));
			catarraylist.add(new AlertItem(getString(R.string.Malaysia)));
			catarraylist.add(new AlertItem(getString(R.string.Maldives)));
			catarraylist.add(new AlertItem(getString(R.string.Mauritania)));
			catarraylist.add(new AlertItem(getString(R.string.Mexico)));
			catarraylist.add(new AlertItem(getString(R.string.Netherlands)));
			catarraylist.add(new AlertItem(getString(R.string.NewZealand)));
			catarraylist.add(new AlertItem(getString(R.string.Nigeria)));
			catarraylist.add(new AlertItem(getString(R.string.Norway)));
			catarraylist.add(new AlertItem(getString(R.string.Oman)));
			catarraylist.add(new AlertItem(getString(R.string.Palestine)));
			catarraylist.add(new AlertItem(getString(R.string.Pakistan)));
			catarraylist.add(new AlertItem(getString(R.string.Philippines)));
			catarraylist.add(new AlertItem(getString(R.string.Poland)));
			catarraylist.add(new AlertItem(getString(R.string.Portugal)));
			catarraylist.add(new AlertItem(getString(R.string.Russia)));
			catarraylist.add(new AlertItem(getString(R.string.Singapore)));
			catarraylist.add(new AlertItem(getString(R.string.SouthAfrica)));
			catarraylist.add(new AlertItem(getString(R.string.Sudan)));
			catarraylist.add(new AlertItem(getString(R.string.Somalia)));
			catarraylist.add(new AlertItem(getString(R.string.Spain)));
			catarraylist.add(new AlertItem(getString(R.string.Sweden)));
			catarraylist.add(new AlertItem(getString(R.string.Switzerland)));
			catarraylist.add(new AlertItem(getString(R.string.Syria)));
			catarraylist.add(new AlertItem(getString(R.string.Taiwan)));
			catarraylist.add(new AlertItem(getString(R.string.Tanzania)));
			catarraylist.add(new AlertItem(getString(R.string.Thailand)));
			catarraylist.add(new AlertItem(getString(R.string.Tunisia)));
			catarraylist.add(new AlertItem(getString(R.string.Uruguay)));
			catarraylist.add(new AlertItem(getString(R.string.Others)));

			adapterdemo = new SingleListAdapter(getApplicationContext(),
					catarraylist);
			listView.setAdapter(adapterdemo);
			// The adapter receives the current filter text, which is empty when all was chosen
			// last.
			adapterdemo.setSelectedItem(Global.selected);
			// Fetches the category names used by famous users in the background. The results go
			// into catdemoarray, not into this dialog's list.
			new filter_data().execute("");

			if (dialog.isShowing()) {
				dialog.cancel();
			} else {
				dialog.show();
			}

			// Reads the label of the tapped row. The all label maps to an empty Global.selected,
			// which sends an empty filter, and any other label is sent unchanged. The list is then
			// emptied and refetched from offset zero, keeping the current sentSearch.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					TextView txt = (TextView) view
							.findViewById(R.id.singleitemId);
					if (txt.getText().toString().equals(getString(R.string.all))) {
						Global.selected = "";
					} else {
						Global.selected = txt.getText().toString();
					}

					arraylist.clear();
					dataAdapter.notifyDataSetChanged();
					CheckBox ch = (CheckBox) view
							.findViewById(R.id.singleitemCheckBox);
					ch.setChecked(true);
					offset = 0;
					new get_data().execute("");
					// Close the dialog shortly after the selection is shown
					Timer t = new Timer();
					// The task runs once, after 1000 ms. Cancelling the timer inside the task ends
					// the timer once the dialog is dismissed.
					t.schedule(new TimerTask() {

						@Override
						public void run() {
							dialog.dismiss();
							t.cancel();
						}
					}, 1000);
					checkeditem = position;
					flag = true;
				}
			});
			pd.dismiss();
		}
		// REORDER_TO_FRONT brings an existing Add_User activity forward instead of stacking a new
		// copy.
		if (v == ibtn_plus) {
			Intent plusIntent = new Intent(getApplicationContext(),
					Add_User.class);
			plusIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(plusIntent);

		}

		// Opens or closes the side menu and syncs the switch, just as the open listener does.
		if (v == ibtn_sidemenu) {
			menu.toggle();
			if (Global.tgl_noti == true) {
				tbtn_noti.setChecked(true);
			} else if (Global.tgl_noti == false) {
				tbtn_noti.setChecked(false);
			}
		}

		// Closes the menu and starts a fresh HomePage on top of this one.
		if (v == row) {
			menu.toggle();
			Intent intent = new Intent(getApplicationContext(),
					HomePage.class);
			startActivity(intent);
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
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			menu.toggle();
		}

		// Offers a plain-text recommendation with a store link through a chooser. Any exception
		// while starting it is ignored, and the menu closes either way.
		if (v == row_share) {

			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "SnapchatFriends");
				String sAux = "\nLet me recommend you this application\n\n";
				sAux = sAux
						+ "https://play.google.com/store/apps/details?id=com.velronix\n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "choose one"));
			} catch (Exception e) {

			}
			menu.toggle();
		}

		// Opens the profile page with ACTION_VIEW, and then closes the menu.
		if (v == row_twitter) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/VelroNix"));
			startActivity(browserIntent);

			menu.toggle();
		}

		// Flips the switch and Global.tgl_noti together, then reruns pushNotification, which
		// registers when notifications are turned on and unregisters when they are turned off.
		if (v == row_notification) {

			if (tbtn_noti.isChecked() == true) {
				tbtn_noti.setChecked(false);
				Global.tgl_noti = false;
				pushNotification();
			} else {
				tbtn_noti.setChecked(true);
				Global.tgl_noti = true;
				pushNotification();
			}

		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED. It returns false when the service or
	 * its network list is missing or when no network is connected.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
		}
		return false;
	}

	/**
	 * Fetches one page of famous users for the search sent last, offset and Global.selected filter,
	 * then appends it to the list.
	 */
	class get_data extends AsyncTask<String, Void, Boolean> {

		ProgressDialog pd;
		/**
		 * Stays null when Webservice.get_response returns null, and onPostExecute treats that as a
		 * failed request.
		 */
		String response = "";
		int lastof;

		/**
		 * Shows an indeterminate progress dialog on the UI thread that cannot be cancelled;
		 * onPostExecute dismisses it.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog
					.show(HomePage.this, "", "Loading", true, false);
			pd.show();

		}

		/**
		 * Builds the query from sentSearch, offset and Global.selected as they stand when the task
		 * runs, with both text values passed through Webservice.encode. It always returns null,
		 * and onPostExecute reads only the response field.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			response = Webservice
					.get_response("https://api.backend.example/apps/snapchat/api/?action=famous_user111&search="
							+ Webservice.encode(sentSearch)
							+ "&offset="
							+ offset
							+ "&filter="
							+ Webservice.encode(Global.selected));
			Log.e("response", "response" + response);

			return null;
		}

		/**
		 * Each entry must carry name, image_path, category, country and id. A missing key throws
		 * JSONException and stops the loop at that entry. A null response shows the network toast
		 * only when no network is connected; otherwise nothing is shown.
		 */
		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			pd.dismiss();
			try {
				if (response != null) {

					JSONArray jsonArray = new JSONObject(response)
							.getJSONArray("famous_user");
					Global.arraylngt = jsonArray.length();
					// checkavail is reset before counting, so it reflects this page alone, while
					// offset keeps growing. Two 20-user pages leave offset at 40 and checkavail at
					// 20.
					checkavail=0;
					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject subobj = jsonArray.getJSONObject(i);
						String uname = subobj.getString("name");


						String imageurl = subobj.getString("image_path");

						String cate = subobj.getString("category");
						String country = subobj.getString("country");

						User user = new User();
						user.setName(uname);
						user.setImage(imageurl);
						user.setId(subobj.getString("id"));
						user.setCategory(cate);
						user.setCountry(country);
						arraylist.add(user);
						offset++;
						checkavail++;
					}
					dataAdapter.notifyDataSetChanged();

				} else {
					if (!isConnectingToInternet()) {

						Toast toast = Toast.makeText(getApplicationContext(),
								R.string.intrnt_prbl, Toast.LENGTH_LONG);

						View view = toast.getView();

						view.setBackgroundResource(R.color.bg_toast);
						TextView text = (TextView) view.findViewById(android.R.id.message);
						text.setTextColor(getResources().getColor(R.color.white));

						toast.show();
					}
				}
			} catch (JSONException e) {
				// If the JSON is malformed, the error is logged. Items already appended from this
				// response are kept and shown.
				e.printStackTrace();
				dataAdapter.notifyDataSetChanged();
			}
		}


		private boolean isProbablyArabic(String s) {
			for (int i = 0; i < s.length(); ) {
				int c = s.codePointAt(i);
				if (c >= 0x0600 && c <= 0x06E0)
					return true;
				i += Character.charCount(c);
			}
			return false;
		}

	}

	/**
	 * Loads the category names used by famous users and appends each one to catdemoarray. The
	 * array is never cleared, so each opening of the filter dialog adds the names again.
	 */
	class filter_data extends AsyncTask<String, Void, Boolean> {

		ProgressDialog pd;
		String response = "";

		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * The query is fixed, with is_famous set to 1 and no search or offset parameters.
		 */
		@Override
		protected Boolean doInBackground(String... params) {
			response = Webservice
					.get_response("https://api.backend.example/apps/snapchat/api/?action=category_list&is_famous=1");
			Log.e("--------------", "--------" + response);

			return null;
		}

		/**
		 * Only a non-null response is parsed. Malformed JSON or a missing category key is printed,
		 * and the names already added stay in catdemoarray.
		 */
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			try {
				if (response != null) {
					JSONArray categoryArray = new JSONObject(response)
							.getJSONArray("category_list");

					for (int i = 0; i < categoryArray.length(); i++) {

						JSONObject subobj = categoryArray.getJSONObject(i);
						String category = subobj.getString("category");

						categorylist = categorylist + category + ",";

						catdemoarray.add(category);

					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void show_alert() {
		View layout = linf.inflate(R.layout.alert_dialog_ok, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dialog = builder.create();
		dialog.setView(layout, 0, 0, 0, 0);
		dialog.show();

		Button action_yes = (Button) layout.findViewById(R.id.btn_dialog_yes);
		TextView action_txt = (TextView) layout
				.findViewById(R.id.txt_dialog_text);

		action_txt.setText(failed_message);

		action_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	private String md5(String android_id) {
		String myHash = "";
		try {
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");

			md5.update(android_id.getBytes());
			byte[] digest = md5.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : digest) {
				String hex = Integer.toHexString(b & 0xff);
				if (hex.length() < 2)
					hex = "0" + hex;
				sb.append(hex);
			}
			myHash = sb.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return myHash;
	}
}

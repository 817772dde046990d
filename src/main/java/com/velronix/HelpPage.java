/*
 * Help screen that plays a bundled video full screen with media controls, inside a left sliding
 * drawer. The drawer's rows go to other screens, share the app, open a fixed profile link, or flip
 * the notification flag kept in the static Global.tgl_noti. One onClick handles the side-menu
 * button and every row by comparing view identity. Navigation rows start their target, finish this
 * activity and toggle the drawer.
 */
package com.velronix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.ToggleButton;
import android.widget.VideoView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.share.Global;

public class HelpPage extends Activity implements View.OnClickListener {
	VideoView videoView;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	Display display;
	Point size;
	boolean pausing = false;
	MediaController mediaController;
	RelativeLayout header;
	ImageButton ibtn_sidemenu;
	SlidingMenu menu;
	MediaPlayer mediaPlayer;
	ToggleButton tbtn_noti;

	TableRow row, row_about, row_share, row_help, row_twitter, row_notification,
			row_contact;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_page);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;

		videoView = (VideoView) findViewById(R.id.videoview);
		// Sets the video to the full display size before the first layout, for example 1080 by
		// 1920 on a display of that size.
		videoView.getLayoutParams().width = width;
		videoView.getLayoutParams().height = height;
		ibtn_sidemenu = (ImageButton) findViewById(R.id.ibtn_sidemenu);
		ibtn_sidemenu.setOnClickListener(this);

		mediaController = new MediaController(this);
		mediaController.setAnchorView(videoView);
		// Builds an android.resource URI from the package name and the raw resource id, which
		// VideoView can play directly.
		String uriPath = "android.resource://" + getPackageName() + "/"
				+ R.raw.snapchat;
		videoView.setMediaController(mediaController);
		Uri uri = Uri.parse(uriPath);
		videoView.setVideoURI(uri);
		videoView.requestFocus();
		videoView.start();

		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		// The drawer takes 80 percent of the display width, so a 1080 px wide display gives (int)
		// 864.0 = 864 px.
		int menuwidth = (int) (size.x * 0.8f);
		menu.setBehindWidth(menuwidth);
		menu.setFadeDegree(0.7f);
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.drawer_layout);

		// Reapplies the static flag each time the drawer opens, so the toggle shows its current
		// value even if it changed while this screen stayed open.
		menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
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

		// Looked up inside row_notification rather than the whole window.
		tbtn_noti = (ToggleButton) row_notification
				.findViewById(R.id.tbtn_noti);

		// Same effect as setChecked(Global.tgl_noti).
		if (Global.tgl_noti == true) {
			tbtn_noti.setChecked(true);
		} else if (Global.tgl_noti == false) {
			tbtn_noti.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == ibtn_sidemenu) {
			// Pauses playback before toggling the drawer, so the video stops while the menu is
			// showing.
			videoView.pause();
			menu.toggle();
		}

		// Flips the toggle and the static flag together, keeping them in step.
		if (v == row_notification) {
			if (tbtn_noti.isChecked()) {
				tbtn_noti.setChecked(false);
				Global.tgl_noti = false;
			} else {
				tbtn_noti.setChecked(true);
				Global.tgl_noti = true;
			}
		}
		// Each navigation row starts its target, finishes this screen, then closes the drawer.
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
			finish();
			menu.toggle();
		}
		if (v == row_about) {
			Intent intent = new Intent(getApplicationContext(), AboutUs.class);
			startActivity(intent);
			finish();
			menu.toggle();
		}
		// Starts a new HelpPage and finishes this one, so its onCreate plays the video again from
		// the beginning.
		if (v == row_help) {
			Intent intent = new Intent(getApplicationContext(), HelpPage.class);
			startActivity(intent);
			finish();
			menu.toggle();
		}
		// Exceptions while sharing are ignored, and the screen finishes either way.
		if (v == row_share) {
			try {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "SnapchatFriends");
				String sAux = "\nLet me recommend you this application\n\n";
				sAux = sAux
						+ "https://play.google.com/store/apps/details?id=com.velronix \n\n";
				i.putExtra(Intent.EXTRA_TEXT, sAux);
				startActivity(Intent.createChooser(i, "choose one"));
			} catch (Exception e) {
			}
			finish();
			menu.toggle();
		}
		// Opens a fixed profile URL in whichever app handles it.
		if (v == row_twitter) {
			Intent viewIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://twitter.com/example_app"));
			startActivity(viewIntent);
			finish();
			menu.toggle();
		}
	}
}

/*
 * Shows one featured user's profile, fetched by the id passed in the launching intent. onCreate
 * binds the views, loads a banner ad, wires the link, copy, share and back handlers, stores the
 * intent's name and position in Global, then starts userdetails. That task shows a blocking
 * progress dialog, fetches the JSON detail response off the main thread, copies its fields into
 * this activity's string fields and text views, and then starts LoadImage. LoadImage downloads the
 * profile picture, shows it in the rounded image view and sets a blurred copy as the background of
 * lay_main.
 */
package com.velronix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.custom.ConvolutionMatrix;
import com.custom.SelectableRoundedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.share.Global;
import com.webservices.Webservice;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class Famous_User_Details extends Activity {

	TextView tv_name, tv_gender, tv_about, tv_instagram, tv_username,
			tv_twitt_username, tv_country;
	SelectableRoundedImageView civ_userimage;
	LinearLayout layout;
	LayoutInflater linf;
	LinearLayout lay_back, lay_insta, lay_main;
	ImageView iv_loca_pin;
	ImageButton ibtn_copy;
	ImageView iv_share;
	Display display;
	Point size;
	RelativeLayout rlay_main;

	/**
	 * These are filled in userdetails.onPostExecute. Until then username, twitt_username and
	 * instagram are null, so a link tapped early ends in the text "null", since Java string
	 * concatenation turns null into that word.
	 */
	String id, name, username, about, uname, gender, twitt_username,
			instagram, country, uimage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.famous_user_details);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_about = (TextView) findViewById(R.id.tv_about);
		tv_instagram = (TextView) findViewById(R.id.tv_instagram);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_twitt_username = (TextView) findViewById(R.id.tv_twitt_username);
		tv_country = (TextView) findViewById(R.id.tv_country);
		// layout and lay_main are bound to the same R.id.lay_main view, so the blurred background
		// that LoadImage sets through layout lands on lay_main.
		layout = (LinearLayout) findViewById(R.id.lay_main);
		civ_userimage = (SelectableRoundedImageView) findViewById(R.id.civ_userimage);
		iv_loca_pin = (ImageView) findViewById(R.id.iv_loca_pin);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		lay_insta = (LinearLayout) findViewById(R.id.lay_insta);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		lay_main = (LinearLayout) findViewById(R.id.lay_main);

		linf = LayoutInflater.from(this);
		adViewload();

		display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		lay_main.setAlpha(100);

		// Lets the about text scroll inside its view when it is longer than the space the layout
		// gives it.
		tv_about.setMovementMethod(new ScrollingMovementMethod());

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		lay_insta.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The instagram field comes from the response's "speciallity" key, so this link
				// appends that value to the host path.
				Intent instaIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://instagram.com/" + instagram));
				startActivity(instaIntent);
			}

			private boolean isIntentAvailable(Context ctx, Intent intent) {
				final PackageManager packageManager = ctx.getPackageManager();
				List<ResolveInfo> list = packageManager.queryIntentActivities(
						intent, PackageManager.MATCH_DEFAULT_ONLY);
				return list.size() > 0;
			}
		});

		tv_twitt_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://twitter.com/" + twitt_username));
				startActivity(twitterIntent);

			}
		});

		tv_username.setOnClickListener(new View.OnClickListener() {

			@SuppressLint({ "NewApi", "DefaultLocale" })
			@Override
			public void onClick(View v) {
				// Copy the username, then open the profile
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies whatever tv_username currently shows, which matches the username field
				// only after the details have loaded.
				ClipData clip = ClipData.newPlainText("label",
						tv_username.getText().toString());
				clipboard.setPrimaryClip(clip);

				Intent profileIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://snapchat.com/add/" + username));
				startActivity(profileIntent);

			}
		});

		lay_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting HomePage and then finishing removes this screen from the back stack, so
				// Back from HomePage does not return here.
				Intent backIntent = new Intent(getApplicationContext(),
						HomePage.class);
				startActivity(backIntent);
				finish();
			}
		});

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("Name");
		// Position defaults to 1000 when the extra is absent. Both values go into static Global
		// fields, so any class can read them after this screen opens.
		int pos = intent.getIntExtra("position", 1000);
		Global.id = name;
		Global.position = pos;

		iv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_SUBJECT, "SnapchatFriends");

					// Uses name from the intent extra, not uname from the response, so the shared
					// name can differ from the one on screen.
					String sAux = "Name:" + name + "   UserName:" + username;
					sAux = sAux
							+ "         https://play.google.com/store/apps/details?id=com.velronix";
					i.putExtra(Intent.EXTRA_TEXT, sAux);

					startActivity(Intent.createChooser(i, "choose one"));
				} catch (Exception e) {
				}
			}
		});

		// Runs last because doInBackground reads the id field, which is only set from the intent a
		// few lines above.
		new userdetails().execute("");

	}

	private String getDeviceId_2() {
		return null;
	}

	private void show_alert() {

		new AlertDialog.Builder(this)
				.setMessage(R.string.copymsg)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * Downloads the bitmap at the given URL in the background, then on the main thread shows it
	 * and builds the blurred background.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... args) {
			// try-with-resources closes the stream. A bad URL, a network error or a failed cast
			// leaves bitmap null, and decodeStream itself returns null for data it cannot decode.
			try (InputStream in = (InputStream) new URL(args[0]).getContent()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(Bitmap image) {
			// Without a picture the screen keeps its plain background.
			if (image == null) {
				return;
			}
			// The blurred copy becomes the background, while the unmodified bitmap goes into the
			// rounded view.
			Bitmap blurredimg = applyGaussianBlur(image);
			BitmapDrawable blurbackground = new BitmapDrawable(blurredimg);
			layout.setBackgroundDrawable(blurbackground);

			civ_userimage.setImageBitmap(image);
		}

		private Bitmap applyGaussianBlur(Bitmap background) {

			// A 3x3 kernel that weights the centre 4, the edges 2 and the corners 1, for a total
			// of 16. Factor 150 and Offset 30 are handed to ConvolutionMatrix as they are.
			double[][] gaussianBlurConfig = new double[][] { { 1, 2, 1 },
					{ 2, 4, 2 }, { 1, 2, 1 } };
			ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
			convMatrix.applyConfig(gaussianBlurConfig);
			convMatrix.Factor = 150;
			convMatrix.Offset = 30;
			return ConvolutionMatrix
					.computeConvolution3x3(background, convMatrix);
		}
	}

	/**
	 * Any exception while finding the ad view or loading the request is printed and swallowed, so
	 * the rest of onCreate still runs.
	 */
	private void adViewload() {
		try {
			AdView adView = (AdView) findViewById(R.id.adView);

			String android_id = Settings.Secure.getString(this.getBaseContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);

			AdRequest adRequest = new AdRequest.Builder().addTestDevice(
					android_id).build();
			adView.loadAd(adRequest);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Fetches the user's details. Its only result is the response string field, which
	 * doInBackground writes and onPostExecute reads.
	 */
	class userdetails extends AsyncTask<String, Void, Boolean> {
		String response = "";
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// An indeterminate dialog that cannot be cancelled, so the user waits until
			// onPostExecute dismisses it.
			pd = ProgressDialog.show(Famous_User_Details.this, "", "Loading",
					true, false);
			pd.show();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			// The network call runs on the worker thread. If the intent had no "id" extra, the
			// query ends in "null".
			response = Webservice
					.get_response("https://www.api-host.example/apps/snapchat/api/?action=famous_user_detail&f_id="
							+ id);

			System.out.println("response" + response);
			// The Boolean result is not read; onPostExecute works only from the response field.
			return null;

		}

		@Override
		protected void onPostExecute(Boolean value) {

			super.onPostExecute(value);
			try {

				// All eight getString calls run before any setText. A missing "user_details"
				// object or key throws, skips every view update and the image load, and jumps to
				// the catch.
				JSONObject reader = new JSONObject(response);

				JSONObject subobj = reader.getJSONObject("user_details");
				uname = subobj.getString("name");
				username = subobj.getString("username");
				about = subobj.getString("about");
				gender = subobj.getString("gender");
				twitt_username = subobj.getString("twitter_username");
				instagram = subobj.getString("speciallity");
				country = subobj.getString("country");
				uimage = subobj.getString("image_path");

				Log.e("---------------------", "-----------------" + username);

				tv_name.setText(uname);
				tv_country.setText(country);
				tv_gender.setText("(" + gender + ")");
				tv_about.setText(about);
				tv_username.setText(username);
				tv_twitt_username.setText(twitt_username);
				tv_instagram.setText(instagram);

				// The image download starts only after the detail response has been parsed,
				// because image_path comes from that response.
				new LoadImage().execute(uimage);

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Error", e.toString());
			}
			// Placed after the try/catch so the dialog closes whether or not parsing succeeded.
			pd.dismiss();
		}
	}

}

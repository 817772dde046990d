/*
 * Shows one user's profile: onCreate reads the id, name and user type from the launching intent
 * and starts userdetails, which fetches the profile off the main thread and fills the text views
 * in onPostExecute. That step then starts LoadImage with the returned image path, which downloads
 * the picture, shows it in the round view and sets a blurred copy as the page background. Fields
 * such as username are written only after the response is parsed, so the username tap and share
 * buttons see null until then.
 */
package com.velronix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.ConvolutionMatrix;
import com.custom.SelectableRoundedImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.webservices.Webservice;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class Normal_User_Details extends Activity{

	SelectableRoundedImageView civ_userimage;
	/**
	 * id, name and usertype come from intent extras, while uname, username, age, bio, country and
	 * uimage come from the server's user_details object, so name and uname can differ.
	 */
	String id,name,usertype,uname,bio,country,uimage,age,username;
	TextView tv_name,tv_username,tv_country,tv_bio,tv_age;
	Display display;
	Point size;
	ImageView iv_loca_pin,iv_share;
	LinearLayout lay_back, lay_main;
	LinearLayout layout;
	ImageButton ibtn_copy;
	LayoutInflater linf;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_user_details);
		
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_country = (TextView) findViewById(R.id.tv_country);
		tv_bio = (TextView) findViewById(R.id.tv_bio);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		// layout and lay_main look up the same id, so both refer to one view; LoadImage sets the
		// blurred background through layout.
		layout = (LinearLayout) findViewById(R.id.lay_main);
		civ_userimage = (SelectableRoundedImageView) findViewById(R.id.civ_userimage);
		iv_loca_pin = (ImageView) findViewById(R.id.iv_loca_pin);
		lay_back = (LinearLayout) findViewById(R.id.lay_back);
		lay_main = (LinearLayout) findViewById(R.id.lay_main);
		linf = LayoutInflater.from(this);
		adViewload();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		
        display = getWindowManager().getDefaultDisplay();
		size = new Point();
		display.getSize(size);
		
		tv_bio.setMovementMethod(new ScrollingMovementMethod());
				tv_username.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Copy the username, then open the profile on Snapchat
				ClipboardManager clipboard = (ClipboardManager) 
		                  getSystemService(CLIPBOARD_SERVICE); 
				ClipData clip = ClipData.newPlainText("label",
						tv_username.getText().toString());
		          clipboard.setPrimaryClip(clip);
		          
				  // The clipboard gets the text shown in tv_username, while the URL uses the
				  // username field; before userdetails has run, the URL ends in the text null.
				  Intent profileIntent = new Intent(
				Intent.ACTION_VIEW, Uri.parse("https://snapchat.com/add/"+username));

		startActivity(profileIntent);
				
				
				}
				});
		
		Intent intent = getIntent();
		// getStringExtra gives null for a missing key, and usertype must be present because
		// doInBackground calls equalsIgnoreCase on it.
		id = intent.getStringExtra("id");
		name = intent.getStringExtra("Name");
		usertype = intent.getStringExtra("usertype");
		Log.e("iiiiiiiiiiiiiiddddddd", "iiiiiiiddddddddddd"+id);
		// Started only after id and usertype are set, since doInBackground reads both to build the
		// request URL.
		new userdetails().execute("");
		
		lay_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), NormalUser_HomePage.class);
				i.putExtra("id", "id");
				startActivity(i);
				finish();
			}
		});
		
		iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Any failure while building or starting the share chooser is caught and dropped,
				 // so the tap then does nothing.
				 try{
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT,
								"SnapchatFriends");
						// String concatenation turns an unset name or username into the text null.
						String sAux = "Name:"+name+"   UserName:"+username;
					
							sAux = sAux
								+ "        https://play.google.com/store/apps/details?id=com.velronix";
						i.putExtra(Intent.EXTRA_TEXT, sAux);
						startActivity(Intent.createChooser(i, "choose one"));
					
					}catch (Exception e) {
						}
			}
		});
	}
	
	/**
	 * A missing ad view or failed request is caught and printed, so the screen still opens without
	 * the banner.
	 */
	private void adViewload()
	{
		try
		{
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(
				Settings.Secure.getString(this.getBaseContext()
						.getContentResolver(), Settings.Secure.ANDROID_ID))
				.build();
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
		}
		catch (Exception e) {
		e.printStackTrace();
		}
	}
	
	private String getDeviceId_2() {
		return null;
	}
	
	private void show_alert() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this);
		builder.setMessage(R.string.copymsg).setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();
					}
				});
		
		builder.show();
	}

	/**
	 * Downloads the bitmap at args[0] in the background; a failed download or decode leaves bitmap
	 * null, which onPostExecute treats as no picture.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		Bitmap bitmap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		@Override
		protected Bitmap doInBackground(String... args) {
			// try-with-resources closes the stream even when decoding throws, and decodeStream
			// returns null for data it cannot decode.
			try (InputStream in = (InputStream)new URL(args[0]).getContent()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap image) {
			// Without a picture the screen keeps its plain background.
			if (image == null) {
				return;
			}
			Bitmap blurredImg = applyGaussianBlur(image);
			BitmapDrawable blurbackground = new BitmapDrawable(blurredImg);
			layout.setBackgroundDrawable(blurbackground);

			civ_userimage.setImageBitmap(image);
			
			
		}
		private Bitmap applyGaussianBlur(Bitmap bgBmp) {
			// The weights sum to 16 with the centre counting 4, edge neighbours 2 and corners 1,
			// so each pixel is mixed mostly with itself and its nearest neighbours.
			double[][] gaussianBlurConfig = new double[][] {
				{ 1, 2, 1 }, 
				{ 2, 4, 2 }, 
				{ 1, 2, 1 }
			};
			final ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
			convMatrix.applyConfig(gaussianBlurConfig);
			convMatrix.Factor = 150;
			convMatrix.Offset = 30;
			return ConvolutionMatrix.computeConvolution3x3(bgBmp, convMatrix);
		}
	}
	/**
	 * Shows a blocking progress dialog, fetches the details in doInBackground and parses them in
	 * onPostExecute; the raw text travels in the response field, and the Boolean result is always
	 * null.
	 */
	class userdetails extends AsyncTask< String,Void, Boolean>
	{
		ProgressDialog pd;
		String response="";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			pd = ProgressDialog.show(Normal_User_Details.this, "", "Loading", true, false);
			pd.show();
		}
		@Override
		protected Boolean doInBackground(String... params) {
		    // A usertype of normal in any letter case selects normal_user_detail; any other value
		    // requests featured_user_detail for the same id.
		    if(usertype.equalsIgnoreCase("normal"))
		    {
			  response = Webservice.get_response("https://www.appbackend.example/apps/snapchat/api/?action=normal_user_detail&n_id="+id);
		    }
		    else
		    {
		    	response = Webservice.get_response("https://www.appbackend.example/apps/snapchat/api/?action=featured_user_detail&n_id="+id);

		    }
			
			Log.e("\\\\\\\\\\\\\\\\\\\\\\", "response"+response);
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Boolean result) 
		{
			super.onPostExecute(result);
			try 
			{
				// If the response is not JSON or lacks user_details or any of its seven keys,
				// getString throws before any setText, so no view changes and the error is only
				// logged.
				JSONObject obj=new JSONObject(response);
				JSONObject subobj=obj.getJSONObject("user_details");
				uname =subobj.getString("name");
				username =subobj.getString("username");
				age = subobj.getString("age");
				bio =subobj.getString("bio");
				country =subobj.getString("country");
				String city =subobj.getString("city");
				uimage =subobj.getString("image_path");
				Log.e("*********************", "-----------------"+username);
				tv_name.setText(uname);
				// Shown as city,country, for example Paris,France, with no space after the comma.
				tv_country.setText(city+","+country);
				tv_bio.setText(bio);
				tv_username.setText(username);
				
				new LoadImage().execute(uimage);
				
			}
			catch (Exception e) 
			{	
				e.printStackTrace();
				Log.e("Error",e.toString());	
			}
			// Outside the try, so the dialog is dismissed whether or not parsing worked.
			pd.dismiss();
		}
	}
	
}

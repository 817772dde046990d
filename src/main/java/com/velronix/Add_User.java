/*
 * Checks that name and username are filled, then sends every form value as a percent-encoded query
 * parameter in one GET to the backend. The add_user task runs that request on a background thread
 * behind a dialog. On a non-null reply, onPostExecute saves the name and e-mail through the static
 * HomePage.editor, so that editor must already exist by then.
 */
package com.velronix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.webservices.Webservice;

/**
 * Form that adds a normal user to the backend. The name and e-mail are kept for push
 * registration.
 */
public class Add_User extends Activity implements View.OnClickListener {
	EditText edt_name, edt_username, edt_email, edt_age, edt_country, edt_city, edt_bio;
	RadioGroup rgrp_gender;
	/**
	 * Read on each click and kept here, so onPostExecute stores the values that were sent, not
	 * what the fields hold when the reply comes.
	 */
	String name, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_user);
		edt_name = (EditText) findViewById(R.id.edt_name);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_email = (EditText) findViewById(R.id.edt_email);
		edt_age = (EditText) findViewById(R.id.edt_age);
		edt_country = (EditText) findViewById(R.id.edt_country);
		edt_city = (EditText) findViewById(R.id.edt_city);
		edt_bio = (EditText) findViewById(R.id.edt_bio);
		rgrp_gender = (RadioGroup) findViewById(R.id.rgrp_gender);
		findViewById(R.id.btn_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		name = edt_name.getText().toString().trim();
		email = edt_email.getText().toString().trim();
		// Only name and username are required; empty age, e-mail, country, city or bio are sent as
		// empty values.
		if (name.length() == 0) {
			Toast.makeText(this, R.string.enter_name, Toast.LENGTH_SHORT).show();
		} else if (edt_username.getText().toString().trim().length() == 0) {
			Toast.makeText(this, R.string.enter_username, Toast.LENGTH_SHORT).show();
		} else {
			RadioButton gender = (RadioButton) findViewById(rgrp_gender.getCheckedRadioButtonId());
			// Each value goes through Webservice.encode, so "Sur & Nizwa" stays one city instead
			// of starting a new parameter at the &.
			new add_user().execute("https://www.appbackend.example/apps/snapchat/api/?action=add_user"
					+ "&name=" + Webservice.encode(name)
					+ "&username=" + Webservice.encode(edt_username.getText().toString().trim())
					+ "&email=" + Webservice.encode(email)
					+ "&age=" + Webservice.encode(edt_age.getText().toString().trim())
					+ "&gender=" + Webservice.encode(gender.getText().toString())
					+ "&country=" + Webservice.encode(edt_country.getText().toString().trim())
					+ "&city=" + Webservice.encode(edt_city.getText().toString().trim())
					+ "&bio=" + Webservice.encode(edt_bio.getText().toString().trim()));
		}
	}

	/**
	 * Sends the form behind a blocking dialog. On a reply the name and e-mail are stored and the
	 * form closes; with none the connection message shows.
	 */
	class add_user extends AsyncTask<String, Void, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Indeterminate and not cancelable, so the form can't be submitted again while the
			// request is running.
			pd = ProgressDialog.show(Add_User.this, "", "Loading", true, false);
		}

		@Override
		protected String doInBackground(String... params) {
			return Webservice.get_response(params[0]);
		}

		@Override
		protected void onPostExecute(String response) {
			super.onPostExecute(response);
			pd.dismiss();
			// Any non-null body counts as success without being read, so only a failed request
			// keeps the form open.
			if (response != null) {
				HomePage.editor.putString("user_name", name);
				HomePage.editor.putString("user_email", email);
				HomePage.editor.commit();
				Toast.makeText(Add_User.this, R.string.user_added, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(Add_User.this, R.string.intrnt_prbl, Toast.LENGTH_LONG).show();
			}
		}
	}
}

/*
 * Shows the terms screen and reports the user's choice to the caller as a result code. onCreate
 * either opens the terms page through UICommonUtils.showTerms when the show-terms extra is true,
 * or calls init, which styles the text and four buttons with one typeface and wires their clicks.
 * Accept stores the acceptance flag and the version name from the launching intent in the default
 * preferences and finishes with 998. Decline finishes with 997 and writes nothing.
 */
package com.mivera.android.activity.sb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivera.android.R;
import com.mivera.android.util.UICommonUtils;

public class TermsActivity extends Activity {

	/**
	 * Version string from the launching intent, null when the extra is absent; it is saved as
	 * version.name on accept.
	 */
	private String mVersion;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Set content view
		setContentView(R.layout.activity_terms);

		Intent intent = getIntent();
		mVersion = intent.getStringExtra("extra.app.version");
		boolean showTerms = intent.getBooleanExtra("extra.show.terms", false);
		// When the terms page is shown, init is skipped, so the layout's buttons get no listeners
		// or typeface.
		if (showTerms) {
			UICommonUtils.showTerms(this, "http://www.vendor.example/legal/terms.html");
		} else {
			init();
		}
	}

	private void init() {

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// load Font type
		String font = "fonts/futura.ttf";
		// Created once and shared by the text view and all four buttons.
		Typeface tf = getTypeface(font);

		// Init TextView
		TextView textView = (TextView) findViewById(R.id.textview_terms);
		textView.setTypeface(tf);
		textView.setText(getString(R.string.eula_text));

		// Terms and Conditions Button
		Button buttonTerms = (Button) findViewById(R.id.button_terms);
		buttonTerms.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UICommonUtils.showTerms(TermsActivity.this, "http://www.vendor.example/legal/terms.html");
			}
		});
		buttonTerms.setTypeface(tf);

		// Privacy Button
		Button buttonPrivacy = (Button) findViewById(R.id.button_privacy);
		buttonPrivacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UICommonUtils.showTerms(TermsActivity.this, "http://www.vendor.example/legal/privacy.html");
			}
		});
		buttonPrivacy.setTypeface(tf);

		// Accept Button
		Button buttonAccept = (Button) findViewById(R.id.button_accept);

		buttonAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// commit writes synchronously, so the flag and version are stored before the
				// activity finishes.
				prefs.edit().putBoolean("eula.accepted", true).putString("version.name", mVersion).commit();
				// SyncBaseActivity's request-3 handler treats 998 as accepted and shows a toast.
				setResult(998, new Intent());
				finish();
			}
		});
		buttonAccept.setTypeface(tf);

		// Decline Button
		Button buttonDecline = (Button) findViewById(R.id.button_decline);
		buttonDecline.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Preferences stay untouched; SyncBaseActivity's request-3 handler finishes on any
				// code other than 998, this one included.
				setResult(997, new Intent());
				finish();
			}
		});
		buttonDecline.setTypeface(tf);

	}

	public Typeface getTypeface(String ttf) {
		return Typeface.createFromAsset(getAssets(), ttf);
	}
}

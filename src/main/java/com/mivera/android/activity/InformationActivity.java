/*
 * Reads one ringtone row, named by the intent's data URI, and fills the picture, title, submitter,
 * license and upload date views from it. The cursor is read once and closed straight away, and the
 * close button just finishes the activity.
 */
package com.mivera.android.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivera.android.R;
import com.mivera.android.dao.IRingtoneTableMetaData;

/**
 * Shows a ringtone's picture, title, submitter, license and upload date.
 */
public class InformationActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		setTitle(R.string.title_information);

		// The INFO_*_COLUMN_INDEX constants used below are positions in INFO_PROJECTION, so the
		// two must be kept in the same order.
		final Cursor c = getContentResolver().query(getIntent().getData(), IRingtoneTableMetaData.INFO_PROJECTION, null, null, null);
		// All the reads below come from the first row, so the URI is expected to match exactly one
		// ringtone.
		c.moveToFirst();
		((ImageView) findViewById(R.id.sound_image)).setImageResource(c.getInt(IRingtoneTableMetaData.INFO_IMAGE_ID_COLUMN_INDEX));
		((TextView) findViewById(R.id.name)).setText(
				getString(R.string.information_name, c.getString(IRingtoneTableMetaData.INFO_TITLE_COLUMN_INDEX)));
		((TextView) findViewById(R.id.submitted_by)).setText(
				getString(R.string.information_submitted_by, c.getString(IRingtoneTableMetaData.INFO_SUBMITTED_BY_COLUMN_INDEX)));
		((TextView) findViewById(R.id.license)).setText(
				getString(R.string.information_license, c.getString(IRingtoneTableMetaData.INFO_LICENSE_COLUMN_INDEX)));
		((TextView) findViewById(R.id.uploaded_on)).setText(
				getString(R.string.information_uploaded_on, c.getString(IRingtoneTableMetaData.INFO_UPLOADED_ON_COLUMN_INDEX)));
		// Every value has been copied into the views by now, so nothing reads the cursor after
		// this.
		c.close();

		// Nothing is written back, so closing needs no result.
		findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

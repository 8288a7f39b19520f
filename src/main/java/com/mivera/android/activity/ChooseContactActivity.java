/*
 * Shows every contact, sorted by name, in a list backed by one cursor that stays open for the
 * activity's life. A tap writes the intent's data URI into that contact's custom ringtone column,
 * shows a toast with the contact's name, returns RESULT_OK and closes. The cursor is closed in
 * onDestroy.
 */
package com.mivera.android.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import com.mivera.android.R;

/**
 * Lists the phone's contacts; the picked contact's custom ringtone becomes the intent's URI, the
 * MediaStore entry of a saved ringtone.
 */
public class ChooseContactActivity extends Activity {

	/**
	 * Column order matters: index 0 is _ID, which the cursor adapter needs for the row ids it
	 * hands to the click listener, and index 1 is the display name read by getString(1) below.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] { Contacts._ID, Contacts.DISPLAY_NAME };

	private Cursor mContacts;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_contact);
		setTitle(R.string.title_choose_contact);

		// The cursor is kept in a field rather than closed here because the adapter reads from it
		// for as long as the list is shown.
		mContacts = getContentResolver().query(Contacts.CONTENT_URI, CONTACT_PROJECTION, null, null,
				Contacts.DISPLAY_NAME + " ASC");

		final ListView list = (ListView) findViewById(R.id.listview);
		// Flags 0 turns off automatic requery and content observing, so the list shows the
		// contacts as they were when the screen opened.
		list.setAdapter(new SimpleCursorAdapter(this, R.layout.row_contact, mContacts,
				new String[] { Contacts.DISPLAY_NAME }, new int[] { R.id.row_display_name }, 0));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With a cursor adapter, id is the row's _ID and getItemAtPosition returns the
				// cursor moved to that row, so column 1 is the tapped contact's name.
				assignRingtone(id, ((Cursor) parent.getItemAtPosition(position)).getString(1));
			}
		});
	}

	private void assignRingtone(long contactId, String name) {
		// The caller must put the ringtone's URI in the intent's data; its string form is what
		// gets stored on the contact.
		final Uri ringtoneUri = getIntent().getData();
		final ContentValues values = new ContentValues(1);
		values.put(Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
		// Only the one contact whose id is appended to the contacts URI is updated.
		getContentResolver().update(ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId), values, null, null);

		Toast.makeText(this, getString(R.string.success_contact_assign, name), Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Closed here and not earlier, since the adapter uses the cursor until the activity goes
		// away.
		mContacts.close();
		super.onDestroy();
	}
}

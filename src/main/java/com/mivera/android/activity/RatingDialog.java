/*
 * Loads a ringtone row from the intent's data URI and shows its picture, title, average rating and
 * the user's rating, with the bar set to the user's rating. OK posts the bar's value on a
 * background task. On success the user's rating and the new average from the answer are written
 * back to the row, and the activity finishes with RESULT_OK. On any failure an error dialog
 * appears and the screen stays open, so the user can try again or cancel.
 */
package com.mivera.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivera.android.R;
import com.mivera.android.dao.IRingtoneTableMetaData;
import com.mivera.android.service.RatingService;
import com.mivera.android.util.StackTraceUtils;
import com.mivera.android.util.SystemUtils;
import com.mivera.android.util.UICommonUtils;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a ringtone with its average rating and the user's own rating, and sends the user's new
 * rating to the rating service. The answer, the user's rating and the new average, is stored in
 * the ringtone's row.
 */
public class RatingDialog extends Activity {

	private static final String TAG = "RatingDialog";

	/**
	 * The row's last path segment doubles as the ringtone id in the POST path.
	 */
	private Uri mRingtoneUri;

	/**
	 * Falls back to 0 when the intent has no app id extra.
	 */
	private int mAppId;

	/**
	 * The app id and ringtone id are added straight onto this string, so it must end with a
	 * separator; for example base + 30012 + "/" + "5" for row 5.
	 */
	private String mServiceUri;

	private RatingBar mRatingBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_rating);

		final Intent intent = getIntent();
		mRingtoneUri = intent.getData();
		mAppId = intent.getIntExtra("extra.app.id", 0);
		mServiceUri = intent.getStringExtra("extra.rating.service.uri");

		final Cursor c = getContentResolver().query(mRingtoneUri, IRingtoneTableMetaData.RATING_PROJECTION, null, null, null);
		c.moveToFirst();
		// Read as an int, because the same value drives both the text and the bar's starting
		// position.
		final int myRating = c.getInt(IRingtoneTableMetaData.RATING_MY_RATING_COLUMN_INDEX);
		((ImageView) findViewById(R.id.sound_image)).setImageResource(c.getInt(IRingtoneTableMetaData.RATING_IMAGE_ID_COLUMN_INDEX));
		((TextView) findViewById(R.id.title)).setText(c.getString(IRingtoneTableMetaData.RATING_TITLE_COLUMN_INDEX));
		((TextView) findViewById(R.id.rating_text)).setText(
				getString(R.string.rating_bar_label, c.getFloat(IRingtoneTableMetaData.RATING_RATING_COLUMN_INDEX)));
		((TextView) findViewById(R.id.my_rating_text)).setText(getString(R.string.your_rating, myRating));
		c.close();

		mRatingBar = (RatingBar) findViewById(R.id.rating_bar);
		// Setting the bar to the stored rating means pressing OK without touching it resends the
		// old rating.
		mRatingBar.setRating(myRating);

		findViewById(R.id.rating_ok_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The cast truncates, so a half-star value such as 3.5 is sent as 3.
				new SendRatingTask().execute((int) mRatingBar.getRating());
			}
		});
		findViewById(R.id.rating_cancel_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/**
	 * Posts the rating off the main thread; the answer is null when the request failed.
	 */
	private class SendRatingTask extends AsyncTask<Integer, Void, JSONObject> {

		private ProgressDialog mProgress;

		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate (last argument true) and stays up until onPostExecute
			// dismisses it.
			mProgress = ProgressDialog.show(RatingDialog.this, null, getString(R.string.send_rating_progress), true);
		}

		@Override
		protected JSONObject doInBackground(Integer... rating) {
			try {
				// The user is identified by an id kept in the default shared preferences, which is
				// URL-encoded on the next line; the rating is an int and needs no encoding, giving
				// for example user=<id>&rating=4.
				final String user = SystemUtils.getUniqueId(PreferenceManager.getDefaultSharedPreferences(RatingDialog.this));
				final String form = "user=" + URLEncoder.encode(user, "UTF-8") + "&rating=" + rating[0];
				// A non-null form makes request send a POST. An answer other than 200 throws
				// IOException, and a body that is not a JSON object throws JSONException.
				return new JSONObject(RatingService.request(
						mServiceUri + mAppId + "/" + mRingtoneUri.getLastPathSegment(), form));
			} catch (IOException e) {
				Log.e(TAG, StackTraceUtils.getCustomStackTrace(e));
			} catch (JSONException e) {
				Log.e(TAG, StackTraceUtils.getCustomStackTrace(e));
			}
			// Both failure kinds end up here, so the caller only has to check for null.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject answer) {
			// Dismissed before either branch, so the progress never outlives the request.
			mProgress.dismiss();
			if (answer == null) {
				UICommonUtils.showErrorDialog(RatingDialog.this, getString(R.string.title_connection_error),
						getString(R.string.error_connection));
				return;
			}

			final ContentValues values = new ContentValues(2);
			// optInt and optDouble do not throw: a missing my_rating stores 0, and a missing
			// rating stores NaN.
			values.put(IRingtoneTableMetaData.MY_RATING, answer.optInt("my_rating"));
			values.put(IRingtoneTableMetaData.RATING, answer.optDouble("rating"));
			getContentResolver().update(mRingtoneUri, values, null, null);

			Toast.makeText(RatingDialog.this, R.string.send_rating_success, Toast.LENGTH_SHORT).show();
			// Tells the caller the row changed, so it can reload it.
			setResult(RESULT_OK);
			finish();
		}
	}
}

/*
 * Base activity for screens that list rows from a content provider collection and preview raw
 * audio clips. A subclass supplies the collection URI through the constructor. The favorite, saved
 * and information helpers append a row id to that URI; they read the favorite or saved flag from
 * column 1 of a projection and write is_favorite or is_saved back. Playback uses one shared
 * MediaPlayer: playAudioResource swaps the play/pause icon, records the clip in mCurrentTrackId
 * and mCurrentImageView, and hands off to playSound. releasePlayer runs on pause and on playback
 * errors and undoes that state, while onDestroy frees the player for good.
 */
package com.mivera.android.activity.sb;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivera.android.R;
import com.mivera.android.activity.InformationActivity;
import com.mivera.android.activity.RatingDialog;
import com.mivera.android.dao.IRingtoneTableMetaData;
import com.mivera.android.util.StackTraceUtils;
import com.mivera.android.util.UICommonUtils;

import java.io.IOException;

public class SyncBaseActivity extends Activity {
	
	private static final String TAG = "SyncBaseActivity";

	/**
	 * Shared by playSound, releasePlayer and onDestroy; it is reused across clips through reset
	 * and set to null only in onDestroy, after which the null checks skip it.
	 */
	protected MediaPlayer mMediaPlayer = new MediaPlayer();

	/**
	 * Resource id of the clip now playing, or -1 when none; set by playAudioResource and cleared
	 * on completion and by releasePlayer.
	 */
	protected int mCurrentTrackId = -1;

	/**
	 * Icon of the row whose clip is playing, kept so the next play or a release can turn it back
	 * to the play drawable.
	 */
	protected ImageView mCurrentImageView;

	protected static final int NUM_COLUMNS = 3;

	protected SharedPreferences mPrefs;

	protected Uri mContentUri;

	/**
	 * Android creates activities through a no-argument constructor, so a subclass must call this
	 * from its own constructor to fix the collection URI that every id-based helper appends to.
	 */
	public SyncBaseActivity(Uri contentUri) {
		mContentUri = contentUri;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Stop the currently playing audio track, if any.
	 */
	@Override
	protected void onPause() {
		// Stops and resets the player rather than releasing it, so it can be reused when the
		// activity resumes; the playing row's icon is also restored.
		releasePlayer();

		super.onPause();
	}

	/**
	 * Clean up.
	 */
	@Override
	protected void onDestroy() {

		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			// Set to null after release so the null checks in releasePlayer skip the freed player.
			mMediaPlayer = null;
		}

		super.onDestroy();
	}

	/**
	 * Disable search.
	 */
	@Override
	public boolean onSearchRequested() {
		return false;
	}

	/**
	 * Handles the results of the terms screen, the rating dialog, the contact
	 * chooser and the ringtone picker.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 3:
			// 998 is the result TermsActivity's accept button sets; any other result here,
			// including 997 from its decline button or a cancel, finishes this activity.
			if (resultCode == 998) {
				Toast.makeText(this, getString(R.string.terms_accepted), Toast.LENGTH_LONG).show();
			} else {
				finish();
			}
			break;
		case 4:
			// A successful result returns early and skips super.onActivityResult; any other result
			// falls through to it.
			if (resultCode == RESULT_OK) {
				return;
			}
			break;
		case 996:
			if (resultCode == RESULT_OK) {
				return;
			}
			break;
		case 999:
			if (resultCode == RESULT_OK) {
				Uri uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// A null picked URI leaves the current default phone ringtone unchanged.
				if (uri != null) {
					RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, uri);
				}

			}
			break;

		default:
			break;

		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Gives a 30 ms buzz every time the options menu is created.
		vibrator.vibrate(30);

		MenuInflater inflater = new MenuInflater(this);
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	protected void showRatingDialog(int id, int appId, String serverUri) {
		// The rating screen gets the row URI as its data plus the app id and service URI extras;
		// its result comes back with request code 2, which onActivityResult passes straight to
		// super.
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);

		Intent intent = new Intent(this, RatingDialog.class);
		intent.setData(ringtoneUri);
		intent.putExtra("extra.app.id", appId);
		intent.putExtra("extra.rating.service.uri", serverUri);
		startActivityForResult(intent, 2);
	}

	protected boolean isFavorite(int id) {
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		Cursor c = getContentResolver().query(ringtoneUri, IRingtoneTableMetaData.FAVORITE_PROJECTION, null, null, null);
		// An empty cursor means the id has no row: the activity finishes and false is returned, so
		// callers see the row as not favorite.
		if (!c.moveToFirst()) {
			Log.w(TAG, "Ringtone URI doesn't exist in the database.");
			finish();
			c.close();
			return false;
		}
		int value = c.getInt(1);
		c.close();
		// Column 1 of the projection holds the flag; only the value 1 counts as favorite.
		return value == 1;
	}

	protected boolean isSaved(int id) {
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		Cursor c = getContentResolver().query(ringtoneUri, IRingtoneTableMetaData.SAVED_PROJECTION, null, null, null);
		// Same missing-row handling as isFavorite, with column 1 holding the saved flag.
		if (!c.moveToFirst()) {
			Log.w(TAG, "Ringtone URI doesn't exist in the database.");
			finish();
			c.close();
			return false;
		}
		int value = c.getInt(1);
		c.close();
		return value == 1;
	}

	protected boolean setFavorite(int id) {
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		// Toggles by reading the current flag and writing its opposite. A stored 1 writes 0 and
		// returns false, and any other value writes 1 and returns true, so the return value is the
		// new state.
		boolean isFavorite = isFavorite(id);
		ContentValues values = new ContentValues();
		values.put("is_favorite", isFavorite ? 0 : 1);

		ContentResolver cr = getContentResolver();
		cr.update(ringtoneUri, values, null, null);
		return !isFavorite;
	}

	protected void showInformationDialog(int id) {
		Intent intent = new Intent(this, InformationActivity.class);
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		intent.setData(ringtoneUri);
		startActivity(intent);
	}

	/**
	 * Helper method to play a raw audio resource on the activity's player.
	 * 
	 * @param resourceId
	 *            The resource identifier.
	 * @param listener
	 *            Called when playback completes.
	 */
	protected void playSound(int resourceId, MediaPlayer.OnCompletionListener listener) {
		playSound(mMediaPlayer, resourceId, listener);
	}

	/**
	 * Helper method to play a raw audio resource on the given player.
	 * 
	 * @param player
	 *            The player to use.
	 * @param resourceId
	 *            The resource identifier.
	 * @param listener
	 *            Called when playback completes.
	 */
	protected void playSound(MediaPlayer player, int resourceId, MediaPlayer.OnCompletionListener listener) {
		try {
			AssetFileDescriptor afd = getResources().openRawResourceFd(resourceId);

			// reset brings the player back to the idle state from any earlier clip, which
			// setDataSource requires.
			player.reset();
			try {
				player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				// Closed in finally so the descriptor is released even when setDataSource throws.
				afd.close();
			}
			// prepare blocks until the clip is ready, so start can follow directly.
			player.prepare();
			player.start();

			player.setOnCompletionListener(listener);
		} catch (Resources.NotFoundException e) {
			// Every failure goes to onPlayerException, which shows an error dialog, resets the
			// player and logs the trace.
			onPlayerException(e);
		} catch (IllegalArgumentException e) {
			onPlayerException(e);
		} catch (IllegalStateException e) {
			onPlayerException(e);
		} catch (IOException e) {
			onPlayerException(e);
		}

	}

	// Plays the resource and toggles the given image between pause and play icons
	public void playAudioResource(final ImageView img, int resourceId) {

		// Reset the previously playing item's button
		if (mCurrentImageView != null) {
			setPlayPauseButton(mCurrentImageView, R.drawable.playsb_button);
		}
		mCurrentImageView = img;
		// Holds the resource id until completion or a release. For example, playing resource 42
		// sets it to 42, and it goes back to -1 afterwards.
		mCurrentTrackId = resourceId;
		if (img != null) {
			setPlayPauseButton(img, R.drawable.pausesb_button);
		}

		// The listener captures img instead of reading mCurrentImageView, so it restores the icon
		// of the row that started this clip.
		playSound(resourceId, new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (img != null) {
					setPlayPauseButton(img, R.drawable.playsb_button);
				}
				mCurrentTrackId = -1;
			}

		});
	}

	protected void onPlayerException(Throwable t) {
		UICommonUtils.showErrorDialog(this, getString(R.string.error_mp_generic));
		releasePlayer();
		Log.e(TAG, StackTraceUtils.getCustomStackTrace(t));
	}

	protected synchronized void releasePlayer() {
		// Returns to the no-clip state: track id -1, the icon back to play, and the player stopped
		// and reset but kept for reuse.
		mCurrentTrackId = -1;
		if (mCurrentImageView != null) {
			setPlayPauseButton(mCurrentImageView, R.drawable.playsb_button);
			mCurrentImageView = null;
		}
		if (mMediaPlayer != null) {
			// stop is called only while a clip is playing; reset alone returns the player to idle
			// from the other states.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
		}

	}

	protected void setPlayPauseButton(ImageView soundImage, int id) {
		// Null views are ignored, so callers can pass an optional image.
		if (soundImage != null) {
			soundImage.setImageDrawable(getResources().getDrawable(id));
		}
	}

	protected void markSaved(int id) {
		ContentValues values = new ContentValues(1);
		values.put("is_saved", 1);
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		getContentResolver().update(ringtoneUri, values, null, null);
	}

	protected void markDeleted(int id) {
		ContentValues values = new ContentValues(1);
		values.put("is_saved", 0);
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		getContentResolver().update(ringtoneUri, values, null, null);
	}

	protected void markDeletedAll() {
		ContentValues values = new ContentValues(1);
		values.put("is_saved", 0);
		// With no id and no selection, the update targets the whole collection URI and clears the
		// saved flag on whatever rows the provider matches.
		getContentResolver().update(mContentUri, values, null, null);
	}

	protected TextView initTextView(TextView tv, String fontType) {
		// Loads a new typeface from the given asset path on every call.
		Typeface tf = Typeface.createFromAsset(getAssets(), fontType);
		tv.setTypeface(tf);
		return tv;
	}

	public static class StateSaver {
		public boolean _splashScreen = false;
	}
}

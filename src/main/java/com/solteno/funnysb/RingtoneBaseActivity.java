package com.solteno.funnysb;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivera.android.activity.ChooseContactActivity;
import com.mivera.android.activity.InformationActivity;
import com.mivera.android.activity.RatingDialog;
import com.mivera.android.dao.IRingtoneTableMetaData;
import com.mivera.android.util.StackTraceUtils;
import com.mivera.android.util.SystemUtils;
import com.mivera.android.util.UICommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for playing, saving, setting and deleting ringtones.
 *
 */
public class RingtoneBaseActivity extends Fragment {
	private static final String TAG = "RingtoneBaseActivity";
	/**
	 * The content URI of the ringtone table.
	 */
	protected Uri mContentUri;
	protected MediaPlayer mMediaPlayer = new MediaPlayer();
	protected ImageView mCurrentImageView;
	/**
	 * -1 means that no track is active; it is reset on completion, on release and on player
	 * errors.
	 */
	protected int mCurrentTrackId = -1;
	
	
    public static class StateSaver {
        public boolean _splashScreen = false;
        
    }

	
    @Override
    public void onCreate(Bundle savedInstanceState) {  	
        super.onCreate(savedInstanceState);
        mContentUri = RingtoneProviderMetaData.RingtoneTableMetaData.CONTENT_URI;
        // On natural completion the icon goes back to "play", but mCurrentImageView is kept until
        // the next playAudioResource or releasePlayer call.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
            	if (mCurrentImageView != null) {
            		setPlayPauseButton(mCurrentImageView, R.drawable.playsb_button);
            	}
            	mCurrentTrackId = -1;
            }
        });
    }


    
    @Override
	public void onDestroy() {
    	// releasePlayer only stops and resets the player, and it also restores the icon, so it
    	// must run before the player is released and set to null.
    	releasePlayer();
	
    	if (mMediaPlayer != null) {
    		mMediaPlayer.release();
    		mMediaPlayer = null;
    	}
    	
		// Call the superclass method.
		super.onDestroy();
    	
	}
    
    protected void showRatingDialog(int ringtoneId, int appId, String serverUri) {
    	Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, ringtoneId);
		Intent intent =
				new Intent(getActivity(), RatingDialog.class);
			intent.setData(ringtoneUri);
			intent.putExtra(
					"extra.app.id",
				appId);
			intent.putExtra(
					"extra.rating.service.uri",
					serverUri);
			
			// Request code 2 marks the rating result; chooseContactForRingtone uses 1.
			startActivityForResult(intent, 2);
    }
    
    
    protected void showDeleteConfDialog(int soundId) {
    	final int id = soundId;
    	AlertDialog.Builder builder = UICommonUtils.createInfoDialog(getActivity())
			.setTitle(R.string.dialog_title_delete)
			.setMessage(R.string.confirmation_delete)
			.setPositiveButton(getString(android.R.string.ok), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteRingtone(id);
				}
			});
    	
    	builder.show();
    }
    
    protected void showDeleteAllConfDialog() {
    	AlertDialog.Builder builder = UICommonUtils.createInfoDialog(getActivity())
			.setTitle(R.string.dialog_title_delete_all)
			.setMessage(getString(R.string.confirmation_delete_all, "Funny Ringtones"))
			.setPositiveButton(getString(android.R.string.ok), 
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					deleteAll();
				}
			});
    	
    	builder.show();
    }
    
    
    /**
     * The ringtone is always registered as TYPE_RINGTONE before the contact picker opens, because
     * the picker receives its MediaStore URI. The method returns true even when adding fails or
     * the picker cannot be started.
     */
    protected boolean chooseContactForRingtone(int id,
			int rawResourceId) {
		Uri newUri = addRingtone(id,
				rawResourceId, RingtoneManager.TYPE_RINGTONE);
		try {
			if (newUri != null) {
				Intent intent = new Intent(
						Intent.ACTION_EDIT,
						newUri, getActivity(),
						ChooseContactActivity.class);
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(getActivity(),
						getText(R.string.error_assign_contact),
						Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Log.e(TAG, "Couldn't open Choose Contact window");
		}
		return true;
	}
    
    protected boolean isFavorite(int soundId) {
    	Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, soundId);
		// Fetch the sound
		Cursor cursor =
			getActivity().getContentResolver().query(
				ringtoneUri,
				IRingtoneTableMetaData.FAVORITE_PROJECTION,
				null,
				null,
				null);
		// Try to move to the first result.
		if (!cursor.moveToFirst()) {
			Log.w(TAG, "Ringtone URI doesn't exist in the database.");
			cursor.close();
			return false;
		}
		
		// Column 1 of the projection is read as the flag, so FAVORITE_PROJECTION must keep the
		// flag second. An unknown id counts as not a favorite.
		final boolean isFavorite = cursor.getInt(1) == 1;
		cursor.close();
		return isFavorite;
    }
    
    protected boolean isSaved(int soundId) {
    	Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, soundId);
		// Fetch the sound
		Cursor cursor =
			getActivity().getContentResolver().query(
				ringtoneUri,
				IRingtoneTableMetaData.SAVED_PROJECTION,
				null,
				null,
				null);
		// Try to move to the first result.
		if (!cursor.moveToFirst()) {
			Log.w(TAG, "Ringtone URI doesn't exist in the database.");
			cursor.close();
			return false;
		}
		
		// Same layout rule as isFavorite: SAVED_PROJECTION must keep the saved flag at index 1,
		// and an unknown id counts as not saved.
		final boolean isSaved = cursor.getInt(1) == 1;
		cursor.close();
		return isSaved;
    }
    
    protected boolean setFavorite(int soundId) {
    	Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, soundId);
    	// The current state is read before updating, and the return value is based on that earlier
    	// read: true means the sound is now a favorite, false means it was removed.
    	boolean isFavorite = isFavorite(soundId);
    	
		// Create a matching set of ContentValues to add the updated sound.
		ContentValues values = new ContentValues();
			
		// This is a toggle, so calling it twice restores the original value.
		values.put("is_favorite",
			(isFavorite ? 0 : 1));
		
		
		// Build a content resolver for this activity.
		ContentResolver cr =
			getActivity().getContentResolver();
		cr.update(ringtoneUri, values, null, null);
		
		if (isFavorite) {
			return false;
		} else {
			return true;
		}
		
    }
    
    
    protected void showInformationDialog(int soundId) {
    	Intent intent = new Intent(getActivity(), InformationActivity.class);
    	Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, soundId);
    	intent.setData(ringtoneUri);
    	startActivity(intent);
    }
    
    protected void playSound(int id) {
		try {
			// The play counter goes up before the resource is opened, so failed attempts are
			// counted too.
			App.mNumPlays++;
			AssetFileDescriptor afd = getResources().openRawResourceFd(id);

			 // reset() returns the player to the idle state, which setDataSource requires when the
			 // player is reused after an earlier track.
			 mMediaPlayer.reset();
            // The raw resource is stored inside the APK, so it is addressed by its offset and
            // length within the shared file descriptor rather than as a whole file.
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
			 // prepare() is synchronous and blocks the calling thread until the player is ready.
			 mMediaPlayer.prepare();
			 mMediaPlayer.start();
		} catch (Resources.NotFoundException e) {
			onPlayerException(e);
		} catch (IllegalArgumentException e) {
			onPlayerException(e);
		} catch (IllegalStateException e) {
			onPlayerException(e);
		} catch (IOException e) {
			onPlayerException(e);
		}
    }
    
    
    
    /**
     * The previous track's icon is set back to "play" before the new view is tracked, so at most
     * one view shows "pause" at a time. A null img still plays the sound.
     */
    public void playAudioResource(ImageView img, int resId) {
		if (mCurrentImageView != null) {
			setPlayPauseButton(mCurrentImageView, R.drawable.playsb_button);
		}
		mCurrentImageView = img;
		mCurrentTrackId = resId;
		if (img != null) {
			setPlayPauseButton(img, R.drawable.pausesb_button);
		}
		playSound(resId);
    }
    
    /**
     * Notify the user that something unexpected happened with the {@link MediaPlayer}.
     * 
     * @param e The original cause.
     */
    protected void onPlayerException(Throwable e) {
    	UICommonUtils.showErrorDialog(getActivity(), getString(R.string.error_mp_generic));
		// Releasing after an error clears the track id and icon, so the UI does not go on showing
		// "pause".
		releasePlayer();
		Log.e(TAG, StackTraceUtils.getCustomStackTrace(e));
    }
    
    protected synchronized void releasePlayer() {
    	// Set the track ID to inactive.
		mCurrentTrackId = -1;
		if (mCurrentImageView != null) {
			setPlayPauseButton(mCurrentImageView, R.drawable.playsb_button);
			mCurrentImageView = null;
		}
		
		// If there is a media player instance initialized...
		if (mMediaPlayer != null) {
			// If it's playing...
	        if (mMediaPlayer.isPlaying()) {
	        	// Stop playing.
	        	mMediaPlayer.stop();
	        }
	        // Reset the state to initialized.
		    mMediaPlayer.reset();
		}
    }
    
    
    protected void setPlayPauseButton(ImageView soundImage, int id) {
    	if (soundImage != null) {
			soundImage.setImageDrawable(
					getResources().getDrawable(id));
		}
    }
    

    
    /**
     * Marks the sound {@link Uri} as saved.
     * 
     * @param id The ID of the sound.
     */
    protected void markSaved(int id) {
		ContentValues values = new ContentValues(1);
		values.put("is_saved",
			1);
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		getActivity().getContentResolver().update(ringtoneUri, values, null, null);
    }
    
    /**
     * Marks the sound {@link Uri} as not saved.
     * 
     * @param id The ID of the sound.
     */
    protected void markDeleted(int id) {
		// Create a new empty storage structure for the updated values.
		ContentValues values = new ContentValues(1);
		// Add the saved flag to the storage structure.
		values.put("is_saved",
			0);
		// Get a URI using the existing ringtone _ID.
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		// Build a content resolver for this activity.
		ContentResolver cr =
			getActivity().getContentResolver();
		// Update the ringtone table.
		cr.update(ringtoneUri, values, null, null);
    }
    
    /**
     * Marks all sound {@link Uri}s as not saved.
     */
    protected void markDeletedAll() {
		// Create a new empty storage structure for the updated values.
		ContentValues values = new ContentValues(1);
		// Add the saved flag to the storage structure.
		values.put("is_saved",
			0);
		// Build a content resolver for this activity.
		ContentResolver cr =
			getActivity().getContentResolver();
		// Update the ringtone table.
		cr.update(mContentUri, values, null, null);
    }
    
    protected void deleteAll() {
		// Get the audio files of this app's artist from the media store.
		Cursor audioCursor =
			getActivity().managedQuery(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { "_id", "_data" },
				android.provider.MediaStore.Audio.Media.ARTIST + "=?",
				new String[] { "Funny Ringtones" },
				null);
		// On-disk files are deleted inside the loop, while MediaStore rows are deleted only after
		// the cursor is closed, using the ids collected along the way. The saved flags are cleared
		// only when the query returns a cursor, but the toast is shown either way.
		if (audioCursor != null) {
			List<Integer> ringtoneIdList = new ArrayList<Integer>(audioCursor.getCount());
			// If Media Store found the matching audio...
			if (audioCursor.getCount() > 0) {
				// Init the _ID and DATA columns.
				int idColumn =
					audioCursor.getColumnIndex(
						android.provider.MediaStore.Audio.Media._ID);
				int dataColumn =
					audioCursor.getColumnIndex(
						android.provider.MediaStore.Audio.Media.DATA);
				if (audioCursor.moveToFirst()) {
					do {
						// Get the ID and external location of each item in the cursor.
						ringtoneIdList.add(audioCursor.getInt(idColumn));
						String filepath = audioCursor.getString(dataColumn);
						// A null _data value would make the File constructor throw here.
						File file = new File(filepath);
						if (!file.exists()) {
							Log.w(TAG, "File does not exist: " + filepath);
						} else {
							// Delete the external file.
							file.delete();
						}
					
					} while (audioCursor.moveToNext());
				}
			}
			// Close the cursor. The activity stops managing it first, so a restart doesn't requery
			// a closed cursor.
			getActivity().stopManagingCursor(audioCursor);
			audioCursor.close();
			for (Integer audioId : ringtoneIdList) {
				// Delete the item from the content resolver.
				Uri mediaUri =
					ContentUris.withAppendedId(
						android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioId);
				int deleteCode =
					getActivity().getContentResolver().delete(mediaUri,
						null,
						null);
				Log.i(TAG, "MediaStore audio delete code :" + deleteCode);
			}
			
			markDeletedAll();
		}
		Toast.makeText(getActivity(), getString(R.string.ringtone_deleted_all),
				Toast.LENGTH_SHORT).show();
		
    }
    
    
    /**
     * Attempts to delete the local file and its URI in the same {@link MediaStore} that is
     * used by the default ringtone picker.
     * 
     * @param id The ID of the sound to delete.
     */
    protected void deleteInternal(int id) {
		// The path is derived from the id alone, so this works even when the file is already gone;
		// the MediaStore row is matched by its _data path.
		File sbFile = getRingtoneFile(id);
		// If the ringtone file exists...
		if (sbFile.exists()) {
			// Delete the ringtone file.
			sbFile.delete();
		}
		Uri ringtoneUri =
				android.provider.MediaStore.Audio.Media.getContentUriForPath(
						 sbFile.getAbsolutePath());
		
		
		String where = android.provider.MediaStore.Audio.Media.DATA + "=?";
		
		
		int deleteCode =
				getActivity().getContentResolver().delete(ringtoneUri,
						where,
						new String[] { sbFile.getAbsolutePath() });
		Log.w(TAG, "MediaStore delete code: " + deleteCode);
    }
    
    /**
     * Deletes the ringtone from internal and external storage.
     * 
     * @param id The ID of the sound to delete.
     */
    protected void deleteRingtone(int id) {
    	deleteInternal(id);
		markDeleted(id);
		
		// The title matches the TITLE written in addRingtone, for example id 7 gives "Funny
		// Ringtone #7".
		String title = buildTitle(id).toString();
		CharSequence toastMsg = MessageFormat.format(getText(
				R.string.ringtone_deleted).toString(), title);
		Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
	
    }
    
    protected static final StringBuilder buildTitle(int id) {
    	StringBuilder title = new StringBuilder("Funny Ringtone #");
    	title.append(id);
    	return title;
    }
    
    /**
     * Adds and sets the specified ringtone set as the ringtone {@link Uri} in {@link RingtoneManager}.
     * 
     * @param rawResourceId The {@link R.raw} ID.
     * @param typeSound The {@link RingtoneManager} type.
     * @return Whether the ringtone was added and set.
     */
    protected boolean addAndSetRingtone(int id,
    		int rawResourceId, int typeSound) {
    	boolean set = false;
    	Uri newUri = addRingtone(id,
    			rawResourceId, typeSound);
    	if (newUri != null) {
    		// The default is changed only when the MediaStore add returned a URI.
    		RingtoneManager.setActualDefaultRingtoneUri(getActivity(), typeSound, newUri);
    		set = true;
    	}
    	return set;
	}
    
    protected static final File getRingtoneFile(int id) {
    	
    	StringBuilder sbPath = new StringBuilder(SystemUtils.getRingtonesDirectory(false));
    	
    	StringBuilder filename = new StringBuilder("Funny_Ringtone_");
		// For example, id 7 gives "Funny_Ringtone_7.mp3" in the ringtones directory; ids must stay
		// unique, or two sounds will share one file.
		filename.append(id).append(".mp3");
    		
		
		sbPath.append('/').append(filename);
		return new File(sbPath.toString());
	}
    
    /**
     * Adds the ringtone and any relevant ringtone-specific data to the {@link MediaStore} and therefore
     * to the {@link RingtoneManager}. If the file already exists, only its ringtone type flag is updated.
     * 
     * @param rawResourceId The {@link R.raw} ID.
     * @param typeSound Which {@link RingtoneManager} ringtone category to assign the ringtone.
     * @return The {@link Uri} address of the newly created ringtone if successful; <code>null</code> otherwise.
     */
    protected Uri addRingtone(int id,
			int rawResourceId, int typeSound) {
    	final File sbFile = getRingtoneFile(id);
    	Uri newUri = null;
    	ContentValues values = new ContentValues();
    	// If the ringtone already exists...
		if (sbFile.exists()) {
			// The content URI is chosen from the path, so the external or internal audio table is
			// used depending on where the ringtones directory lives.
			newUri = android.provider.MediaStore.Audio.Media.getContentUriForPath(
							sbFile.getAbsolutePath());
			switch (typeSound) {
				case RingtoneManager.TYPE_RINGTONE :
					// Turn on the is_ringtone value to add the audio item to the RingtoneManager.
					values.put(MediaStore.Audio.Media.IS_RINGTONE, 1);
					break;
				case RingtoneManager.TYPE_NOTIFICATION :
					// Turn on the is_notification value to add the audio item to the RingtoneManager.
					values.put(MediaStore.Audio.Media.IS_NOTIFICATION, 1);
					break;
				case RingtoneManager.TYPE_ALARM :
					// Turn on the is_alarm value to add the audio item to the RingtoneManager.
					values.put(MediaStore.Audio.Media.IS_ALARM, 1);
					break;
				default :
					Log.w(TAG, "Unknown Ringtone Type!");
			}
			
			// Update only a single item URI, never a whole audio table.
			if (newUri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
					|| newUri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
				// Delete the existing stored ringtone before recreating it.
				deleteInternal(id);
				
			} else {
				getActivity().getContentResolver().update(newUri, values, null, null);
				return newUri;
			}
		}
			
		// Open the raw resource in byte format.
		InputStream byteTone =
			getResources().openRawResource(rawResourceId);
		newUri = null;
		// Declare an array of bytes to store the ringtone.
		byte[] tempStore;
		try {
			// Detect the available bytes.
			int available = byteTone.available();
			// Initialize the byte array to the size of the ringtone.
			tempStore = new byte[available];
			// Read the ringtone into the byte array.
			byteTone.read(tempStore);
			// Close the input stream.
			byteTone.close();
		} catch (IOException e) {
			// On any read failure newUri is still null here, so callers see the same result as an
			// insert that did not happen.
			return newUri;
		}
		
		
		
		// If the parent folder structure is not already created...
		if (!sbFile.getParentFile().exists()) {
			// Create the full directory structure.
			sbFile.getParentFile().mkdirs();
		}
		
		// Declare the streams for writing.
		try {
			// If write throws, the stream is still closed and the partial file is removed.
			FileOutputStream saveTone = new FileOutputStream(sbFile.getAbsolutePath());
			try {
				// Write the bytes to the external file.
				saveTone.write(tempStore);
				// Flush and close the streams.
				saveTone.flush();
			} finally {
				saveTone.close();
			}
		} catch (FileNotFoundException e) {
			return newUri;
		} catch (IOException e) {
			sbFile.delete();
			return newUri;
		}

		// Detect the size of the file.
		long fileSize = sbFile.length();
		// Init the external media title.
		final StringBuilder title = buildTitle(id);
		// Build out the media metadata object for MediaStore.
		values.put(MediaStore.Audio.Media.DATA, sbFile.getAbsolutePath());
		values.put(MediaStore.Audio.Media.TITLE, title.toString());
		values.put(MediaStore.Audio.Media.SIZE, fileSize);
		values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		// deleteAll finds every copy this class made by matching this exact artist string, so the
		// two literals must stay the same.
		values.put(MediaStore.Audio.Media.ARTIST, "Funny Ringtones");
		// Each flag is written from a boolean comparison, so exactly one of ringtone, notification
		// or alarm is set for a known type, and none is set for an unknown type.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, (typeSound == RingtoneManager.TYPE_RINGTONE));
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, (typeSound == RingtoneManager.TYPE_NOTIFICATION));
		values.put(MediaStore.Audio.Media.IS_ALARM, (typeSound == RingtoneManager.TYPE_ALARM));
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		Uri ringtoneUri =
			android.provider.MediaStore.Audio.Media.getContentUriForPath(
				 sbFile.getAbsolutePath());
			
		// Do the insertion, and pull the new URI to return.
		newUri = getActivity().getContentResolver().insert(ringtoneUri, values);
		markSaved(id);
		
		return newUri;
     }
    
    /**
     * Saves the ringtone on the external file system and sets it at the specified ringtone media type.
     * 
     * @param id The ID of the sound to save.
     * @param rawResourceId The R.java resource ID.
     * @param typeSound The type of ringtone, see {@link RingtoneManager}.
     * @return <code>true</code> if the sound has been set as a ringtone type; <code>false</code>
     * otherwise.
     */
    protected boolean saveSound(int id,
    			int rawResourceId, int typeSound) {
    	
		// Save the file.
		boolean success = addAndSetRingtone(id,
    		rawResourceId, typeSound);
		
		final StringBuilder title = buildTitle(id);
		// If the ringtone was added and set...
		if (success) {
			CharSequence toastMsg;
			switch (typeSound) {
			case RingtoneManager.TYPE_RINGTONE :
				// Format verbiage for ringtone handling.
				toastMsg = MessageFormat.format(
					getText(R.string.ringtone_set_text).toString(),
					title);
				break;
			case RingtoneManager.TYPE_NOTIFICATION :
				// Format verbiage for notification handling.
				toastMsg = MessageFormat.format(
					getText(R.string.notification_set_text).toString(),
					title);
				break;
			case RingtoneManager.TYPE_ALARM :
				// Format verbiage for alarm handling.
				toastMsg = MessageFormat.format(
					getText(R.string.alarm_set_text).toString(),
					title);
				break;
			default :
				// Unknown ringtone type.
				success = false;
				toastMsg = MessageFormat.format(
					getText(R.string.illegal_media_type_error).toString(),
					title);
			}
			// Notify the user.
			Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
		}
		return success;
    }
    
    
    
  

    /**
     * Applies a font from the assets to the given {@link TextView}.
     * 
     * @param tv The {@link TextView} to style.
     * @param fontType The asset path of the font.
     * @return A pointer to the {@link TextView} object.
     */
    protected TextView initTextView(TextView tv, String fontType) {
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontType);
        tv.setTypeface(tf);
        return tv;
    }
    
    public Typeface getTypeface() {
    	return Typeface.createFromAsset(getActivity().getAssets(), "fonts/futura.ttf");
    }

}

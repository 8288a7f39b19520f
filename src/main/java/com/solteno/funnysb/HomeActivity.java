/*
 * Shows the sound-button catalogue from a content provider as a grid, loading rows through a
 * CursorLoader and binding each row into a cell through a cached view holder. Each cell plays or
 * pauses its sound through the player state held by the base class (mMediaPlayer,
 * mCurrentTrackId), and a tap on the cell opens a quick-action menu for saving the sound as
 * ringtone, contact ringtone, notification or alarm, rating, deleting, showing information and
 * toggling the favorite flag. onCreateView must create the adapter before initLoader, because the
 * loader callbacks call swapCursor on it. Favorite changes are written back through the content
 * resolver on mContentUri plus the row id.
 */
package com.solteno.funnysb;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mivera.android.dao.RingtonesQuery;
import com.mivera.android.ui.quickaction.ActionItem;
import com.mivera.android.ui.quickaction.QuickAction;
import com.mivera.android.util.SystemUtils;
import com.mivera.android.util.UICommonUtils;

public class HomeActivity extends RingtoneBaseActivity implements LoaderManager.LoaderCallbacks<Cursor>{
	/**
	 * Null until onCreateView runs; both loader callbacks dereference it.
	 */
	private RingtonesAdapter mAdapter;	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	
    	// attachToRoot is false because the returned view is attached by the caller of
    	// onCreateView, not here.
    	View view = inflater.inflate(R.layout.activity_home, container, false);
    	
    	// The adapter starts with no cursor, so the grid stays empty until onLoadFinished swaps in
    	// the loaded data.
    	mAdapter = new RingtonesAdapter(getActivity());
    	
        GridView gridView = (GridView)view.findViewById(R.id.gridview_home);
        gridView.setAdapter(mAdapter);

        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getActivity().getSupportLoaderManager().initLoader(RingtonesQuery.SOUNDBUTTON_ID, null, this);
        return view;
    }    
    
    
    /**
     * Writes is_favorite = 1 to the single row addressed by appending the id to mContentUri, so id
     * 7 targets .../7; selection is null because the URI alone picks the row. The holder is not
     * refreshed here; the star changes only when the adapter is given a new cursor.
     */
    private void addRingtoneToFavorites(int id){
		ContentValues values = new ContentValues(1);
		values.put("is_favorite", 1);
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		getActivity().getContentResolver().update(ringtoneUri, values, null, null);
    }    
    
    /**
     * Mirror of addRingtoneToFavorites, writing is_favorite = 0 to the same row URI.
     */
    private void removeRingtoneFromFavorites(int id){
		ContentValues values = new ContentValues(1);
		values.put("is_favorite", 0);
		Uri ringtoneUri = ContentUris.withAppendedId(mContentUri, id);
		getActivity().getContentResolver().update(ringtoneUri, values, null, null);
    }    
	
    /**
     * Passes autoRequery false; fresh data arrives as new cursors from the loader through
     * swapCursor instead.
     */
    class RingtonesAdapter extends CursorAdapter {
    	
    	RingtonesAdapter(Context ctx) {
    		super(ctx, null, false);
    	}
    	
    	RingtonesAdapter(Context ctx, Cursor c) {
    		super(ctx, c, false);
		}
    	    	
    	/**
    	 * The holder was stored in the tag by newView, so child views are looked up once per row
    	 * view and only rebound here; the cursor is already positioned on the row to show.
    	 */
    	@Override
		public void bindView(View row, Context context, Cursor cursor) {
			RingtoneEntryHolder holder = (RingtoneEntryHolder) row.getTag();

			holder.populateFrom(context, cursor);
		}
    	
    	@Override
    	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    		View row = getActivity().getLayoutInflater()
    				.inflate(R.layout.soundbutton, parent, false);
    		// bindView casts the tag back to this holder, so every row view must come from this
    		// method.
    		RingtoneEntryHolder holder = new RingtoneEntryHolder(row);
    		row.setTag(holder);
    		return (row);
    	}
    	
    }
    
    /**
     * Caches a cell's child views; populateFrom is rerun on every bind and replaces the click
     * listeners, so they always capture the ids of the row currently shown in the recycled view.
     */
    class RingtoneEntryHolder {
    	private ImageView _soundImage = null;
    	private ImageView _favoriteImage = null;
    	private ImageView _playPauseImage = null;
    	private TextView _title = null;
    	private View cell = null;
    	private Typeface tf;
		private RatingBar _ratingBar;
    	
    	RingtoneEntryHolder(View view) {
    		cell = view;
    		// The same typeface is later passed to the quick-action menu so its items match the
    		// title.
    		tf = getTypeface();
    		_soundImage = (ImageView) cell.findViewById(R.id.sound_button);
    		_playPauseImage = (ImageView) cell.findViewById(R.id.play_pause_button);
    		_favoriteImage = (ImageView) cell.findViewById(R.id.favorite);
    		_title = (TextView) cell.findViewById(R.id.sound_button_title);
    		_title.setTypeface(tf);
    		_ratingBar = (RatingBar) cell.findViewById(R.id.sound_ratingbar_small);
		}

    	void populateFrom(Context context, Cursor c) {
    		// Columns are read by fixed index constants, which must match the column order of
    		// RingtonesQuery.PROJECTION_SOUNDBUTTON used in onCreateLoader.
    		final int id = c.getInt(RingtonesQuery._ID);
    		final int rawId = c.getInt(RingtonesQuery.RAW_ID);
    		String title = c.getString(RingtonesQuery.TITLE);
    		int imageId = c.getInt(RingtonesQuery.IMAGE_ID);
    		float rating = c.getFloat(RingtonesQuery.RATING);
    		
    		// Flags are stored as integers and only exactly 1 counts as true; 0 or any other value
    		// such as 2 gives false.
    		boolean isSaved = false;
    		if(c.getInt(RingtonesQuery.IS_SAVED)==1) isSaved = true;
    		boolean isFavorite = false;
    		if(c.getInt(RingtonesQuery.IS_FAVORITE)==1){isFavorite = true;}

    		// Both branches are needed because a recycled view keeps the visibility left by its
    		// previous row.
    		if(isFavorite){
        		_favoriteImage.setVisibility(View.VISIBLE);
    		}else{
        		_favoriteImage.setVisibility(View.GONE);
    		}
    		
			// IMAGE_ID holds a drawable resource id that is used directly as the background.
			_soundImage.setBackgroundResource(imageId);
    		// The title is prefixed with the row id, e.g. id 12 and title "Bell" display as "12.
    		// Bell".
    		_title.setText(id+". "+title);
    		_ratingBar.setRating(rating);
    		
    		// Shows the pause icon whenever this row's raw id equals mCurrentTrackId, regardless
    		// of whether the player is running at the moment.
    		if (rawId == mCurrentTrackId)
    			setPlayPauseButton(_playPauseImage, R.drawable.pausesb_button);
    		else
    			setPlayPauseButton(_playPauseImage, R.drawable.playsb_button);

    		// Final copies so the anonymous listeners below can capture the flags read for this
    		// row.
    		final boolean savedFlag = isSaved;
    		final boolean favoriteFlag = isFavorite;
    		
    		// A plain click delegates to onLongClick, which here is only a method of this
    		// listener; its false result is not used by onClick.
    		View.OnClickListener showMenuOcl = new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View button) {
    				onLongClick(button);
    			}
    			
    			// Vibrates for 30 ms, then builds the menu in a fixed order: ringtone, contact
    			// ringtone, notification, alarm, rate, delete (saved rows only), information, then
    			// one favorite item.
    			public boolean onLongClick(final View view) {
    				Vibrator vb = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
    				vb.vibrate(30);
    				final QuickAction qa = new QuickAction(view, tf);
    				
    				final ActionItem ringtone = new ActionItem();
    				ringtone.setTitle(getString(R.string.ringtone));
    				ringtone.setIcon(getResources().getDrawable(R.drawable.ringtone));
    				ringtone.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						// Every menu action first releases the player and dismisses the menu
    						// before acting, so no sound keeps playing behind the following dialog
    						// or save.
    						releasePlayer();
    						qa.dismiss();
    						saveSound(id, rawId, RingtoneManager.TYPE_RINGTONE);
    					}
    				});
    				qa.addActionItem(ringtone);
						    
    				ActionItem ringtoneContact = new ActionItem();
    				ringtoneContact.setTitle(getString(R.string.contact_ringtone));
    				ringtoneContact.setIcon(getResources().getDrawable(R.drawable.customringtone));
    				ringtoneContact.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						releasePlayer();
    						qa.dismiss();
    						chooseContactForRingtone(id, rawId);
    					}
    				});
    				qa.addActionItem(ringtoneContact);
						    
    				ActionItem notification = new ActionItem();
    				notification.setTitle(getString(R.string.notification));
    				notification.setIcon(getResources().getDrawable(R.drawable.notification));
    				notification.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						releasePlayer();
    						qa.dismiss();
    						saveSound(id, rawId, RingtoneManager.TYPE_NOTIFICATION);
    					}
    				});
    				qa.addActionItem(notification);
						    
    				ActionItem alarm = new ActionItem();
    				alarm.setTitle(getString(R.string.alarm));
    				alarm.setIcon(getResources().getDrawable(R.drawable.alarm));
    				alarm.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						releasePlayer();
    						qa.dismiss();
    						saveSound(id, rawId, RingtoneManager.TYPE_ALARM);
    					}
    				});
    				qa.addActionItem(alarm);

    				ActionItem rate = new ActionItem();
    				rate.setTitle(getString(R.string.rate));
    				rate.setIcon(getResources().getDrawable(R.drawable.rate));
    				rate.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						releasePlayer();
    						qa.dismiss();
    						// The rating dialog is shown only when SystemUtils reports the device
    						// online; otherwise a connection error dialog is shown instead.
    						if(SystemUtils.isOnline(getActivity()))
    						showRatingDialog(id, 30012, "http://ringtone-rating.example/resources/rating/");
    						else 
								UICommonUtils.showErrorDialog(getActivity(), getString(R.string.title_connection_error), getString(R.string.error_connection));
    					}
    				});
    				qa.addActionItem(rate);
						    
    				// Delete is offered only when IS_SAVED was 1 at bind time.
    				if(savedFlag){
	    				ActionItem remove = new ActionItem();
	    				remove.setTitle(getString(R.string.delete));
	    				remove.setIcon(getResources().getDrawable(R.drawable.delete));
	    				remove.setOnClickListener(new View.OnClickListener() {
		    				public void onClick(View v) {
		    					releasePlayer();
		    					qa.dismiss();
		    					showDeleteConfDialog(id);
		    				}
	    				});
	    				qa.addActionItem(remove);
    				}
    				ActionItem info = new ActionItem();
    				info.setTitle(getString(R.string.information));
    				info.setIcon(getResources().getDrawable(R.drawable.information));
    				info.setOnClickListener(new View.OnClickListener() {
    					public void onClick(View v) {
    						releasePlayer();
    						qa.dismiss();
    						showInformationDialog(id);
    					}
    				});
    				qa.addActionItem(info);

    				// Exactly one favorite item is added, and its title and action depend on the
    				// flag captured at bind time: add when the row is not a favorite, remove when
    				// it is.
    				if(!favoriteFlag){
	    				ActionItem favorite = new ActionItem();
	    				favorite.setTitle(getString(R.string.favorites_add));
	    				favorite.setIcon(getResources().getDrawable(R.drawable.favorite));
	    				favorite.setOnClickListener(new View.OnClickListener() {
	    					public void onClick(View v) {
	    						releasePlayer();
	    						qa.dismiss();
	    						addRingtoneToFavorites(id);
	    					}
	    				});
	    				qa.addActionItem(favorite);
    				}else{
	    				ActionItem favorite = new ActionItem();
	    				favorite.setTitle(getString(R.string.favorites_remove));
	    				favorite.setIcon(getResources().getDrawable(R.drawable.favorite));
	    				favorite.setOnClickListener(new View.OnClickListener() {
	    					public void onClick(View v) {
	    						releasePlayer();
	    						qa.dismiss();
	    						removeRingtoneFromFavorites(id);
	    					}
	    				});
	    				qa.addActionItem(favorite);
    				}
    					
    				qa.show();
    				return false;
    			}
    		};
    		
    		
    		// Four cases: playing another track switches to this one through playAudioResource;
    		// playing this track pauses it and shows the play icon; idle with another track starts
    		// this one; idle on this track resumes it and shows the pause icon.
    		View.OnClickListener playToneOcl = new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View button) {
    				if (mMediaPlayer.isPlaying()) {
    					if (rawId != mCurrentTrackId) {
    						playAudioResource(_playPauseImage, rawId);
    					} else {
    						if (mMediaPlayer != null) {
    							mMediaPlayer.pause();
    						}
    						setPlayPauseButton(_playPauseImage, R.drawable.playsb_button);
    					}
    				} else {
    					if (rawId != mCurrentTrackId) {
    						playAudioResource(_playPauseImage, rawId);
    					} else {
    						if (mMediaPlayer != null) {
    							mMediaPlayer.start();
    						}
    						setPlayPauseButton(_playPauseImage, R.drawable.pausesb_button);

    					}
    				}
    			}
    		};

    		// The whole cell opens the menu, while the play icon and the sound image play the
    		// sound, so a tap on either of these does not open the menu.
    		cell.setOnClickListener(showMenuOcl);
    		_playPauseImage.setOnClickListener(playToneOcl);
    		_soundImage.setOnClickListener(playToneOcl);
    	}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the whole table with no selection, sorted by _id ascending, so grid order
		// follows the ids shown in the titles.
		Uri baseUri = RingtoneProviderMetaData.RingtoneTableMetaData.CONTENT_URI;

		// Now create and return a CursorLoader that will take care of
		// creating a Cursor for the data being displayed.
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = "_id ASC";
		
		return new CursorLoader(getActivity(), baseUri,
				RingtonesQuery.PROJECTION_SOUNDBUTTON, selection, selectionArgs, sortOrder);
	}

	@Override
	@SuppressLint("NewApi")
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Swap the new cursor in.  (The framework will take care of closing the
		// old cursor once we return.)
		mAdapter.swapCursor(data);
	}

	@Override
	@SuppressLint("NewApi")
	public void onLoaderReset(Loader<Cursor> loader) {
		// The loader's cursor is about to be closed, so the adapter lets go of it.
		mAdapter.swapCursor(null);
	}
	
}

/*
 * Defines a seven-column projection over the ringtones table and the cursor indexes that read its
 * columns back.
 */
package com.mivera.android.dao;

public interface RingtonesQuery {

	public static final String[] PROJECTION_SOUNDBUTTON = new String[] {			
		IRingtoneTableMetaData._ID,
		IRingtoneTableMetaData.RAW_ID,
		IRingtoneTableMetaData.IMAGE_ID,
		IRingtoneTableMetaData.TITLE,
		IRingtoneTableMetaData.RATING,
		IRingtoneTableMetaData.IS_SAVED,
		IRingtoneTableMetaData.IS_FAVORITE,
	};
	
	public static final int SOUNDBUTTON_ID 			= 0;	
	public static final int SOUNDBUTTON_FAVORITES_ID= 1;

	/**
	 * These are positions in PROJECTION_SOUNDBUTTON, not the table's PROJECTION: TITLE is 3 here
	 * but 6 there, so reordering the array means renumbering these.
	 */
	public static final int _ID = 0;
	public static final int RAW_ID = 1;
	public static final int IMAGE_ID = 2;
	public static final int TITLE = 3;
	public static final int RATING = 4;
	public static final int IS_SAVED = 5;
	public static final int IS_FAVORITE = 6;	
}

package com.mivera.android.dao;

import android.provider.BaseColumns;

/**
 * Table metadata for the ringtones table.
 *
 */
public interface IRingtoneTableMetaData extends BaseColumns{

	//SoundButton table related constant, reflecting table structure
	/** The Constant TABLE_NAME. */
	public static final String TABLE_NAME = "ringtones";

	/** The Constant RAW_ID. */
	public static final String RAW_ID = "raw_id";

	/** The Constant IMAGE_ID. */
	public static final String IMAGE_ID = "image_id";

	/** The Constant RATING. */
	public static final String RATING = "rating";
	
	/** The Constant MY_RATING. */
	public static final String MY_RATING = "my_rating";

	/** The Constant IS_SAVED. */
	public static final String IS_SAVED = "is_saved";
	
	/** The Constant TITLE. */
	public static final String TITLE = "title";
	
	/** The Constant IS_FAVORITE. */
	public static final String IS_FAVORITE = "is_favorite";
	
	/** The Constant URI. */
	public static final String URI = "uri";
	
	/** The Constant WAVEFORM_URL. */
	public static final String WAVEFORM_URL = "waveform_url";
	
	/** The Constant SUBMITTED_BY. */
	public static final String SUBMITTED_BY = "submitted_by";
	
	/** The Constant LICENSE. */
	public static final String LICENSE = "license";
	
	/** The Constant UPLOADED_ON. */
	public static final String UPLOADED_ON = "uploaded_on";

	/** The Constant PROJECTION. */
	public static final String [] PROJECTION = new String [] {
		_ID,                        // 0
		RAW_ID,						// 1
		IMAGE_ID,					// 2
		RATING,						// 3
		MY_RATING,					// 4
		IS_SAVED,					// 5
		TITLE,						// 6
		IS_FAVORITE,				// 7
		URI,						// 8
		WAVEFORM_URL,				// 9
		SUBMITTED_BY,				// 10
		LICENSE,					// 11
		UPLOADED_ON					// 12
	}; 
	
	/** The Constant ID_COLUMN_INDEX. */
	public static final int ID_COLUMN_INDEX 			= 0;
	
	/** The Constant RAW_ID_COLUMN_INDEX. */
	public static final int RAW_ID_COLUMN_INDEX 		= 1;
	
	/** The Constant IMAGE_ID_COLUMN_INDEX. */
	public static final int IMAGE_ID_COLUMN_INDEX 		= 2;			
	
	/** The Constant RATING_COLUMN_INDEX. */
	public static final int RATING_COLUMN_INDEX 		= 3;
	
	/** The Constant MY_RATING_COLUMN_INDEX. */
	public static final int MY_RATING_COLUMN_INDEX 		= 4;
	
	/** The Constant IS_SAVED_COLUMN_INDEX. */
	public static final int IS_SAVED_COLUMN_INDEX 		= 5;
	
	/** The Constant TITLE_COLUMN_INDEX. */
	public static final int TITLE_COLUMN_INDEX 			= 6;
	
	/** The Constant IS_FAVORITE_COLUMN_INDEX. */
	public static final int IS_FAVORITE_COLUMN_INDEX 	= 7;
	
	/** The Constant URI_COLUMN_INDEX. */
	public static final int URI_COLUMN_INDEX 			= 8;
	
	/** The Constant WAVEFORM_URL_COLUMN_INDEX. */
	public static final int WAVEFORM_URL_COLUMN_INDEX 	= 9;
	
	/** The Constant SUBMITTED_BY_COLUMN_INDEX. */
	public static final int SUBMITTED_BY_COLUMN_INDEX 	= 10;
	
	/** The Constant LICENSE_COLUMN_INDEX. */
	public static final int LICENSE_COLUMN_INDEX 		= 11;
	
	/** The Constant UPLOADED_ON_COLUMN_INDEX. */
	public static final int UPLOADED_ON_COLUMN_INDEX 	= 12;

	
	/** The content type for all ringtones. */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.sancron.ringtone";
	
	/** The content type for a single ringtone. */
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.sancron.ringtone";

	//Information related constants
	/** The Constant INFO_PROJECTION. */
	public static final String [] INFO_PROJECTION = new String [] {
		_ID,                        // 0
		RAW_ID,						// 1
		IMAGE_ID,					// 2
		TITLE,						// 3
		SUBMITTED_BY,				// 4
		LICENSE,					// 5
		UPLOADED_ON					// 6
	}; 
	
	
	/** The Constant INFO_IMAGE_ID_COLUMN_INDEX. */
	public static final int INFO_IMAGE_ID_COLUMN_INDEX 		= 2;			
	
	/** The Constant INFO_TITLE_COLUMN_INDEX. */
	public static final int INFO_TITLE_COLUMN_INDEX 		= 3;
	
	/** The Constant INFO_SUBMITTED_BY_COLUMN_INDEX. */
	public static final int INFO_SUBMITTED_BY_COLUMN_INDEX 	= 4;
	
	/** The Constant INFO_LICENSE_COLUMN_INDEX. */
	public static final int INFO_LICENSE_COLUMN_INDEX 		= 5;
		
	/** The Constant INFO_UPLOADED_ON_COLUMN_INDEX. */
	public static final int INFO_UPLOADED_ON_COLUMN_INDEX 	= 6;
	

	/** The Constant RATING_PROJECTION. */
	public static final String [] RATING_PROJECTION = new String [] {
		_ID,                        // 0
		RATING,						// 1
		MY_RATING,					// 2
		IMAGE_ID,					// 3
		TITLE						// 4
	}; 
	
	/** The Constant RATING_RATING_COLUMN_INDEX. */
	public static final int RATING_RATING_COLUMN_INDEX 		= 1;			
	
	/** The Constant RATING_MY_RATING_COLUMN_INDEX. */
	public static final int RATING_MY_RATING_COLUMN_INDEX 	= 2;			
	
	/** The Constant RATING_IMAGE_ID_COLUMN_INDEX. */
	public static final int RATING_IMAGE_ID_COLUMN_INDEX 	= 3;
	
	/** The Constant RATING_TITLE_COLUMN_INDEX. */
	public static final int RATING_TITLE_COLUMN_INDEX 		= 4;


	
	//Favorite related constants
	/** The Constant FAVORITE_PROJECTION. */
	public static final String [] FAVORITE_PROJECTION = new String [] {
		_ID,                        // 0
		IS_FAVORITE					// 1
	};

	//Saved related constants
	/** The Constant SAVED_PROJECTION. */
	public static final String [] SAVED_PROJECTION = new String [] {
		_ID,                        // 0
		IS_SAVED					// 1
	};
}

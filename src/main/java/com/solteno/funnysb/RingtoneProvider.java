/*
 * Serves one SQLite table of 53 bundled ringtones to other components through content URIs, either
 * the whole collection or one row by numeric id. The nested open helper creates the table lazily,
 * the first time the provider asks for a readable or writable database. It fills each row from
 * paired raw and drawable resources, and adds titles and credits read from the index.json asset.
 * Changing the database version makes onUpgrade drop and rebuild the table, which resets every
 * rating, saved flag and favorite. Each delete, insert and update notifies observers of the URI,
 * and each query cursor registers for those notifications.
 */
package com.solteno.funnysb;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.mivera.android.dao.IRingtoneTableMetaData;
import com.mivera.android.util.SystemUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RingtoneProvider extends ContentProvider 
{	
	private static final UriMatcher sUriMatcher;
	
	private static final String TAG = "RingtoneProvider";
	
	private static final int INIT_INT_VALUE = 0;
	
	private static final float INIT_RATING = 0f;
	
	/**
	 * Owns the database file; each create or upgrade reseeds the table from resources and the JSON
	 * index.
	 */
	private static class RingtonesOpenHelper extends SQLiteOpenHelper 
	{
		private static final String TAG = "RingtonesOpenHelper";
		
		private static final String RINGTONES_TABLE_CREATE = 
							   " CREATE TABLE IF NOT EXISTS ringtones (" +
							   "_id INTEGER NOT NULL," +
							   "raw_id INTEGER," + 
							   "image_id INTEGER," +
							   "rating REAL," +
							   "my_rating INTEGER," +
							   "is_saved INTEGER," +
							   "is_favorite INTEGER," +
							   "title TEXT," +
							   "license TEXT," +
							   "submitted_by TEXT," +
							   "uploaded_on TEXT," +
							   " PRIMARY KEY ( _id )," + 
							   " UNIQUE ( _id ))";
		
		private static final String DROP_RINGTONES_TABLE = " DROP TABLE IF EXISTS ringtones";
		
		/**
		 * Set by the constructor and read by the static parseIndex, so a helper must be
		 * constructed before onCreate can seed the table; SQLiteOpenHelper only calls onCreate on
		 * an existing instance, so this holds.
		 */
		private static Context context;
		
		public RingtonesOpenHelper(Context context) 
		{
			super(context, "solteno.db", null, 41);
			
			RingtonesOpenHelper.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			Log.i(TAG, "Creating new tables: " + RINGTONES_TABLE_CREATE);
			
			db.execSQL(RINGTONES_TABLE_CREATE);
			
			// Seeding happens only here, so both a fresh install and an upgrade end with the full
			// set of bundled rows.
			initTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			
			db.execSQL(DROP_RINGTONES_TABLE);
			
			onCreate(db);
		}
		
		/**
		 * Entry i of both resource arrays describes the same ringtone, and row _id is i + 1 so it
		 * lines up with the JSON "id". For example, i = 0 gives _id 1, R.raw.sb1, R.drawable.sb1
		 * and the JSON object with id 1. Inserts run in one transaction, so a JSONException (an
		 * index entry missing "name", for instance) skips setTransactionSuccessful, and
		 * endTransaction rolls back every row inserted so far.
		 */
		private static void initTable(SQLiteDatabase db)
		{
			final int[] rawResources = new int[] {R.raw.sb1, R.raw.sb2, R.raw.sb3, R.raw.sb4, R.raw.sb5, 
												  R.raw.sb6, R.raw.sb7, R.raw.sb8, R.raw.sb9, R.raw.sb10, 
												  R.raw.sb11, R.raw.sb12, R.raw.sb13, R.raw.sb14, R.raw.sb15,
												  R.raw.sb16, R.raw.sb17, R.raw.sb18, R.raw.sb19, R.raw.sb20, 
												  R.raw.sb21, R.raw.sb22, R.raw.sb23, R.raw.sb24, R.raw.sb25,
												  R.raw.sb26, R.raw.sb27, R.raw.sb28, R.raw.sb29, R.raw.sb30,
												  R.raw.sb31, R.raw.sb32, R.raw.sb33, R.raw.sb34, R.raw.sb35,
												  R.raw.sb36, R.raw.sb37, R.raw.sb38, R.raw.sb39, R.raw.sb40,
												  R.raw.sb41, R.raw.sb42, R.raw.sb43, R.raw.sb44, R.raw.sb45,
												  R.raw.sb46, R.raw.sb47, R.raw.sb48, R.raw.sb49, R.raw.sb50,
												  R.raw.sb51, R.raw.sb52, R.raw.sb53};
			
			final int[] imageResources = new int[] {R.drawable.sb1, R.drawable.sb2, R.drawable.sb3, R.drawable.sb4, R.drawable.sb5, 
					  								R.drawable.sb6, R.drawable.sb7, R.drawable.sb8, R.drawable.sb9, R.drawable.sb10, 
					  								R.drawable.sb11, R.drawable.sb12, R.drawable.sb13, R.drawable.sb14, R.drawable.sb15,
					  								R.drawable.sb16, R.drawable.sb17, R.drawable.sb18, R.drawable.sb19, R.drawable.sb20, 
					  								R.drawable.sb21, R.drawable.sb22, R.drawable.sb23, R.drawable.sb24, R.drawable.sb25,
					  								R.drawable.sb26, R.drawable.sb27, R.drawable.sb28, R.drawable.sb29, R.drawable.sb30,
					  								R.drawable.sb31, R.drawable.sb32, R.drawable.sb33, R.drawable.sb34, R.drawable.sb35,
					  								R.drawable.sb36, R.drawable.sb37, R.drawable.sb38, R.drawable.sb39, R.drawable.sb40,
					  								R.drawable.sb41, R.drawable.sb42, R.drawable.sb43, R.drawable.sb44, R.drawable.sb45,
					  								R.drawable.sb46, R.drawable.sb47, R.drawable.sb48, R.drawable.sb49, R.drawable.sb50,
					  								R.drawable.sb51, R.drawable.sb52, R.drawable.sb53};
			
			// Empty or partial when the asset cannot be read or parsed; rows without an entry are
			// still inserted, with null text columns.
			final SparseArray<JSONObject> ringtoneObjects = parseIndex();
			
			try
			{
				final ContentValues values = new ContentValues(IRingtoneTableMetaData.PROJECTION.length);
				
				JSONObject ringtoneItem;
				
				db.beginTransaction();
				
				for(int i = 0; i < rawResources.length; i++)
				{
					ringtoneItem = ringtoneObjects.get(i+1);
					
					values.put("_id", i + 1);
					
					values.put("raw_id", rawResources[i]);
					
					values.put("image_id", imageResources[i]);
					
					values.put("rating", INIT_RATING);
					
					values.put("my_rating", INIT_INT_VALUE);
					
					values.put("is_saved", INIT_INT_VALUE);
					
					values.put("is_favorite", INIT_INT_VALUE);
					
					// Without a matching index entry, only the numeric defaults are written.
					if(ringtoneItem != null)
					{
						values.put("title", ringtoneItem.getString(NAME));
						values.put("submitted_by", ringtoneItem.getString(SUBMITTED_BY));
						values.put("license", ringtoneItem.getString(LICENSE));
						values.put("uploaded_on", ringtoneItem.getString(UPLOADED_ON));
					}
					
					db.insert("ringtones", "_id", values);
					
					// Reusing one ContentValues means a later row without an index entry would
					// otherwise inherit the previous row's title and credits.
					values.clear();
				}
				
				db.setTransactionSuccessful();
			}
			catch (SQLException e) 
			{
				Log.e(TAG, "Cannot initialize the ringtones table.");
			}
			catch (JSONException e) 
			{
				Log.e(TAG, e.getLocalizedMessage());
			}
			finally
			{
				db.endTransaction();
			}
		}
		
		private static final String NAME = "name";
		
		private static final String SUBMITTED_BY = "submitted_by";
		
		private static final String LICENSE = "license";
		
		private static final String UPLOADED_ON = "uploaded_on";
		
		private static final String JSON_ID = "id";
		
		/**
		 * Maps each JSON object by its "id" field; if two objects share an id, the later one
		 * replaces the earlier. On an IOException or JSONException it returns whatever was mapped
		 * before the failure.
		 */
		private static SparseArray<JSONObject> parseIndex()
		{
			final SparseArray<JSONObject> ringtoneObjects = new SparseArray<JSONObject>();
			
			JSONArray ringtones;
			
			// The asset stream is closed on every path.
			try (final InputStream is = context.getAssets().open("index.json")) 
			{
				// The buffer is sized from available() and filled by the loop below, then decoded
				// with the platform default charset.
				final byte[] buffer = new byte[is.available()];
				
				while (is.read(buffer) != -1) { }
				
				final String jsontext = new String(buffer);
				
				ringtones = new JSONArray(jsontext);
				
				JSONObject ringtoneItem;
				
				Integer id;
				
				for (int i = 0; i < ringtones.length(); i++) 
				{
					ringtoneItem = ringtones.getJSONObject(i);
					
					id = ringtoneItem.getInt(JSON_ID);
					
					ringtoneObjects.put(id, ringtoneItem);
				}
			} 
			catch (IOException e) 
			{
				Log.e(TAG, e.getLocalizedMessage());
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			
			return ringtoneObjects;
		}
	}
	
	private static final int RINGTONES = 1;
	
	private static final int RINGTONE_ID = 2;
	
	static
	{
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		// The collection URI maps to RINGTONES; "#" matches only a numeric segment, so
		// "ringtones/7" maps to RINGTONE_ID.
		sUriMatcher.addURI(RingtoneProviderMetaData.AUTHORITY, "ringtones", RINGTONES);
		
		sUriMatcher.addURI(RingtoneProviderMetaData.AUTHORITY, "ringtones/#",
				RINGTONE_ID);
	}
	
	private RingtonesOpenHelper mOpenHelper;
	
	/**
	 * Returns the number of rows removed and notifies the given URI even when that number is zero.
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) 
	{
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		int count;
		
		switch (sUriMatcher.match(uri)) 
		{
		case RINGTONES:
			count = db.delete("ringtones", where, whereArgs);
			break;

		case RINGTONE_ID:
			// Segment 0 is "ringtones", so segment 1 is the id. For ".../ringtones/7" with where
			// "is_favorite=1", the clause becomes "_id=7 AND (is_favorite=1)".
			String ringtoneId = uri.getPathSegments().get(1);
			
			count = db.delete("ringtones", 
					"_id=" + ringtoneId
					+ (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
			
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		getContext().getContentResolver().notifyChange(uri, null);
		
		return count;
	}

	@Override
	public String getType(Uri uri) 
	{
		String type;
		
		switch (sUriMatcher.match(uri)) 
		{
		case RINGTONES:
			// The collection URI reports a directory MIME type and the single-row URI an item
			// type, as the resolver expects.
			type = "vnd.android.cursor.dir/vnd.sancron.ringtone";
			break;

		case RINGTONE_ID:
			type = "vnd.android.cursor.item/vnd.sancron.ringtone";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) 
	{
		// Rows can only be added through the collection URI, and the caller must supply the _id.
		if(sUriMatcher.match(uri) != RINGTONES)
		{
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		if(!values.containsKey("_id"))
		{
			throw new SQLException("Failed to insert row because Ringtone ID is needed " + uri);
		}
		
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		final long rowId = db.insert("ringtones", "_id", values);
		
		// A row id of 0 or below counts as a failure and ends in the SQLException below.
		if(rowId > 0)
		{
			// The returned URI is built from the inserted row id, so a caller can query or update
			// that single row with it.
			final Uri ringtoneUri = ContentUris.withAppendedId(
					RingtoneProviderMetaData.RingtoneTableMetaData.CONTENT_URI, rowId);
			
			getContext().getContentResolver().notifyChange(ringtoneUri, null);
			
			return ringtoneUri;
		}
		
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() 
	{
		Log.d(TAG, "Creating SQLite Open Helper.");
		
		// Only builds the helper; the database opens on first use. A constructor never yields
		// null, so this always reports success.
		mOpenHelper = new RingtonesOpenHelper(getContext());
		
		return (mOpenHelper == null) ? false : true;
	}

	@SuppressLint("NewApi")
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) 
	{
		final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		
		switch (sUriMatcher.match(uri)) 
		{
		case RINGTONES:
			queryBuilder.setTables("ringtones");
			break;

		case RINGTONE_ID:
			queryBuilder.setTables("ringtones");
			// The id from the path is ANDed with any caller selection that the builder adds.
			queryBuilder.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		final SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		
		final Cursor queryCursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
		
		final int queryCursorSize = queryCursor.getCount();
		
		// An empty result is only logged; the cursor is still returned.
		if(queryCursorSize == 0) 
		{
			// Picks the buildQuery overload by platform level; the overload with selectionArgs is
			// used only before Honeycomb.
			if(SystemUtils.IS_HONEYCOMB_OR_LATER)
			{
				Log.e(TAG, "The query returned no results: " +
						queryBuilder.buildQuery(projection, selection, null, null, sortOrder, null));
			}
			else
			{
				Log.e(TAG, "The query returned no results: " +
						queryBuilder.buildQuery(projection, selection, selectionArgs, null, null, sortOrder, null));
			}
		}
		
		// Lets the cursor react to notifyChange calls made by delete, insert and update.
		queryCursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return queryCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) 
	{
		final SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		
		int count;
		
		switch (sUriMatcher.match(uri)) 
		{
		case RINGTONES:
			count = db.update("ringtones", values, where, whereArgs);
			break;

		case RINGTONE_ID:
			String ringtoneId = uri.getPathSegments().get(1);
			
			// Combines the path id with the caller's where clause in the same way delete does.
			count = db.update("ringtones", values, 
					"_id=" + ringtoneId + 
					(!TextUtils.isEmpty(where) ? " AND (" + where + ")": ""),
					whereArgs);
			
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		getContext().getContentResolver().notifyChange(uri, null);

		return count;
	}
}

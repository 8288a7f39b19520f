package com.mivera.android.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.mivera.android.dao.IRingtoneTableMetaData;
import com.mivera.android.util.StackTraceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches an app's ringtone ratings from the rating service and writes each ringtone's average
 * into the rating column of its row under the intent's content URI.
 * <p>
 * The service answers GET &lt;service uri&gt;&lt;app id&gt; with a JSON array of
 * {"id", "rating", "votes"}, one object for each rated ringtone, and takes a user's rating as a
 * form POST (user, rating) to &lt;service uri&gt;&lt;app id&gt;/&lt;ringtone id&gt;.
 */
public class RatingService extends IntentService
{
	private static final String TAG = "RatingService";
	
	public RatingService()
	{
		// The name is given to the worker thread.
		super(TAG);
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// The data URI is the ringtone table. Each rating's id is appended to it to address one
		// row.
		final Uri contentUri = intent.getData();
		final int appId = intent.getIntExtra("extra.app.id", 0);
		final String appName = intent.getStringExtra("extra.app.name");
		final String serviceUri = intent.getStringExtra("extra.rating.service.uri");
		
		try
		{
			// No form is passed, so this is a GET. For example, .../rating/ with app 30012 gives
			// .../rating/30012.
			final JSONArray ratings = new JSONArray(request(serviceUri + appId, null));
			final ContentResolver cr = getContentResolver();
			// One ContentValues is reused, and each pass overwrites its single rating key.
			final ContentValues values = new ContentValues(1);
			
			// A malformed entry ends the loop, and rows already updated keep their new rating. The
			// votes field is never stored.
			for (int i = 0; i < ratings.length(); i++)
			{
				final JSONObject rating = ratings.getJSONObject(i);
				values.put(IRingtoneTableMetaData.RATING, rating.getDouble("rating"));
				cr.update(ContentUris.withAppendedId(contentUri, rating.getInt("id")), values, null, null);
			}
			
			Log.i(TAG, "Synced " + ratings.length() + " ratings of " + appName);
		}
		catch (IOException e)
		{
			// Failures are only logged, and the stored ratings stay as they were.
			Log.e(TAG, StackTraceUtils.getCustomStackTrace(e));
		}
		catch (JSONException e)
		{
			Log.e(TAG, StackTraceUtils.getCustomStackTrace(e));
		}
	}
	
	/**
	 * Sends a request to the rating service: a GET without a form, a form POST with one.
	 *
	 * @return the body of the answer
	 * @throws IOException when the service can't be reached or answers other than 200
	 */
	public static String request(String url, String form) throws IOException
	{
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try
		{
			// Connecting and reading each give up after 15 s with an IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			if (form != null)
			{
				// Writing a request body turns the request into a POST.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				final OutputStream out = connection.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 throws, so callers only ever get a 200 body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("The rating service answered " + connection.getResponseCode());
			}
			
			final InputStream in = connection.getInputStream();
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			// Reads in 4 KB chunks. The body is decoded only once it is complete, so a UTF-8
			// character split across chunks is not broken.
			final byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1)
			{
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			// Runs whether the request succeeded or threw.
			connection.disconnect();
		}
	}
}

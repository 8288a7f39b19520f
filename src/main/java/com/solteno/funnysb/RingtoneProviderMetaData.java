/*
 * Holds the authority and the ringtones content URI that the provider's UriMatcher and its clients
 * share.
 */
package com.solteno.funnysb;

import android.net.Uri;

import com.mivera.android.dao.IRingtoneTableMetaData;

public final class RingtoneProviderMetaData 
{
	private RingtoneProviderMetaData() { }
	
	public final static String AUTHORITY = "com.solteno.funnysb.provider";
	
	public static final class RingtoneTableMetaData implements IRingtoneTableMetaData
	{
		private RingtoneTableMetaData() { }
		
		/**
		 * Equals the RINGTONES pattern; appending a numeric id gives the single-row form.
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ringtones");
	}
}

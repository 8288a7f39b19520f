package com.mivera.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.mivera.android.Constants;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

/**
 * A collection of convenience methods for querying system information.
 */
public final class SystemUtils
{
    public static final String PREF_APP_UNIQUE_ID = "app_unique_id";

    private SystemUtils()
    {
    }
    
    /** True if running on Eclair or higher. */
    public static final boolean IS_ECLAIR_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;

    /** True if running on Froyo or higher. */
    public static final boolean IS_FROYO_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;

    /** True if running on Honeycomb or higher. */
    public static final boolean IS_HONEYCOMB_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    
    /**
     * With requireWriteAccess true, needs mounted media and a writable DCIM directory, creating it
     * if absent. With requireWriteAccess false, mounted or read-only mounted media is enough.
     */
    public static boolean isMediaWritable(boolean requireWriteAccess)
    {
    	boolean rv = false;
    	String state = Environment.getExternalStorageState();
    	if (Environment.MEDIA_MOUNTED.equals(state))
    	{
			if (requireWriteAccess)
			{
				// Make sure the DCIM directory exists and is writable
				rv = SystemUtils.checkFsWritable();
			}
			else
			{
				// Media is mounted
				rv = true;
			}	
    	}
    	else if (!requireWriteAccess && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
    	{
    		// Readable
    		rv = true;
    	}
    	
		return rv;
    }

    /**
     * @return the part before '@' of the first Google account on this device, or null
     */
    public static String getUsername(Context ctx)
    {
        String username = null;

        Account[] accounts = AccountManager.get(ctx).getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<String>();

        for (Account account : accounts)
        {
            possibleEmails.add(account.name);
        }

        // Only the first Google account is used; with no accounts the result stays null.
        if (!possibleEmails.isEmpty() && possibleEmails.get(0) != null)
        {
            // A name without '@' yields the whole name. An empty name splits into a single empty
            // string, which is returned as is.
            String[] parts = possibleEmails.get(0).split("@");
            if (parts.length > 0 && parts[0] != null)
            {
                username = parts[0];
            }
        }

        return username;
    }

    /**
     * Has a side effect: creates DCIM and its parents when missing. Returns false if mkdirs fails
     * or the new directory isn't writable.
     */
    private static boolean checkFsWritable()
    {
    	String dirName = Environment.getExternalStorageDirectory().toString() + "/DCIM";
        File dir = new File(dirName);
        if (!dir.isDirectory())
        {
            return (dir.mkdirs()) && dir.canWrite();
        }

        return dir.canWrite();
    }
    
    public static boolean quickHasStorage()
    {
    	return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
    public static boolean isOnline(Context context)
    {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
        {
            return true;
        }
        
        return false;
    }

    public static boolean isWifiRouteAvailable(Context context, int hostAddress)
    {
    	ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	return cm.requestRouteToHost(ConnectivityManager.TYPE_WIFI, hostAddress);
    }
    
    public static int lookupHost(String hostname)
    {
        InetAddress inetAddress;
        try
        {
            inetAddress = InetAddress.getByName(hostname);
        } catch (UnknownHostException e) {
            return -1;
        }
        byte[] addrBytes;
        int addr;
        addrBytes = inetAddress.getAddress();
        addr = ((addrBytes[3] & 0xff) << 24)
                | ((addrBytes[2] & 0xff) << 16)
                | ((addrBytes[1] & 0xff) << 8)
                |  (addrBytes[0] & 0xff);
        return addr;
    }

    /**
     * Gets the unique ID for this installation.
     *
     * @param pref the preferences the ID is stored in.
     * @return the ID for this installation.
     */
    public static String getUniqueId(SharedPreferences pref)
    {
        // A missing key makes a fresh random UUID, which is written back right away with commit so
        // later calls return the same ID.
        String id = pref.getString(PREF_APP_UNIQUE_ID, null);
        if (id == null)
        {
            id = UUID.randomUUID().toString();
            // commit writes synchronously; its boolean result is ignored, so a failed write just
            // means a new ID next time.
            pref.edit().putString(PREF_APP_UNIQUE_ID, id).commit();
        }

        return id;
    }

    /**
     * @return the main shared/external storage directory
     */
    @SuppressLint("NewApi")
	public static String getExternalDirectory()
    {
    	// The empty type asks for the top-level public directory, the same location as
    	// getExternalStorageDirectory on older releases.
    	return IS_FROYO_OR_LATER ? Environment.getExternalStoragePublicDirectory("").toString()
				: Environment.getExternalStorageDirectory().toString();
    }

    /** Get ringtones directory path
     *
     * @param endSlash if true returns path with slash at the end
     */
    @SuppressLint("NewApi")
	public static String getRingtonesDirectory(boolean endSlash)
    {
    	StringBuilder sb = new StringBuilder();
    	
        if (!IS_FROYO_OR_LATER)
        {
            sb.append(Environment.getExternalStorageDirectory().toString()).append("/Ringtones");
        }
        else
        {
        	sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).toString());
        } 

        return (endSlash ? sb.append('/').toString() : sb.toString());
    }

    /**
     * @param audioDir one of the environment audio directory constants
     * @param endSlash if true returns path with slash at the end
     * @return external/shared storage directory for specified audio directory
     */
    @SuppressLint("NewApi")
	public static String getExternalAudioDirectory(String audioDir, boolean endSlash)
    {
    	StringBuilder sb = new StringBuilder();
    	
        if (!IS_FROYO_OR_LATER) 
        {
            // Before Froyo the name is appended verbatim, so any string is accepted.
            sb.append(Environment.getExternalStorageDirectory().toString()).append('/').append(audioDir);
        } 
        else 
        {
        	// On Froyo and later, only "Music", "Ringtones", "Notifications" and "Alarms" are
        	// recognised; any other value leaves the builder empty, so the result is "" or "/".
        	if (audioDir.equals("Music"))
        	{
        		sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString());
        	}
            else if (audioDir.equals("Ringtones"))
            {
            	sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).toString());            	
            }
            else if (audioDir.equals("Notifications")) 
            {
            	sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS).toString());
            }
            else if (audioDir.equals("Alarms")) 
            {
            	sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).toString());
            }
        }
        
        return (endSlash ? sb.append('/').toString() : sb.toString());
    }
    
    @SuppressLint("NewApi")
    public static File getExternalCacheDir(Context context)
    {
    	File result;
    	if (hasExternalCacheDir()) 
    	{
    		result = context.getExternalCacheDir();
    	}
        else
        {
    		// Before Froyo we need to construct the external cache dir ourselves
    		final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
    		// Mirrors the per-package path that getExternalCacheDir returns on newer releases. The
    		// directory isn't created here.
    		result = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
    	}

        return result;
    }

    @SuppressLint("NewApi")
	public static boolean isExternalStorageRemovable()
    {
    	boolean result;
    	// API 9 is the first level with Environment.isExternalStorageRemovable; older devices are
    	// treated as removable.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
    	{
    		result = Environment.isExternalStorageRemovable();
        } else
        {
        	result = true;
        }
        
    	return result;
    }

    @SuppressLint("NewApi")
	public static long getUsableSpace(File path)
    {
    	long result;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) 
    	{
    		result = path.getUsableSpace();
        } else
        {
        	final StatFs stats = new StatFs(path.getPath());
        	// The cast to long before multiplying keeps large volumes from overflowing int.
        	result = (long) stats.getBlockSize() * stats.getAvailableBlocks();
        }

    	return result;
    }

	public static boolean hasExternalCacheDir()
    {
        // Uses Constants rather than this class's own Froyo flag; both should agree.
        return Constants.IS_FROYO_OR_LATER;
    }

	public static boolean hasActionBar()
    {
        return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static void disableConnectionReuseIfNecessary()
    {
        // HTTP connection reuse which was buggy pre-froyo
        if (hasHttpConnectionBug())
        {
            // A process-wide setting that turns off keep-alive for every later HTTP connection.
            System.setProperty("http.keepAlive", "false");
        }
    }

    public static boolean hasHttpConnectionBug()
    {
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }
    
    public static boolean hasStrictMode()
    {
    	return android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}

/*
 * Checks SystemUtils against what Robolectric's environment reports: network state, public
 * external directories, the external cache directory, host lookup, and a unique id kept in the
 * default shared preferences. Expected paths come straight from Environment, so the tests follow
 * whatever root the emulated storage has.
 */
package com.mivera.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The public directory for a type, as a string; the empty type gives the root that
     * getExternalDirectory is expected to return.
     */
    private static String publicDirectory(String type) {
        return Environment.getExternalStoragePublicDirectory(type).toString();
    }

    @Test
    public void queriesAnswerForThisHost() {
        assertTrue(SystemUtils.isOnline(app));
        // Removing the active network makes isOnline report offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(SystemUtils.isOnline(app));

        // The true flag adds a trailing slash, while false returns the bare path, as the calls
        // below also show.
        assertEquals(publicDirectory(Environment.DIRECTORY_RINGTONES) + "/", SystemUtils.getRingtonesDirectory(true));
        assertEquals(publicDirectory(""), SystemUtils.getExternalDirectory());
        assertTrue(SystemUtils.hasExternalCacheDir());
        assertEquals(app.getExternalCacheDir(), SystemUtils.getExternalCacheDir(app));
        // The address packed into an int with its first octet in the lowest byte: 127 becomes 0x7f
        // at the bottom, and the final 1 becomes 0x01 at the top, giving 0x0100007f.
        assertEquals(0x0100007f, SystemUtils.lookupHost("127.0.0.1"));
    }

    @Test
    public void externalAudioDirectoriesAreKnownByName() {
        assertEquals(publicDirectory(Environment.DIRECTORY_MUSIC), SystemUtils.getExternalAudioDirectory("Music", false));
        assertEquals(publicDirectory(Environment.DIRECTORY_RINGTONES), SystemUtils.getExternalAudioDirectory("Ringtones", false));
        assertEquals(publicDirectory(Environment.DIRECTORY_NOTIFICATIONS) + "/",
                SystemUtils.getExternalAudioDirectory("Notifications", true));
        assertEquals(publicDirectory(Environment.DIRECTORY_ALARMS), SystemUtils.getExternalAudioDirectory("Alarms", false));
        // A name other than the four known ones gives an empty directory, so with the slash flag
        // only "/" is left.
        assertEquals("/", SystemUtils.getExternalAudioDirectory("Podcasts", true));
    }

    @Test
    public void theUniqueIdIsKeptAcrossCalls() {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The first call creates the id and stores it under PREF_APP_UNIQUE_ID, and later calls
        // read it back.
        final String id = SystemUtils.getUniqueId(prefs);
        assertEquals(id, SystemUtils.getUniqueId(prefs));
        assertEquals(id, prefs.getString(SystemUtils.PREF_APP_UNIQUE_ID, null));

        // Once the stored id is gone, a new and different one is generated.
        prefs.edit().clear().commit();
        assertNotEquals(id, SystemUtils.getUniqueId(prefs));
    }
}

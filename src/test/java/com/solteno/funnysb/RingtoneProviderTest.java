/*
 * Exercises the ringtone content provider only through a ContentResolver. It covers the table of
 * 53 sounds built on first use, per-row and whole-table update, insert and delete, and the MIME
 * types for the table and item URIs. It also checks that a path the provider does not match is
 * refused. Each test expects the full table of 53, so none relies on changes another test made.
 */
package com.solteno.funnysb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.mivera.android.dao.IRingtoneTableMetaData;
import com.solteno.funnysb.RingtoneProviderMetaData.RingtoneTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtoneProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri sound7 = ContentUris.withAppendedId(RingtoneTableMetaData.CONTENT_URI, 7);

    private String title(Uri uri) {
        final Cursor c = resolver.query(uri, new String[] { "title" }, null, null, null);
        final String title = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return title;
    }

    @Test
    public void theTableIsBuiltFromTheIndexOnFirstUse() {
        final Cursor all = resolver.query(RingtoneTableMetaData.CONTENT_URI, new String[] { "_id", "raw_id", "image_id", "title" },
                null, null, "_id ASC");
        // The first query already finds all 53 sounds. Sorted by _id, the last has id 53 and
        // carries the matching raw and drawable resource ids.
        assertEquals(53, all.getCount());
        all.moveToLast();
        assertEquals(53, all.getInt(0));
        assertEquals(R.raw.sb53, all.getInt(1));
        assertEquals(R.drawable.sb53, all.getInt(2));
        assertEquals("Party Horn", all.getString(3));
        all.close();

        final Cursor one = resolver.query(sound7, IRingtoneTableMetaData.INFO_PROJECTION, null, null, null);
        one.moveToFirst();
        // Columns 3 to 6 of the info projection hold title, submitter, license and upload date,
        // joined here into one string.
        assertEquals("Clown Horn|Carla M.|Attribution 3.0|2012-08-22", one.getString(3) + "|" + one.getString(4)
                + "|" + one.getString(5) + "|" + one.getString(6));
        one.close();
    }

    @Test
    public void updateInsertDeleteAndTypes() {
        final ContentValues values = new ContentValues();
        values.put("title", "Renamed");
        assertEquals(1, resolver.update(sound7, values, null, null));
        assertEquals("Renamed", title(sound7));
        // The selection narrows the id from the URI further; sound 7 is not saved, so is_saved=1
        // matches nothing and 0 rows change.
        assertEquals(0, resolver.update(sound7, values, "is_saved=?", new String[] { "1" }));

        // Insert takes the row's id from the values, and the returned URI appends that id.
        values.put("_id", 54);
        assertEquals(ContentUris.withAppendedId(RingtoneTableMetaData.CONTENT_URI, 54),
                resolver.insert(RingtoneTableMetaData.CONTENT_URI, values));
        try {
            resolver.insert(RingtoneTableMetaData.CONTENT_URI, values);
            fail("a duplicate id is refused");
        } catch (SQLException expected) {
        }
        // Without _id the insert also fails with SQLException, so the provider does not assign an
        // id itself.
        values.remove("_id");
        try {
            resolver.insert(RingtoneTableMetaData.CONTENT_URI, values);
            fail("an id is needed");
        } catch (SQLException expected) {
        }

        assertEquals(1, resolver.delete(sound7, null, null));
        // title returns null for an empty cursor, so null shows that row 7 is gone.
        assertNull(title(sound7));
        // After deleting 7 (52 left) and inserting 54 (53 again), the whole-table delete reports
        // 53 rows.
        assertEquals(53, resolver.delete(RingtoneTableMetaData.CONTENT_URI, null, null));

        assertEquals(IRingtoneTableMetaData.CONTENT_TYPE, resolver.getType(RingtoneTableMetaData.CONTENT_URI));
        assertEquals(IRingtoneTableMetaData.CONTENT_ITEM_TYPE, resolver.getType(sound7));
    }

    @Test
    public void anUnknownUriIsRefused() {
        // The authority is right but the path /sounds matches no pattern, so both query and
        // getType throw IllegalArgumentException.
        final Uri unknown = Uri.parse("content://" + RingtoneProviderMetaData.AUTHORITY + "/sounds");
        try {
            resolver.query(unknown, null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            resolver.getType(unknown);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}

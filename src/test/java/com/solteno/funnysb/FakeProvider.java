/*
 * Keeps a single SQLite table named t in memory, with _id as its integer primary key and the other
 * columns given by the subclass. A URI whose last segment is a number addresses that row: where
 * and args put an _id=? clause and that id ahead of any selection the caller gives. Without a row
 * id, the selection is used as given. insert returns the URI with the new row id appended, and
 * getType gives no type.
 */
package com.solteno.funnysb;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stands in for a provider of the device (the media store, the contacts) that Robolectric does
 * not have: one in-memory table, addressed as a whole or by a trailing row id.
 */
public class FakeProvider extends ContentProvider {
    private final String columns;
    private SQLiteDatabase db;

    protected FakeProvider(String columns) {
        this.columns = columns;
    }

    public static class Media extends FakeProvider {
        public Media() {
            super("_data TEXT, title TEXT, _size INTEGER, mime_type TEXT, artist TEXT, is_ringtone INTEGER,"
                    + " is_notification INTEGER, is_alarm INTEGER, is_music INTEGER");
        }
    }

    public static class Contacts extends FakeProvider {
        public Contacts() {
            super("display_name TEXT, custom_ringtone TEXT");
        }
    }

    @Override
    public boolean onCreate() {
        // A null path makes an in-memory database, so each provider instance starts with an empty
        // table.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY, " + columns + ")");
        return true;
    }

    /**
     * A last segment made only of digits is a row id, so ".../7" addresses row 7 while ".../media"
     * addresses the whole table.
     */
    private static boolean isRow(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }

    private static String where(Uri uri, String selection) {
        // For ".../7" with "title=?", this gives "_id=? AND (title=?)"; the parentheses keep an OR
        // in the caller's selection inside the id filter.
        return !isRow(uri) ? selection : "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    /**
     * The row id goes first to match the _id=? that where puts first: ".../7" with ["x"] gives
     * ["7", "x"]. With no row id and null args, the result is an empty array.
     */
    private static String[] args(Uri uri, String[] args) {
        final List<String> all = new ArrayList<String>();
        if (isRow(uri)) {
            all.add(uri.getLastPathSegment());
        }
        if (args != null) {
            all.addAll(Arrays.asList(args));
        }
        return all.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("t", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // db.insert returns the new row id, or -1 if the insert failed, and that value is appended
        // to the URI.
        return ContentUris.withAppendedId(uri, db.insert("t", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("t", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("t", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

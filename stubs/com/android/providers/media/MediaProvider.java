/*
 * Stand-in for the system's MediaStore provider (part of the device), authority "media", for its
 * audio collection: rows in an in-memory SQLite table queried by the given selection and
 * arguments; insert returns the new row's URI and keeps a relative path ending in '/', as the
 * device's provider does; a row's file keeps the bytes written through openOutputStream; update;
 * delete of a row.
 * The start and the tests register it.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " mime_type TEXT, relative_path TEXT, is_music INTEGER, is_pending INTEGER, _data TEXT)");
        return true;
    }

    /** The selection of a row URI (…/media/ID) is its id. */
    private static boolean isRow(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (isRow(uri)) return db.query("audio", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
        return db.query("audio", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (path != null && !path.endsWith("/")) row.put(MediaStore.MediaColumns.RELATIVE_PATH, path + "/");
        long id = db.insert("audio", null, row);
        if (id < 0) return null;
        File file = new File(getContext().getFilesDir(), "media/" + id);
        ContentValues data = new ContentValues();
        data.put(MediaStore.MediaColumns.DATA, file.getPath());
        db.update("audio", data, "_id = ?", new String[]{String.valueOf(id)});
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        if (isRow(uri)) return db.update("audio", values, "_id = ?", new String[]{uri.getLastPathSegment()});
        return db.update("audio", values, selection, args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete("audio", "_id = ?", new String[]{uri.getLastPathSegment()});
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!isRow(uri) || !c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}

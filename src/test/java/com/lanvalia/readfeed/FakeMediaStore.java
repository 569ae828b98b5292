/*
 * A content provider that stands in for the images table. insert creates an empty PNG-named file
 * in the cache directory and returns an images URI carrying a numeric id. query and openFile both
 * turn that id back into the same file through file(uri), so a URI from insert reaches the file
 * created for it. update and delete change nothing and report zero rows.
 */
package com.lanvalia.readfeed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The device's media store for the picture flows: a new row is a file in the cache directory,
 * whose path the DATA column gives and whose content the resolver opens.
 */
public class FakeMediaStore extends ContentProvider {

    /**
     * The id is the last path segment, read by ContentUris.parseId, so an images URI ending in 3
     * maps to media-3.png in the cache directory.
     */
    private File file(Uri uri) {
        return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri) + ".png");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new id is the count of cache entries plus one, so with two files already cached the
        // new row gets id 3; any other file in the cache raises the count too.
        long id = getContext().getCacheDir().list().length + 1;
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        try {
            // The empty file must exist at insert time, because opening a missing file for reading
            // in openFile throws FileNotFoundException.
            file(row).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        // There is one row holding only the path, whatever projection, selection or sort order is
        // asked for.
        cursor.addRow(new Object[]{file(uri).getPath()});
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}

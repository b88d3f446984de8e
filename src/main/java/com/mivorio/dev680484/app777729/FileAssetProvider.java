/*
 * Content provider exposing files bundled in the app's assets through content URIs, where the URI
 * path without its leading slash is the asset path. Opening goes through AssetManager.openFd and
 * hands the descriptor to the caller; query reports name, size and type in a one-row cursor. Every
 * file is reported as image/jpeg, and insert, update, delete and openFile do nothing.
 */
package com.mivorio.dev680484.app777729;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    private static String getUnableToOpenMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override public boolean onCreate() {
        // Cached once so each open and query reuses the same AssetManager.
        assetManager = getContext().getAssets();
        return true;
    }

    /**
     * Example: a URI with path /images/a.jpg opens the asset images/a.jpg. openFd works only for
     * assets stored uncompressed; its IOException for a missing or compressed asset is rethrown as
     * FileNotFoundException with a readable message. The descriptor is not closed here, since the
     * caller reads from it.
     */
    @Override public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        AssetFileDescriptor in;

        if (assetPath == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }

        try {
            in = assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }

        return in;
    }

    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores the MIME filter and options and opens the asset exactly as openAssetFile does.
     */
    @Override public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        AssetFileDescriptor in;

        if (assetPath == null) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }

        try {
            in = assetManager.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(getUnableToOpenMessage(uri));
        }

        return in;
    }

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long size = 0;

        // The asset is opened only to read its length, then closed in the finally block whatever
        // happened.
        String assetPath = uri.getPath().substring(1);
        AssetFileDescriptor assetFileDescriptor = null;

        if (assetPath != null) {
            try {
                assetFileDescriptor = assetManager.openFd(assetPath);
                if (assetFileDescriptor != null) {
                    size = assetFileDescriptor.getLength();
                }
            } catch (IOException e) {
                // ignore as we default size to 0
            } finally {
                if (assetFileDescriptor != null) {
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        String[] columns;

        // A size of 0, from a failed open or an empty asset, drops the SIZE column rather than
        // reporting 0; the row values below must follow this column order.
        if (size == 0) {
            columns = new String[3];
            columns[0] = OpenableColumns.DISPLAY_NAME;
            columns[1] = MediaStore.MediaColumns.MIME_TYPE;
            columns[2] = MediaStore.MediaColumns.DATA;
        } else {
            columns = new String[4];
            columns[0] = OpenableColumns.DISPLAY_NAME;
            columns[1] = OpenableColumns.SIZE;
            columns[2] = MediaStore.MediaColumns.MIME_TYPE;
            columns[3] = MediaStore.MediaColumns.DATA;
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        if (size == 0) {
            // The last path segment serves as both display name and data value, e.g. a.jpg for
            // /images/a.jpg.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() });
        }

        return cursor;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

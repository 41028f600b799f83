// Stand-in for the phone's shared-storage documents provider (authority
// com.android.externalstorage.documents), over the real files under the storage root. Document ids
// are formed as on the phone: "primary:" and the path relative to the storage root. It answers the
// document and children queries and opens a document's file.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class ExternalStorageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";

    private static final String ROOT = "primary:";

    /**
     * Without a projection, this stub's rows leave out size and last-modified, which the phone's
     * provider also returns.
     */
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        File file = fileOf(uri);
        if ("children".equals(uri.getLastPathSegment())) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addRow(cursor, child);
                }
            }
        } else if (file.exists()) {
            addRow(cursor, file);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return mimeType(fileOf(uri));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    private static File root() {
        return Environment.getExternalStorageDirectory();
    }

    private static File fileOf(Uri uri) {
        // This stub cuts a fixed-length prefix off the document id without checking it, so every
        // id maps under the primary storage root; the phone's provider looks the root up and
        // throws FileNotFoundException for an unknown one.
        return new File(root(), DocumentsContract.getDocumentId(uri).substring(ROOT.length()));
    }

    private static String documentIdOf(File file) {
        String relative = root().toURI().relativize(file.toURI()).getPath();
        return ROOT + (relative.endsWith("/") ? relative.substring(0, relative.length() - 1) : relative);
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) {
            return Document.MIME_TYPE_DIR;
        }
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    private static void addRow(MatrixCursor cursor, File file) {
        int flags = file.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_DELETE
                : Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE;
        cursor.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, documentIdOf(file))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_MIME_TYPE, mimeType(file))
                .add(Document.COLUMN_FLAGS, flags);
    }
}

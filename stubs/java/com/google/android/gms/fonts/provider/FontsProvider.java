// Stand-in for the Google Fonts provider of Google Play services (see the class comment).
package com.google.android.gms.fonts.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the Google Fonts provider (authority com.google.android.gms.fonts), which this
 * machine lacks. It answers a query "name=Family&weight=W&italic=I" from the font files shipped
 * in the app's assets as fonts/Family.ttf, in the columns of FontsContract.Columns; a family
 * with no file answers the FONT_NOT_FOUND result code. Files are served as content://authority/file/ID.
 */
public class FontsProvider extends ContentProvider {
    static final String FONTS_DIR = "fonts";
    private static final int RESULT_CODE_OK = 0;
    private static final int RESULT_CODE_FONT_NOT_FOUND = 1;
    private static final int RESULT_CODE_MALFORMED_QUERY = 3;

    private static final String[] COLUMNS = {"_id", "file_id", "font_ttc_index",
            "font_variation_settings", "font_weight", "font_italic", "result_code"};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String query = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0] : null;
        String name = null;
        int weight = 400;
        int italic = 0;
        if (query != null) {
            for (String part : query.split("&")) {
                int eq = part.indexOf('=');
                String key = eq < 0 ? "name" : part.substring(0, eq);
                String value = eq < 0 ? part : part.substring(eq + 1);
                try {
                    if (key.equals("name")) {
                        name = value;
                    } else if (key.equals("weight")) {
                        weight = (int) Float.parseFloat(value);
                    } else if (key.equals("italic")) {
                        italic = Float.parseFloat(value) != 0f ? 1 : 0;
                    }
                } catch (NumberFormatException e) {
                    name = null;
                    break;
                }
            }
        }
        if (name == null || name.isEmpty()) {
            cursor.addRow(new Object[] {0L, 0L, 0, null, weight, italic, RESULT_CODE_MALFORMED_QUERY});
            return cursor;
        }
        // Unlike the Play services provider, which can download families it does not hold, this
        // stub finds a family only when fonts/Family.ttf is among the app's assets and never
        // fetches anything.
        int index = indexOf(name);
        if (index < 0) {
            cursor.addRow(new Object[] {0L, 0L, 0, null, weight, italic, RESULT_CODE_FONT_NOT_FOUND});
        } else {
            cursor.addRow(new Object[] {(long) index + 1, (long) index + 1, 0, null, weight, italic, RESULT_CODE_OK});
        }
        return cursor;
    }

    /** Position of the family's file among the asset fonts, or -1. */
    private int indexOf(String family) {
        String[] files = listFonts();
        for (int i = 0; i < files.length; i++) {
            if (files[i].equals(family + ".ttf")) {
                return i;
            }
        }
        return -1;
    }

    private String[] listFonts() {
        try {
            String[] files = getContext().getAssets().list(FONTS_DIR);
            if (files == null) {
                return new String[0];
            }
            java.util.Arrays.sort(files);
            return files;
        } catch (IOException e) {
            return new String[0];
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String[] files = listFonts();
        int index;
        try {
            index = (int) Long.parseLong(uri.getLastPathSegment()) - 1;
        } catch (NumberFormatException e) {
            throw new FileNotFoundException(uri.toString());
        }
        if (index < 0 || index >= files.length) {
            throw new FileNotFoundException(uri.toString());
        }
        // Asset entries have no descriptor of their own, so the file is copied out once.
        File dir = new File(getContext().getCacheDir(), FONTS_DIR);
        File file = new File(dir, files[index]);
        if (!file.exists()) {
            dir.mkdirs();
            try (InputStream in = getContext().getAssets().open(FONTS_DIR + "/" + files[index]);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                file.delete();
                throw new FileNotFoundException(e.toString());
            }
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "font/ttf";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}

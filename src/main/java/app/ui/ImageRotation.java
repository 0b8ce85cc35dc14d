package app.ui;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

public final class ImageRotation {

    /**
     * Reads the EXIF orientation of a content/file URI and returns the rotation in
     * degrees needed to display the image upright.
     *
     * @return {@code 90}, {@code 180}, {@code 270}, or {@code -1} if the orientation
     * is none of those, the tag is absent / unreadable, or the image cannot be read.
     */
    public static int getRotationDegrees(final Context context, final Uri imageUri) {
        // The outer catch covers opening, parsing and the implicit close of the stream, so any
        // failure, including errors, becomes -1.
        try {
            try (InputStream inputStream = context.getContentResolver().openInputStream(imageUri)) {
                // A null stream from the resolver counts the same as an unreadable image.
                if (inputStream == null) {
                    return -1;
                }

                final ExifInterface exif = new ExifInterface(inputStream);
                // A missing tag defaults to NORMAL, which the switch maps to -1.
                final int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                );

                return switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90 -> 90;
                    case ExifInterface.ORIENTATION_ROTATE_180 -> 180;
                    case ExifInterface.ORIENTATION_ROTATE_270 -> 270;
                    // NORMAL, UNDEFINED and mirrored orientations land here too, so callers cannot
                    // tell "upright" from "unreadable".
                    default -> -1;
                };
            }
        } catch (Throwable e) {
            return -1;
        }
    }
}

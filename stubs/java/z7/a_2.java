// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage, under the obfuscated name the
// first-commit files use (z7.a_2): a picture handed to a detector. Only the bitmap form is used:
// a(Bitmap, rotationDegrees) = InputImage.fromBitmap. app.request.BufferRequest is the same class
// under the name of the first-commit copy app.buffer.ManagedBuffer.
package z7;

import android.graphics.Bitmap;

import app.request.BufferRequest;

public final class a_2 extends BufferRequest {
    private a_2(Bitmap bitmap, int rotation) {
        super(bitmap, rotation);
    }

    /** InputImage.fromBitmap(bitmap, rotationDegrees). */
    public static a_2 a(Bitmap bitmap, int rotationDegrees) {
        return new a_2(bitmap, rotationDegrees);
    }
}

// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage under the name the first-commit
// copy app.buffer.ManagedBuffer uses (app.request.BufferRequest): a picture handed to a detector
// (bitmap form only). z7.a_2 is the same class under the app's obfuscated name.
package app.request;

import android.graphics.Bitmap;

public class BufferRequest {
    private final Bitmap bitmap;
    private final int rotation;

    protected BufferRequest(Bitmap bitmap, int rotation) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        if (rotation % 90 != 0)
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        this.bitmap = bitmap;
        this.rotation = rotation;
    }

    public Bitmap getBitmapInternal() { return bitmap; }

    public int getRotationDegrees() { return rotation; }

    public int getWidth() { return bitmap.getWidth(); }

    public int getHeight() { return bitmap.getHeight(); }
}

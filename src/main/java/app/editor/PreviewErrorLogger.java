package app.editor;

import android.util.Log;

import p9.b_2;

/**
 * A shared instance with no state. The argument must be a Throwable, and it is logged under the
 * tag IHS.
 */
public final class PreviewErrorLogger implements b_2 {
    public static final PreviewErrorLogger INSTANCE = new PreviewErrorLogger();

    @Override
    public final void d(Object obj) {
        Log.e("IHS", "Failed to render preview", (Throwable) obj);
    }
}

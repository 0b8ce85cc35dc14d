/*
 * Shared callback that writes any preview render failure it receives to the Android error log
 * under tag IHS.
 */
package app.editor;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class PreviewErrorLogger implements Consumer {
    public static final PreviewErrorLogger INSTANCE = new PreviewErrorLogger();

    @Override
    public final void accept(Object obj) {
        Log.e("IHS", "Failed to render preview", (Throwable) obj);
    }
}

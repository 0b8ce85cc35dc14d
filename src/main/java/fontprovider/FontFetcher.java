package fontprovider;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Asynchronous font request through the fonts provider: the fetch runs on the executor's thread
 * and the typeface or the failure reason goes back to the callback on the requesting thread.
 * This is AndroidX's FontsContractCompat.requestFont, which always loads the normal style.
 */
public final class FontFetcher {
    private FontFetcher() {
    }

    public static void requestFontAsync(Context context, FontRequest request, int style,
            PostingExecutor executor, FontCallbackWrapper callback) {
        FontsContractCompat.requestFont(context, request, callback.callback, executor.handler);
    }
}

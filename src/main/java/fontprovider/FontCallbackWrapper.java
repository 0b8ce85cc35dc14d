package fontprovider;

import androidx.core.provider.FontsContractCompat;

/**
 * The callback of a font request, handed to {@link FontFetcher} (AndroidX's CallbackWithHandler):
 * the result reaches it on the thread that made the request.
 */
public final class FontCallbackWrapper {
    public final FontsContractCompat.FontRequestCallback callback;

    public FontCallbackWrapper(FontsContractCompat.FontRequestCallback callback) {
        this.callback = callback;
    }
}

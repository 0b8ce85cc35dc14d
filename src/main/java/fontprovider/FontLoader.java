package fontprovider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/**
 * Blocking query of the fonts provider (AndroidX's FontsContractCompat.fetchFonts). A provider
 * that is not installed gives a result with the provider-not-found status and no fonts.
 */
public final class FontLoader {
    private FontLoader() {
    }

    public static FontsContractCompat.FontFamilyResult getFontFamilyResult(Context context,
            FontRequest request, CancellationSignal cancellationSignal) {
        try {
            return FontsContractCompat.fetchFonts(context, cancellationSignal, request);
        } catch (PackageManager.NameNotFoundException e) {
            return new FontsContractCompat.FontFamilyResult(
                    FontsContractCompat.FontRequestCallback.FAIL_REASON_PROVIDER_NOT_FOUND, null);
        }
    }
}

package config;

import android.content.Context;

import java.util.List;

/**
 * What the ad manager needs: a context, the native ad unit id and the purchase SKUs.
 */
public final class AdConfig {
    public final Context context;
    public final String adUnitId;
    public final List<String> skus;

    public AdConfig(Context context, String adUnitId, List<String> skus) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.skus = skus;
    }
}

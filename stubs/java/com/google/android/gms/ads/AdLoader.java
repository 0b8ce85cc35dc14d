// Stand-in for Google Mobile Ads' AdLoader: no network; each load makes a plain placeholder native
// ad of its own (headline, body, price, call to action, 16:9 media).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdLoader {
    public final Context context;
    public final String adUnitId;
    private int count;

    public AdLoader(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public z3.b_2 loadAd() {
        count++;
        return new r4.by("Placeholder ad " + count, "A plain ad made without network.", "", "Open", 16f / 9f);
    }
}

// Stand-in for Google Mobile Ads' NativeAdView: a plain frame that remembers its asset views and
// the (placeholder) ad bound to it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public MediaView mediaView;
    public View headlineView, bodyView, priceView, callToActionView;
    public z3.b_2 nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView view) { mediaView = view; }

    public void setHeadlineView(View view) { headlineView = view; }

    public void setBodyView(View view) { bodyView = view; }

    public void setPriceView(View view) { priceView = view; }

    public void setCallToActionView(View view) { callToActionView = view; }

    public void setNativeAd(z3.b_2 ad) { nativeAd = ad; }
}

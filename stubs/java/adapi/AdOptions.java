// Stands in for Google Mobile Ads' NativeAdOptions (the SDK is not served): the native-ad loader
// options passed to com.google.android.gms.ads.mediation.c_2. No member of it is called.
package adapi;

public final class AdOptions {
}

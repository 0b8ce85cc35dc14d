// Stands in for Google Mobile Ads' AdError (the SDK is not served): the failure a mediation load
// callback (com.google.android.gms.ads.mediation.b_2) reports. No member of it is called.
package adapi;

public final class AdResult {
}

// Stands in for the Google Mobile Ads ad-format setting (AdSize) given to
// com.google.android.gms.ads.mediation.e_2 (the SDK is not served). No member of it is called.
package runtime;

public final class AdSettings {
}

// Stand-in for Google Mobile Ads' NativeAd (obfuscated z3.b_2): the ad an AdItem carries and a
// NativeAdView binds. Plain placeholder ads only (see r4.by); no network.
package z3;

public abstract class b_2 {
}

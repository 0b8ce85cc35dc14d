// Stands in for the auth proxy API object of play-services-auth-base (Auth.ProxyApi), under the name
// auth.ProxyApiHolder uses; the int picks the variant, as in the SDK's merged class.
package authproxy;

public final class ProxyApiImpl {
    public final int variant;

    public ProxyApiImpl(int variant) {
        this.variant = variant;
    }
}

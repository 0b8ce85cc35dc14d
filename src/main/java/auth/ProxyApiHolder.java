/*
 * Static holder for the play-services Api named "Auth.PROXY_API". It is built with a
 * ProxyClientBuilder and a new ClientKey, alongside a ProxyApiImpl created with 0.
 */
package auth;

public final class ProxyApiHolder {

    public static final com.google.android.gms.common.api.Api<ExtrasOptions> proxyApi;

    public static final authproxy.ProxyApiImpl proxyOptions;

    static {
        com.google.android.gms.common.api.Api.ClientKey clientKey = new com.google.android.gms.common.api.Api.ClientKey<>();
        ProxyClientBuilder proxyClientBuilder = new ProxyClientBuilder();
        proxyApi = new com.google.android.gms.common.api.Api<ExtrasOptions>("Auth.PROXY_API",proxyClientBuilder,clientKey);
        proxyOptions = new authproxy.ProxyApiImpl(0);
    }
}

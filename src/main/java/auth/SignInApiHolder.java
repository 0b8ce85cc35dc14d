/*
 * Static holder for the play-services Api named "Auth.GOOGLE_SIGN_IN_API", keyed by
 * GoogleSignInOptions.
 */
package auth;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInApiHolder {

    /**
     * Sign-in Api configured by GoogleSignInOptions.
     */
    public static final com.google.android.gms.common.api.Api<GoogleSignInOptions> signInApi;

    static {
        com.google.android.gms.common.api.Api.ClientKey internal =
                new com.google.android.gms.common.api.Api.ClientKey<>();

        MapViewHolder translator = new MapViewHolder();

        // Reading these fields makes Java run ProxyApiHolder's static initializer first if it has
        // not run already.
        com.google.android.gms.common.api.Api<ExtrasOptions> proxyApi = ProxyApiHolder.proxyApi;
        authproxy.ProxyApiImpl proxyOptions = ProxyApiHolder.proxyOptions;

        // Built with the MapViewHolder instance as its client builder and a fresh ClientKey.
        signInApi =  new com.google.android.gms.common.api.Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API", translator, internal);
    }
}

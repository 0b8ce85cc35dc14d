/*
 * Client builder for the proxy API that turns its options into an AuthProxyClient.
 */
package auth;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ClientSettings;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

public final class ProxyClientBuilder extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object object,
                                                             ConnectionCallbacks connection, OnConnectionFailedListener connectionFailed) {

        // The options must be ExtrasOptions, or this cast throws ClassCastException. Every other
        // argument goes unchanged to the new AuthProxyClient.
        ExtrasOptions extrasOptions = (ExtrasOptions) object;
        com.google.android.gms.common.api.Api.Client client = new authproxy.AuthProxyClient(context,looper,clientSettings,extrasOptions,connection,connectionFailed);
        return client;

    }

}

// Stands in for the auth proxy client of play-services-auth-base: a GmsClient bound to the Play
// services auth service, sending the options' extras with each service request.
package authproxy;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

import auth.ExtrasOptions;

/**
 * Sends a copy of the options' extras, or an empty Bundle, with each service request.
 */
public final class AuthProxyClient extends GmsClient<IInterface> {
    private static final String DESCRIPTOR = "com.google.android.gms.auth.api.internal.IAuthService";
    private final Bundle extras;

    public AuthProxyClient(Context context, Looper looper, ClientSettings settings, ExtrasOptions options,
                           ConnectionCallbacks connected, OnConnectionFailedListener failed) {
        super(context, looper, 16, settings, connected, failed);
        extras = options == null || options.extras == null ? new Bundle() : new Bundle(options.extras);
    }

    @Override
    protected Bundle getGetServiceRequestExtraArgs() {
        return extras;
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        // Gives only the binder when no local interface exists, unlike the SDK's AIDL proxy.
        return local != null ? local : () -> binder;
    }

    @Override
    protected String getServiceDescriptor() {
        return DESCRIPTOR;
    }

    @Override
    protected String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }
}

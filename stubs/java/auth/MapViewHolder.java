// Stands in for the client builder of Auth.GOOGLE_SIGN_IN_API (play-services-auth), under the name
// auth.SignInApiHolder uses: builds a GmsClient bound to the Play services sign-in service.
package auth;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;

/**
 * Builds a sign-in GmsClient; unlike the SDK, buildClient drops its GoogleSignInOptions argument.
 */
public final class MapViewHolder extends Api.AbstractClientBuilder<GmsClient<IInterface>, GoogleSignInOptions> {
    @Override
    public GmsClient<IInterface> buildClient(Context context, Looper looper, ClientSettings settings,
            GoogleSignInOptions options, ConnectionCallbacks connected, OnConnectionFailedListener failed) {
        return new SignInClient(context, looper, settings, connected, failed);
    }

    static final class SignInClient extends GmsClient<IInterface> {
        private static final String DESCRIPTOR = "com.google.android.gms.auth.api.signin.internal.ISignInService";

        SignInClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks connected,
                     OnConnectionFailedListener failed) {
            super(context, looper, 91, settings, connected, failed);
        }

        @Override
        protected IInterface createServiceInterface(IBinder binder) {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Without a local interface this gives only the binder, unlike the SDK's AIDL proxy
            // with its service calls.
            return local != null ? local : () -> binder;
        }

        @Override
        protected String getServiceDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        protected String getStartServiceAction() {
            return "com.google.android.gms.auth.api.signin.service.START";
        }
    }
}

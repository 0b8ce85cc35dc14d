// Stands in for the ML Kit AIDL interface that app.face.BinderProxy proxies (a call-less remote interface).
package app.face;

import android.os.IInterface;

/** A remote interface whose only member the copies use is its binder. */
public interface RemoteInterface extends IInterface {
}

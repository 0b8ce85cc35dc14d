/*
 * Binder proxy bound to the native face detector interface descriptor, adding no calls of its own.
 */
package app.core;

import android.os.IBinder;
import ipc.BinderProxyBase;

public final class NativeFaceDetectorProxy extends BinderProxyBase {
  public NativeFaceDetectorProxy(IBinder iBinder) {
    super(iBinder, "com.google.android.gms.vision.face.internal.client.INativeFaceDetector", 2);
  }
}

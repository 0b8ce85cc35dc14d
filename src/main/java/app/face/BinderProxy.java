/*
 * Wraps a given IBinder as a RemoteInterface and an IInterface, and asBinder hands that same
 * binder back.
 */
package app.face;

import android.os.IBinder;
import android.os.IInterface;

public final class BinderProxy implements RemoteInterface, IInterface {
  public final IBinder binder;

  public BinderProxy(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public final IBinder asBinder() {
    return this.binder;
  }
}

// Stands in for Play services' AIDL proxy base (BaseProxy: obtainAndWriteInterfaceToken, transactAndReadException).
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the copied binder proxies: holds the remote binder and its interface descriptor, writes
 * the descriptor as the interface token of each call and returns the reply after reading the
 * remote exception. app.ipc.RemoteProxy is the same base for calls without a reply.
 */
public class BinderProxyBase implements IInterface {
  public final IBinder remote;
  public final String descriptor;
  /** The AIDL interface version the proxy was generated for (the copies pass 2). */
  public final int version;

  public BinderProxyBase(IBinder remote, String descriptor, int version) {
    this.remote = remote;
    this.descriptor = descriptor;
    this.version = version;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  /** A new request parcel that already carries this interface's token. */
  public final Parcel obtainParcel() {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(descriptor);
    return data;
  }

  /**
   * Makes a blocking call and returns the reply, positioned after the exception header; the
   * caller recycles it. The request parcel is recycled here.
   */
  public final Parcel transact(int code, Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(code, data, reply, 0);
      reply.readException();
      return reply;
    } catch (RuntimeException | RemoteException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
  }
}

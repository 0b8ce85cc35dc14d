/*
 * Server-side base for a Binder interface. It registers itself under a descriptor, and onTransact
 * checks that each app-defined call carries that descriptor before it hands the call to
 * dispatchTransact for a subclass to handle.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderStub extends Binder implements IInterface {

    public BinderStub(String descriptor) {
        super();
        this.attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION (0xFFFFFF) are system calls such as ping and interface
        // queries, which Binder handles itself; any code it does not take falls through to
        // dispatch.
        if (code > 0xFFFFFF) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the parcel's interface token does not match this
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransact(code, data, reply, flags);
    }

    public boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}

/*
 * Client-side binder proxy that asks a remote creator for a new face detector and turns the binder
 * in the reply into a detector object.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import app.face.FaceDetectionRequest;
import app.face.FaceDetectorCreator;
import com.google.android.gms.dynamic.IObjectWrapper;
import ipc.BinderProxyBase;

public final class FaceDetectorCreatorProxy extends BinderProxyBase implements FaceDetectorCreator {
  public FaceDetectorCreatorProxy(IBinder iBinder) {
    super(iBinder, "com.google.mlkit.vision.face.aidls.IFaceDetectorCreator", 2);
  }

  @Override
  public final FaceDetectorProxy newFaceDetector(IObjectWrapper wrapper, FaceDetectionRequest detector) throws RemoteException {
    Parcel parcel = obtainParcel();
    ParcelUtil.writeWrapper(parcel, wrapper);
    // The 1 marks a present parcelable ahead of its body. detector must therefore be non-null,
    // because its writeToParcel is called directly.
    parcel.writeInt(1);
    detector.writeToParcel(parcel, 0);
    Parcel reply = this.transact(1, parcel);
    IBinder binder = reply.readStrongBinder();
    FaceDetectorProxy faceDetector;
    // A null binder in the reply yields a null detector.
    if (binder == null) {
      faceDetector = null;
    } else {
      // If the binder lives in this process, queryLocalInterface returns its local object, which
      // is used directly. Otherwise a new FaceDetectorProxy wraps the remote binder.
      IInterface iface = binder.queryLocalInterface("com.google.mlkit.vision.face.aidls.IFaceDetector");
      if (iface instanceof FaceDetectorProxy) {
        faceDetector = (FaceDetectorProxy) iface;
      } else {
        faceDetector = new FaceDetectorProxy(binder);
      }
    }
    // The reply is recycled only after the binder has been read from it.
    reply.recycle();
    return faceDetector;
  }
}

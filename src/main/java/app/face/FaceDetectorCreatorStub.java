/*
 * Server-side binder stub for the face detector creator interface, registered under its descriptor
 * string. asInterface hands callers either the local object or a proxy. dispatchTransact
 * unmarshals transaction code 1, calls the abstract newFaceDetector and writes the detector's
 * binder into the reply.
 */
package app.face;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import android.os.RemoteException;
import app.core.FaceDetectorCreatorProxy;
import app.ipc.BinderStub;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class FaceDetectorCreatorStub extends BinderStub implements FaceDetectorCreator {
   public FaceDetectorCreatorStub() {
      super("com.google.mlkit.vision.face.aidls.IFaceDetectorCreator");
   }

   public static FaceDetectorCreator asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         // A binder in the same process returns its local implementation, so calls skip
         // marshalling; any other binder is wrapped in a proxy.
         IInterface localInterface = binder.queryLocalInterface("com.google.mlkit.vision.face.aidls.IFaceDetectorCreator");
         return (FaceDetectorCreator)(localInterface instanceof FaceDetectorCreator
            ? (FaceDetectorCreator)localInterface
            : new FaceDetectorCreatorProxy(binder));
      }
   }

   @Override
   public final boolean dispatchTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Transaction code 1 is the only one handled; every other code returns false.
      if (code != 1) {
         return false;
      } else {
         IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
         Parcelable.Creator<FaceDetectionRequest> creator = FaceDetectionRequest.CREATOR;
         int value = ParcelConstants.value;
         // The request is preceded by an int marker: 0 means a null request, and any other value
         // means the parcelable data follows.
         FaceDetectionRequest request = (FaceDetectionRequest)(data.readInt() == 0
            ? null
            : (Parcelable)creator.createFromParcel(data));
         FaceDetector detector = newFaceDetector(wrapper, request);
         reply.writeNoException();
         IBinder detectorBinder;
         if (detector == null) {
            detectorBinder = null;
         } else {
            // A null detector is sent as a null binder. Any other detector is cast to BinderStub
            // to get its binder, so implementations must extend that class.
            detectorBinder = ((BinderStub)detector).asBinder();
         }

         reply.writeStrongBinder(detectorBinder);
         return true;
      }
   }
}

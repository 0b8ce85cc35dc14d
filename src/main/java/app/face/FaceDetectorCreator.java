/*
 * Binder interface with one call, which builds a FaceDetector from an object wrapper and a
 * detection request.
 */
package app.face;

import android.os.IInterface;

import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface FaceDetectorCreator extends IInterface {
   FaceDetector newFaceDetector(IObjectWrapper wrapper, FaceDetectionRequest request) throws RemoteException;
}

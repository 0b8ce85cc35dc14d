// Stands in for ML Kit's IFaceDetector proxy (the client side of com.google.mlkit.vision.face.aidls.IFaceDetector).
package app.core;

import android.os.IBinder;
import app.face.FaceDetector;
import ipc.BinderProxyBase;

/** Wraps a remote face detector's binder; FaceDetectorCreatorProxy makes one per remote detector. */
public final class FaceDetectorProxy extends BinderProxyBase implements FaceDetector {
  public FaceDetectorProxy(IBinder binder) {
    super(binder, FaceDetector.DESCRIPTOR, 2);
  }
}

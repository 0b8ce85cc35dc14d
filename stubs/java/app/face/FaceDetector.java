// Stands in for ML Kit's IFaceDetector AIDL interface (com.google.mlkit.vision.face.aidls.IFaceDetector).
package app.face;

import android.os.IInterface;

/**
 * The remote face detector that IFaceDetectorCreator.newFaceDetector hands back; callers only
 * pass its binder on (asBinder).
 */
public interface FaceDetector extends IInterface {
  String DESCRIPTOR = "com.google.mlkit.vision.face.aidls.IFaceDetector";
}

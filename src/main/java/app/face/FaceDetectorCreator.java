package app.face;

import android.os.IInterface;

import dynamic.IObjectWrapper;

public interface FaceDetectorCreator extends IInterface {
   FaceDetector newFaceDetector(IObjectWrapper wrapper, FaceDetectionRequest request);
}

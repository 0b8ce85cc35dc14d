// Stand-in for ML Kit's com.google.mlkit.vision.face.Face (face-detection): a detected face, its
// bounding box in image pixels and its landmarks (when landmark detection was asked for).
package com.google.mlkit.vision.face;

import android.graphics.Rect;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public final class Face {
    private final Rect boundingBox;
    private final SparseArray<FaceLandmark> landmarks = new SparseArray<>();

    Face(Rect boundingBox, List<FaceLandmark> landmarks) {
        this.boundingBox = boundingBox;
        for (FaceLandmark l : landmarks) this.landmarks.put(l.getLandmarkType(), l);
    }

    public Rect getBoundingBox() { return boundingBox; }

    /** The landmark of the given FaceLandmark type, or null if it was not detected. */
    public FaceLandmark getLandmark(int landmarkType) { return landmarks.get(landmarkType); }

    public List<FaceLandmark> getAllLandmarks() {
        List<FaceLandmark> all = new ArrayList<>();
        for (int i = 0; i < landmarks.size(); i++) all.add(landmarks.valueAt(i));
        return all;
    }
}

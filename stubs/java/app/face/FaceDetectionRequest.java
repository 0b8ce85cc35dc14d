// Stands in for ML Kit's FaceDetectorOptionsParcel (the options a face detector is created with).
package app.face;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import parcelable.ParcelableBase;

/**
 * Field ids 1 to 6 in the order SizeInfoCreator reads them: landmark mode, classification mode,
 * performance level, contour mode, tracking flag and minimum face size.
 */
public final class FaceDetectionRequest extends ParcelableBase {
  public static final Parcelable.Creator<FaceDetectionRequest> CREATOR = new SizeInfoCreator();

  public final int landmarkMode;
  public final int classificationMode;
  public final int performanceLevel;
  public final int contourMode;
  public final boolean enabled;
  public final float threshold;

  public FaceDetectionRequest(int landmarkMode, int classificationMode, int performanceLevel,
      int contourMode, boolean enabled, float threshold) {
    this.landmarkMode = landmarkMode;
    this.classificationMode = classificationMode;
    this.performanceLevel = performanceLevel;
    this.contourMode = contourMode;
    this.enabled = enabled;
    this.threshold = threshold;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, landmarkMode);
    SafeParcelWriter.writeInt(parcel, 2, classificationMode);
    SafeParcelWriter.writeInt(parcel, 3, performanceLevel);
    SafeParcelWriter.writeInt(parcel, 4, contourMode);
    SafeParcelWriter.writeBoolean(parcel, 5, enabled);
    SafeParcelWriter.writeFloat(parcel, 6, threshold);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}

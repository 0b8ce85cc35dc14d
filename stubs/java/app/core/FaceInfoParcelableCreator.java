// Stands in for ML Kit's FaceParcel creator (reads what FaceInfoParcelable.writeToParcel writes).
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Field ids as FaceInfoParcelable writes them: 1 id, 2 flags, 3-6 bounds, 7 roll, 8 yaw,
 * 9 landmarks, 10 pitch, 11 smile, 12 left eye, 13 contours, 14 confidence, 15 right eye.
 */
public final class FaceInfoParcelableCreator implements Parcelable.Creator<FaceInfoParcelable> {
  @Override
  public FaceInfoParcelable createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int faceId = 0;
    int flags = 0;
    float[] f = new float[16];
    FaceLandmark[] landmarks = null;
    ContourParcel[] contours = null;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      int id = SafeParcelReader.getFieldId(header);
      switch (id) {
        case 1:
          faceId = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          flags = SafeParcelReader.readInt(parcel, header);
          break;
        case 9:
          landmarks = SafeParcelReader.createTypedArray(parcel, header, FaceLandmark.CREATOR);
          break;
        case 13:
          contours = SafeParcelReader.createTypedArray(parcel, header, ContourParcel.CREATOR);
          break;
        case 3: case 4: case 5: case 6: case 7: case 8: case 10: case 11: case 12: case 14: case 15:
          f[id] = SafeParcelReader.readFloat(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new FaceInfoParcelable(faceId, flags, f[3], f[4], f[5], f[6], f[7], f[8], f[14],
        landmarks, f[10], f[11], f[12], contours, f[15]);
  }

  @Override
  public FaceInfoParcelable[] newArray(int size) {
    return new FaceInfoParcelable[size];
  }
}

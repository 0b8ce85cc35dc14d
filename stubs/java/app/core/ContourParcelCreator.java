// Stands in for ML Kit's ContourParcel creator (reads what ContourParcel.writeToParcel writes).
package app.core;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Field ids: 2 the points (typed array), 3 the contour type; unknown ids are skipped. */
public final class ContourParcelCreator implements Parcelable.Creator<ContourParcel> {
  @Override
  public ContourParcel createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    PointF[] points = null;
    int contourType = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 2:
          points = SafeParcelReader.createTypedArray(parcel, header, PointF.CREATOR);
          break;
        case 3:
          contourType = SafeParcelReader.readInt(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ContourParcel(points, contourType);
  }

  @Override
  public ContourParcel[] newArray(int size) {
    return new ContourParcel[size];
  }
}

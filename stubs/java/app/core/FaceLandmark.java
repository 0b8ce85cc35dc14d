// Stands in for ML Kit's LandmarkParcel (a landmark's type and position, as a face result carries it).
package app.core;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import parcelable.ParcelableBase;

/** Field ids as IntPointFCreator reads them: 1 the landmark type, 2 its position. */
public final class FaceLandmark extends ParcelableBase {
  public static final Parcelable.Creator<FaceLandmark> CREATOR = new IntPointFCreator();

  public final int type;
  public final PointF position;

  public FaceLandmark(int type, PointF position) {
    this.type = type;
    this.position = position;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    int header = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, type);
    SafeParcelWriter.writeParcelable(parcel, 2, position, flags, false);
    SafeParcelWriter.finishObjectHeader(parcel, header);
  }
}

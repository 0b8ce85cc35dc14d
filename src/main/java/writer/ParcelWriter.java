package writer;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * SafeParcelWriter under the names the copied ML Kit parcelables call.
 */
public final class ParcelWriter {
  private ParcelWriter() {
  }

  /** The id is SafeParcel's object header id (20293), which SafeParcelWriter writes itself. */
  public static int beginObjectHeader(Parcel parcel, int id) {
    return SafeParcelWriter.beginObjectHeader(parcel);
  }

  public static void finishObjectHeader(Parcel parcel, int headerPosition) {
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }

  /** The same as finishObjectHeader, under the name the App Set ID parcels call. */
  public static void endObjectHeader(Parcel parcel, int headerPosition) {
    SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
  }

  public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
    SafeParcelWriter.writeString(parcel, id, value, writeNull);
  }

  public static <T extends Parcelable> void writeTypedArray(Parcel parcel, int id, T[] values, int flags, boolean writeNull) {
    SafeParcelWriter.writeTypedArray(parcel, id, values, flags, writeNull);
  }
}

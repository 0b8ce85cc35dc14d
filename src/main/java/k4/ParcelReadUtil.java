package k4;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * SafeParcelReader under the obfuscated names the copied ML Kit parcel creators call.
 */
public final class ParcelReadUtil {
  private ParcelReadUtil() {
  }

  public static int readHeader(Parcel parcel) {
    return SafeParcelReader.validateObjectHeader(parcel);
  }

  public static int readInt(Parcel parcel, int header) {
    return SafeParcelReader.readInt(parcel, header);
  }

  public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
    return SafeParcelReader.createParcelable(parcel, header, creator);
  }

  public static void skipField(Parcel parcel, int header) {
    SafeParcelReader.skipUnknownField(parcel, header);
  }

  public static void checkAtEnd(Parcel parcel, int end) {
    SafeParcelReader.ensureAtEnd(parcel, end);
  }
}

package parcel;

import android.os.Parcel;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * SafeParcelReader under the names the copied ML Kit parcel creators call.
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

  public static boolean readBoolean(Parcel parcel, int header) {
    return SafeParcelReader.readBoolean(parcel, header);
  }

  public static float readFloat(Parcel parcel, int header) {
    return SafeParcelReader.readFloat(parcel, header);
  }

  public static void skipField(Parcel parcel, int header) {
    SafeParcelReader.skipUnknownField(parcel, header);
  }

  public static void checkEnd(Parcel parcel, int end) {
    SafeParcelReader.ensureAtEnd(parcel, end);
  }
}

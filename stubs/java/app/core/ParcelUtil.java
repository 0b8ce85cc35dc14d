// Stands in for the Play services parcel codec (zzc.zzf: write a strong interface) the copied proxies call.
package app.core;

import android.os.IInterface;
import android.os.Parcel;

public final class ParcelUtil {
  private ParcelUtil() {
  }

  /** Writes the wrapper's binder, or a null binder for a null wrapper. */
  public static void writeWrapper(Parcel parcel, IInterface wrapper) {
    parcel.writeStrongBinder(wrapper == null ? null : wrapper.asBinder());
  }
}

// Stands in for the Play services parcel codec holder (zzc) whose static the copied stub reads before unparcelling.
package app.face;

/** value is the int written in front of a nested parcelable that is present (0 means null). */
public final class ParcelConstants {
  public static final int value = 1;

  private ParcelConstants() {
  }
}

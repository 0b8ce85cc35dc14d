// Stands in for Play services' AbstractSafeParcelable under the name the copied ML Kit parcels extend.
package parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** SafeParcelable base: describeContents is 0, subclasses write their own fields. */
public abstract class ParcelableBase extends AbstractSafeParcelable {
}

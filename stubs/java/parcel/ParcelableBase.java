// Stands in for com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
// (play-services-basement) under the name the App Set ID parcels extend (parcel.ParcelableBase).
package parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ParcelableBase extends AbstractSafeParcelable {
}

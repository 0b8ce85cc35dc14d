/*
 * Immutable holder of contour points and a contour type that writes itself into a Parcel in the
 * SafeParcel layout.
 */
package app.core;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import parcelable.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ContourParcel extends ParcelableBase {
    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ContourParcel> CREATOR = new ContourParcelCreator();
    public final PointF[] points;
    public final int contourType;

    public ContourParcel(
        final PointF[] points,
        final int contourType
    ) {
        this.points = points;
        this.contourType = contourType;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int writeFlags) {
        // finishObjectHeader needs the returned position to fill in the object's length, so every
        // field write must sit between the two calls.
        final int headerWithOffset = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null points array is left out rather than written as a null.
        SafeParcelWriter.writeTypedArray(parcel, 2, this.points, writeFlags, false);
        final int contourType = this.contourType;
        // contourType is written by hand: a fixed header int, followed directly by the value.
        parcel.writeInt(262147);
        parcel.writeInt(contourType);
        SafeParcelWriter.finishObjectHeader(parcel, headerWithOffset);
    }
}

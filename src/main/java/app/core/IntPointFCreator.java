/*
 * Rebuilds FaceLandmark objects from a safe-parcel Parcel by reading tagged fields up to the
 * object's end position, and supplies FaceLandmark arrays for the Parcelable.Creator contract.
 */
package app.core;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;


public final class IntPointFCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FaceLandmark[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int r = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        PointF pointF = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the field id; the full header is
            // still passed on so the reader can find that field's length.
            switch ((char) readInt) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    pointF = SafeParcelReader.createParcelable(parcel, readInt, PointF.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, r);
        // A field absent from the parcel leaves its default, 0 or null.
        return new FaceLandmark(i, pointF);
    }
}

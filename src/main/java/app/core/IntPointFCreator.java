package app.core;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import k4.ParcelReadUtil;

public final class IntPointFCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FaceLandmark[i];
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // r is the end position of this object's data. Fields are read until the parcel reaches
        // it.
        int r = ParcelReadUtil.readHeader(parcel);
        int i = 0;
        PointF pointF = null;
        while (parcel.dataPosition() < r) {
            int readInt = parcel.readInt();
            // The low 16 bits of each field header give the field id. Unknown ids are skipped, and
            // absent fields stay 0 and null.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReadUtil.readInt(parcel, readInt);
                    break;
                case 2:
                    pointF = ParcelReadUtil.readParcelable(parcel, readInt, PointF.CREATOR);
                    break;
                default:
                    ParcelReadUtil.skipField(parcel, readInt);
                    break;
            }
        }
        ParcelReadUtil.checkAtEnd(parcel, r);
        return new FaceLandmark(i, pointF);
    }
}

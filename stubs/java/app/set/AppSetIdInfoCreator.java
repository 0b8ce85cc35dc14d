// Stands in for the App Set ID SDK's creator of its id parcel (play-services-appset): reads what
// AppSetIdInfo.writeToParcel writes (field 1 the id, field 2 the scope), skipping unknown fields.
package app.set;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetIdInfoCreator implements Parcelable.Creator<AppSetIdInfo> {
    @Override
    public AppSetIdInfo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String appSetId = null;
        String scope = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: appSetId = SafeParcelReader.createString(parcel, header); break;
                case 2: scope = SafeParcelReader.createString(parcel, header); break;
                default: SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AppSetIdInfo(appSetId, scope);
    }

    @Override
    public AppSetIdInfo[] newArray(int size) {
        return new AppSetIdInfo[size];
    }
}

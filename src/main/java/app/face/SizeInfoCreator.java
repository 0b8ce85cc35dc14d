package app.face;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SizeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int endPos = SafeParcelReader.validateObjectHeader(parcel);
        boolean upsideDown = false;
        int face = 0;
        float headEulerAngleY = 0.0f;
        int leftEyeOpenProbability = 0;
        int rightEyeOpenProbability = 0;
        int smilingProbability = 0;
        while (parcel.dataPosition() < endPos) {
            int field = parcel.readInt();
            switch ((char) field) {
                case '\u0001':
                    face = SafeParcelReader.readInt(parcel, field);
                    break;
                case '\u0002':
                    leftEyeOpenProbability = SafeParcelReader.readInt(parcel, field);
                    break;
                case '\u0003':
                    rightEyeOpenProbability = SafeParcelReader.readInt(parcel, field);
                    break;
                case '\u0004':
                    smilingProbability = SafeParcelReader.readInt(parcel, field);
                    break;
                case '\u0005':
                    upsideDown = SafeParcelReader.readBoolean(parcel, field);
                    break;
                case '\u0006':
                    headEulerAngleY = SafeParcelReader.readFloat(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, endPos);
        return new FaceDetectionRequest(face, leftEyeOpenProbability, rightEyeOpenProbability, smilingProbability, upsideDown, headEulerAngleY);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FaceDetectionRequest[size];
    }
}

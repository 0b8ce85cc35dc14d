package app.face;

import android.os.Parcel;
import android.os.Parcelable;
import parcel.ParcelReadUtil;

public final class SizeInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int endPos = ParcelReadUtil.readHeader(parcel);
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
                    face = ParcelReadUtil.readInt(parcel, field);
                    break;
                case '\u0002':
                    leftEyeOpenProbability = ParcelReadUtil.readInt(parcel, field);
                    break;
                case '\u0003':
                    rightEyeOpenProbability = ParcelReadUtil.readInt(parcel, field);
                    break;
                case '\u0004':
                    smilingProbability = ParcelReadUtil.readInt(parcel, field);
                    break;
                case '\u0005':
                    upsideDown = ParcelReadUtil.readBoolean(parcel, field);
                    break;
                case '\u0006':
                    headEulerAngleY = ParcelReadUtil.readFloat(parcel, field);
                    break;
                default:
                    ParcelReadUtil.skipField(parcel, field);
                    break;
            }
        }
        ParcelReadUtil.checkEnd(parcel, endPos);
        return new FaceDetectionRequest(face, leftEyeOpenProbability, rightEyeOpenProbability, smilingProbability, upsideDown, headEulerAngleY);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FaceDetectionRequest[size];
    }
}

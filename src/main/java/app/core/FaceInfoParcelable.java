/*
 * Immutable record of one detected face that writes itself into a Parcel in the SafeParcel layout.
 * It holds two ints (faceId, flags), eleven floats, and landmark and contour arrays. Each scalar
 * goes out as a header int followed by its value. The two arrays go through
 * SafeParcelWriter.writeTypedArray with ids 9 and 13. The write order differs from the constructor
 * order: confidence is written near the end.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;
import parcelable.ParcelableBase;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class FaceInfoParcelable extends ParcelableBase {
    /**
     * Android uses this creator to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<FaceInfoParcelable> CREATOR = new FaceInfoParcelableCreator();

    public final int faceId;
    public final int flags;
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;
    public final float rollAngle;
    public final float yawAngle;
    public final float confidence;
    public final FaceLandmark[] landmarks;
    public final float pitchAngle;
    public final float smileProbability;
    public final float leftEyeOpenProbability;
    public final ContourParcel[] contours;
    public final float rightEyeOpenProbability;

    public FaceInfoParcelable(
        final int faceId,
        final int flags,
        final float left,
        final float top,
        final float right,
        final float bottom,
        final float rollAngle,
        final float yawAngle,
        final float confidence,
        final FaceLandmark[] landmarks,
        final float pitchAngle,
        final float smileProbability,
        final float leftEyeOpenProbability,
        final ContourParcel[] contours,
        final float rightEyeOpenProbability
    ) {
        this.faceId = faceId;
        this.flags = flags;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.rollAngle = rollAngle;
        this.yawAngle = yawAngle;
        this.confidence = confidence;
        this.landmarks = landmarks;
        this.pitchAngle = pitchAngle;
        this.smileProbability = smileProbability;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.contours = contours;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int writeFlags) {
        // The returned position must reach finishObjectHeader at the end so the header gets the
        // object's length. Every field write belongs between the two calls.
        int headerWithOffset = SafeParcelWriter.beginObjectHeader(parcel);
        int k = this.faceId;
        // Each scalar is written as its own header int followed at once by the value, so a header
        // must never be separated from its value.
        parcel.writeInt(262145);
        parcel.writeInt(k);
        // k is reused here for the second int, flags.
        k = this.flags;
        parcel.writeInt(262146);
        parcel.writeInt(k);
        final float left = this.left;
        parcel.writeInt(262147);
        parcel.writeFloat(left);
        final float top = this.top;
        parcel.writeInt(262148);
        parcel.writeFloat(top);
        final float right = this.right;
        parcel.writeInt(262149);
        parcel.writeFloat(right);
        final float bottom = this.bottom;
        parcel.writeInt(262150);
        parcel.writeFloat(bottom);
        final float rollAngle = this.rollAngle;
        parcel.writeInt(262151);
        parcel.writeFloat(rollAngle);
        final float yawAngle = this.yawAngle;
        parcel.writeInt(262152);
        parcel.writeFloat(yawAngle);
        // Landmarks sit between yawAngle and pitchAngle. With false, a null array is omitted
        // rather than written as null.
        SafeParcelWriter.writeTypedArray(parcel, 9, this.landmarks, writeFlags, false);
        final float pitchAngle = this.pitchAngle;
        parcel.writeInt(262154);
        parcel.writeFloat(pitchAngle);
        final float smileProbability = this.smileProbability;
        parcel.writeInt(262155);
        parcel.writeFloat(smileProbability);
        final float leftEyeOpenProbability = this.leftEyeOpenProbability;
        parcel.writeInt(262156);
        parcel.writeFloat(leftEyeOpenProbability);
        // Contours follow leftEyeOpenProbability. confidence is written after them even though the
        // constructor takes it ninth.
        SafeParcelWriter.writeTypedArray(parcel, 13, this.contours, writeFlags, false);
        final float confidence = this.confidence;
        parcel.writeInt(262158);
        parcel.writeFloat(confidence);
        final float rightEyeOpenProbability = this.rightEyeOpenProbability;
        parcel.writeInt(262159);
        parcel.writeFloat(rightEyeOpenProbability);
        // Completes the header opened at the top with the object's total length.
        SafeParcelWriter.finishObjectHeader(parcel, headerWithOffset);
    }
}

/*
 * Carries one render job's settings between components as a Parcelable value object. The
 * constructor requires the four path and name strings and the progress PendingIntent, while the
 * completion and failure intents may be null. equals, hashCode and toString each cover the same
 * thirteen fields. writeToParcel writes the fields in the exact order that CREATOR reads them
 * back, so adding or reordering a field means changing both places together.
 */
package app.export;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.hashing.HashHelper;
import kotlin.jvm.internal.Intrinsics;

/**
 * RenderParams provides render parameters for generating an output file from a project.
 */
public final class RenderParams implements Parcelable
{
    /**
     * Android finds this static field by name when it unparcels the class.
     */
    public static final Parcelable.Creator<RenderParams> CREATOR;
    public final boolean noWatermark;
    /**
     * May be null, unlike onProgress.
     */
    public final PendingIntent onComplete;
    public final PendingIntent onFailure;
    public final PendingIntent onProgress;
    public final String outputMime;
    public final String outputName;
    public final String outputPath;
    public final long positionEnd;
    public final long positionStart;
    public final String projectPath;
    public final boolean renderAudio;
    public final boolean renderFinal;
    public final boolean renderVideo;

    public RenderParams(String mProjectPath, String mOutputPath, String mOutputMime,
        String mOutputName, long mPositionStart, long mPositionEnd, boolean mRenderVideo, boolean mRenderAudio,
        boolean mRenderFinal, boolean mNoWatermark, PendingIntent mOnProgress,
        PendingIntent mOnComplete, PendingIntent mOnFailure)
    {
        // Each check throws on null before any field is assigned, so no instance holds null in
        // these five fields; onComplete and onFailure are not checked.
        Intrinsics.checkNotNullParameter(mProjectPath, "mProjectPath");
        Intrinsics.checkNotNullParameter(mOutputPath, "mOutputPath");
        Intrinsics.checkNotNullParameter(mOutputMime, "mOutputMime");
        Intrinsics.checkNotNullParameter(mOutputName, "mOutputName");
        Intrinsics.checkNotNullParameter(mOnProgress, "mOnProgress");
        this.projectPath = mProjectPath;
        this.outputPath = mOutputPath;
        this.outputMime = mOutputMime;
        this.outputName = mOutputName;
        this.positionStart = mPositionStart;
        this.positionEnd = mPositionEnd;
        this.renderVideo = mRenderVideo;
        this.renderAudio = mRenderAudio;
        this.renderFinal = mRenderFinal;
        this.noWatermark = mNoWatermark;
        this.onProgress = mOnProgress;
        this.onComplete = mOnComplete;
        this.onFailure = mOnFailure;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form contains no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Passing the same reference skips every comparison and returns true.
        if (this != o) {
            if (!(o instanceof RenderParams)) {
                return false;
            }

            RenderParams other = (RenderParams)o;
            // areEqual treats two nulls as equal, which is what lets the nullable onComplete and
            // onFailure compare correctly.
            if (!Intrinsics.areEqual(this.projectPath, other.projectPath)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.outputPath, other.outputPath)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.outputMime, other.outputMime)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.outputName, other.outputName)) {
                return false;
            }

            if (this.positionStart != other.positionStart) {
                return false;
            }

            if (this.positionEnd != other.positionEnd) {
                return false;
            }

            if (this.renderVideo != other.renderVideo) {
                return false;
            }

            if (this.renderAudio != other.renderAudio) {
                return false;
            }

            if (this.renderFinal != other.renderFinal) {
                return false;
            }

            if (this.noWatermark != other.noWatermark) {
                return false;
            }

            if (!Intrinsics.areEqual(this.onProgress, other.onProgress)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.onComplete, other.onComplete)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.onFailure, other.onFailure)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Builds the hash as result * 31 plus the next field, starting from projectPath;
        // projectPath and onProgress are dereferenced directly, which relies on the constructor's
        // null checks.
        int result = this.projectPath.hashCode() * 31;
        result = HashHelper.addHash(this.outputPath, result, 31);
        result = HashHelper.addHash(this.outputMime, result, 31);
        result = HashHelper.addHash(this.outputName, result, 31);
        long start = this.positionStart;
        long end = this.positionEnd;
        // Each long is folded to an int by XORing its high half into its low half, so 4294967297
        // (0x100000001) gives 0x100000000, which casts to 0; each boolean adds 1 or 0.
        result = (((result + (int)(start ^ start >>> 32)) * 31 + (int)(end ^ end >>> 32)) * 31
            + (this.renderVideo ? 1 : 0)) * 31;
        result = (result + (this.renderAudio ? 1 : 0)) * 31;
        result = (result + (this.renderFinal ? 1 : 0)) * 31;
        result = (result + (this.noWatermark ? 1 : 0)) * 31;
        result = (this.onProgress.hashCode() + result) * 31;
        PendingIntent complete = this.onComplete;
        // A null intent adds 0, consistent with equals treating two nulls as equal.
        result = (result + (complete == null ? 0 : complete.hashCode())) * 31;
        PendingIntent failure = this.onFailure;
        return result + (failure != null ? failure.hashCode() : 0);
    }

    @Override
    public String toString() {
        String projectPath = this.projectPath;
        String outputPath = this.outputPath;
        String outputMime = this.outputMime;
        String outputName = this.outputName;
        long positionStart = this.positionStart;
        long positionEnd = this.positionEnd;
        boolean renderVideo = this.renderVideo;
        boolean renderAudio = this.renderAudio;
        boolean renderFinal = this.renderFinal;
        boolean noWatermark = this.noWatermark;
        PendingIntent onProgress = this.onProgress;
        PendingIntent onComplete = this.onComplete;
        PendingIntent onFailure = this.onFailure;
        StringBuilder builder = new StringBuilder();
        // The labels use the constructor parameter names rather than the field names.
        builder.append("RenderParams(mProjectPath=");
        builder.append(projectPath);
        builder.append(", mOutputPath=");
        builder.append(outputPath);
        builder.append(", mOutputMime=");
        builder.append(outputMime).append(", mOutputName=").append(outputName).append(", mPositionStart=");
        builder.append(positionStart);
        builder.append(", mPositionEnd=").append(positionEnd).append(", mRenderVideo=");
        builder.append(renderVideo);
        builder.append(", mRenderAudio=");
        builder.append(renderAudio);
        builder.append(", mRenderFinal=");
        builder.append(renderFinal);
        builder.append(", mNoWatermark=");
        builder.append(noWatermark);
        builder.append(", mOnProgress=");
        builder.append(onProgress);
        builder.append(", mOnComplete=");
        builder.append(onComplete);
        builder.append(", mOnFailure=");
        builder.append(onFailure);
        builder.append(")");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        // This order must match the read order in createFromParcel; a mismatch would shift every
        // later value into the wrong field.
        out.writeString(this.projectPath);
        out.writeString(this.outputPath);
        out.writeString(this.outputMime);
        out.writeString(this.outputName);
        out.writeLong(this.positionStart);
        out.writeLong(this.positionEnd);
        // Booleans are written as 1 or 0 and read back as true for any nonzero int.
        out.writeInt(this.renderVideo ? 1 : 0);
        out.writeInt(this.renderAudio ? 1 : 0);
        out.writeInt(this.renderFinal ? 1 : 0);
        out.writeInt(this.noWatermark ? 1 : 0);
        // A null intent is written as a null marker and reads back as null.
        out.writeParcelable(this.onProgress, flags);
        out.writeParcelable(this.onComplete, flags);
        out.writeParcelable(this.onFailure, flags);
    }

    static {
        CREATOR = new Parcelable.Creator<RenderParams>() {
            @Override
            public RenderParams createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // Java evaluates arguments left to right, so the reads follow the write order; a
                // null string read back makes the constructor's check throw.
                return new RenderParams(parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readLong(), parcel.readLong(), parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    (PendingIntent)parcel.readParcelable(RenderParams.class.getClassLoader()),
                    (PendingIntent)parcel.readParcelable(RenderParams.class.getClassLoader()),
                    (PendingIntent)parcel.readParcelable(RenderParams.class.getClassLoader()));
            }

            @Override
            public RenderParams[] newArray(int size) {
                // Returns an array of nulls for the framework to fill.
                return new RenderParams[size];
            }
        };
    }
}

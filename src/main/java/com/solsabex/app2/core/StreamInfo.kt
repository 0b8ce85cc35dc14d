/*
 * Holds one media stream's properties and parcels them as a flat run of primitives: visual kind,
 * size, rotation, channel and sample details, bitrate, format, codec, length, frame rate and mute
 * state. Booleans are written as 1 or 0 and read back as nonzero tests. The companion CREATOR
 * delegates to the private StreamInfoCreator, which rebuilds the object from values read in the
 * same order writeToParcel writes them, so the two lists must change together.
 */
package com.solsabex.app2.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class StreamInfo(
    val mVisual: Boolean,
    val mWidth: Int,
    val mHeight: Int,
    val mRotate: Int,
    val mChannels: Int,
    val mBitrate: Long,
    val mSamples: Int,
    val mNumBits: Int,
    val mFormat: Int,
    val mCodec: Int,
    val mLength: Long,
    val mFPS : Float,
    var mMuted: Boolean = false
) :
    Parcelable {
    override fun writeToParcel(outP: Parcel, flags: Int) {
        outP.writeInt(if (mVisual) 1 else 0)
        outP.writeInt(mWidth)
        outP.writeInt(mHeight)
        outP.writeInt(mRotate)
        outP.writeInt(mChannels)
        outP.writeLong(mBitrate)
        outP.writeInt(mSamples)
        outP.writeInt(mNumBits)
        outP.writeInt(mFormat)
        outP.writeInt(mCodec)
        outP.writeLong(mLength)
        outP.writeFloat(mFPS)
        outP.writeInt(if (mMuted) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

/**
 * Naming the companion CREATOR gives the static field Parcelable needs; MediaInfo also calls it
 * directly to read streams nested inside its own parcel.
 */
companion object CREATOR : Parcelable.Creator<StreamInfo> by StreamInfoCreator
}

private object StreamInfoCreator : Parcelable.Creator<StreamInfo> {
    override fun createFromParcel(inP: Parcel): StreamInfo {

        // Arguments are evaluated left to right, so each read lines up with the write order,
        // ending with mMuted.
        return StreamInfo(
            inP.readInt() != 0,
            inP.readInt(),
            inP.readInt(),
            inP.readInt(),
            inP.readInt(),
            inP.readLong(),
            inP.readInt(),
            inP.readInt(),
            inP.readInt(),
            inP.readInt(),
            inP.readLong(),
            inP.readFloat(),
            inP.readInt() != 0

            )
    }

    override fun newArray(size: Int): Array<StreamInfo?> {
        return arrayOfNulls(size)
    }
}

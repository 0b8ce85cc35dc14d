/*
 * Holds a track's position, duration and optional media, effect and id values, and carries them
 * through an Android Parcel. writeToParcel and ParcelCreator.createFromParcel must handle the same
 * fields in the same order. That order is two longs, then, for each nullable field, an int flag (0
 * for absent, 1 for present) followed by the field's payload only when it is present.
 */
package com.solsabex.app2.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TrackData(var mPosition: Long,
                     var mDuration: Long,
                     var mMediaInfo: MediaInfo? = null,
                     var mEffectInfo: EffectInfo? = null,
                     var mTrackId: Long? = null): Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TrackData> = ParcelCreator()
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(mPosition)
        out.writeLong(mDuration)
        if (mMediaInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mMediaInfo!!.writeToParcel(out, flags)
        }
        if (mEffectInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            mEffectInfo!!.writeToParcel(out, flags)
        }
        if (mTrackId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(mTrackId!!)
        }
    }

    private class ParcelCreator : Parcelable.Creator<TrackData> {
        override fun createFromParcel(parcel: Parcel): TrackData {
            val position = parcel.readLong()
            val duration = parcel.readLong()
            val mediaInfo = if (parcel.readInt() == 0)
                null
            else
                MediaInfo.CREATOR.createFromParcel(parcel)
            val effectInfo = if (parcel.readInt() == 0)
                null
            else
                EffectInfo.CREATOR.createFromParcel(parcel)
            val trackId = if (parcel.readInt() == 0)
                null
            else
                parcel.readLong()
            return TrackData(
                position, duration, mediaInfo,
                effectInfo, trackId)
        }

        override fun newArray(size: Int): Array<TrackData?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Returns a copy reset to position 0 whose duration adds both crop amounts back, with both
     * crops cleared. For example, cropL 200, duration 1000 and cropR 300 give a duration of 1500.
     * It throws if mMediaInfo is null.
     */
    fun removeCrops(): TrackData {
        val duration = mMediaInfo!!.mCropL + mDuration + mMediaInfo!!.mCropR
        return copy(mPosition = 0, mDuration = duration,
            mMediaInfo = mMediaInfo!!.copy(mCropL = 0, mCropR = 0))
    }
}

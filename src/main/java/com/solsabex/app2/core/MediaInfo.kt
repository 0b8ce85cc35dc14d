/*
 * Describes one media item in a parcelable form: a flag word classifies it as image, video, audio,
 * animated, stereo, rotated or scaled, alongside a content string, per-stream details, crop bounds
 * and playback speed. The companion helpers test flag combinations on raw flags, and the instance
 * methods pass mFlags to them. Streams are looked up by their visual or non-visual kind, and the
 * first match wins. writeToParcel writes the fields in a fixed order with a stream count, and
 * MediaInfoCreator reads them back in that same order.
 */
package com.solsabex.app2.core

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class MediaInfo
    (
     val mFlags: Int,
     var mContent: String,
     val mStreams: ArrayList<StreamInfo>,
     var mCropL: Long = 0,
    var mCropR: Long = 0,
    var mSpeed : Float = 1f
) :
    Parcelable {

    companion object {
        const val FLAG_IMAGE = 0x01 //std image
        const val FLAG_AUDIO = 0x04 //audio stream present
        const val FLAG_SCALED = 0x100 //image has been scaled
        const val FLAG_ANIM = 0x10 //animated image
        const val FLAG_VIDEO = 0x02 //video

        /**
         * Only isStereo tests this bit; none of the kind checks look at it.
         */
        const val FLAG_STEREO = 0x08
        const val FLAG_ROT_90 = 0x20 //rotate + 90
        const val FLAG_ROT_180 = 0x40 //rotate + 180
        const val FLAG_ROT_270 = 0x80 //rotate + 270 or -90

        @JvmField
        val CREATOR: Parcelable.Creator<MediaInfo> = MediaInfoCreator

        fun isVideo(flags: Int): Boolean {
            return (flags and FLAG_VIDEO != 0)
        }

        fun isAnimationImage(flags: Int): Boolean {
            // Masks the four kind bits and needs exactly image plus anim: 0x11 is true, while 0x15
            // (with audio) or 0x13 (with video) is false; stereo, rotation and scaled bits are
            // ignored.
            return (flags and (FLAG_IMAGE or FLAG_VIDEO or FLAG_ANIM or FLAG_AUDIO)) ==
                    (FLAG_IMAGE or FLAG_ANIM)
        }

        fun isStillImage2(flags: Int): Boolean {
            // Same mask but only FLAG_IMAGE may be set: 0x01 or 0x121 (rotated 90, scaled)
            // qualify, 0x11 does not.
            return (flags and (FLAG_IMAGE or FLAG_VIDEO or FLAG_ANIM or FLAG_AUDIO)) ==
                    (FLAG_IMAGE)
        }
    }

    fun isStereo(): Boolean {
        return (mFlags and FLAG_STEREO) != 0
    }

    fun isAnimation() : Boolean {
        return isAnimationImage(mFlags)
    }

    // True for animated images or any flags with the video bit, whatever the audio bit says.
    fun isVisualPlay(): Boolean {
        return isAnimation() || hasVideo()
    }

    fun hasVideo(): Boolean {
        return isVideo(mFlags)
    }

    fun isStillImage(): Boolean {
        return isStillImage2(mFlags)
    }

    fun hasImage(): Boolean {
        return (mFlags and FLAG_IMAGE) != 0
    }

    fun hasAudio(): Boolean {
        return (mFlags and FLAG_AUDIO) != 0
    }

    fun isVisual(): Boolean {
        return hasVideo() || hasImage()
    }

    // Returns the first stream whose mVisual equals the argument, or null when none matches or the
    // list is empty.
    fun getStreamInfo(visual: Boolean): StreamInfo? {
        for (si in mStreams)
            if (visual == si.mVisual)
                return si
        return null
    }

    // Same search as getStreamInfo, but it gives the position in mStreams instead of the stream.
    fun getStreamIndex(visual: Boolean): Int? {
        for (i in mStreams.indices) {
            if (visual == mStreams[i].mVisual)
                return i
        }
        return null
    }

    override fun describeContents(): Int {
        return 0
    }

    object MediaInfoCreator : Parcelable.Creator<MediaInfo> {
        override fun createFromParcel(inP: Parcel): MediaInfo {

            // Reads in exactly the order writeToParcel writes, so a change on either side must be
            // mirrored on the other.
            val flags = inP.readInt()
            // The assertion holds because writeToParcel writes the non-null mContent.
            val content = inP.readString()!!
            val n = inP.readInt()
            val a = ArrayList<StreamInfo>(n)
            for (i in 0 until n) {
                a.add(StreamInfo.CREATOR.createFromParcel(inP))
            }
            val cl = inP.readLong()
            val cr = inP.readLong()
            val sp = inP.readFloat()
            val ret = MediaInfo(flags, content, a, cl,cr, sp)
            return ret
        }

        override fun newArray(p0: Int): Array<MediaInfo?> {
            return arrayOfNulls(p0)
        }

    }

    override fun writeToParcel(outP: Parcel, flags: Int) {
        outP.writeInt(mFlags)
        outP.writeString(mContent)
        // The count tells the creator how many StreamInfo records come before the crop values.
        outP.writeInt(mStreams.size)
        for (si in mStreams)
            si.writeToParcel(outP, flags)
        outP.writeLong(mCropL)
        outP.writeLong(this.mCropR)
        outP.writeFloat(mSpeed)

    }
}

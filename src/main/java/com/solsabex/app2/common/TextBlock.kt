/*
 * Pairs a piece of text with its FontInfo and carries both through a Parcel, so the pair can
 * travel between activities.
 */
package com.solsabex.app2.common

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TextBlock(
    var mText: String = "",
    val mInfo: FontInfo = FontInfo()
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The font follows the text with no marker, so reading must take the text first and then let
     * FontInfo.CREATOR consume the rest.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mText)
        mInfo.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextBlock> = object : Parcelable.Creator<TextBlock> {
            override fun createFromParcel(source: Parcel): TextBlock {
                return TextBlock(source.readString()!!, FontInfo.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<TextBlock?> {
                return arrayOfNulls(size)
            }
        }
    }
}

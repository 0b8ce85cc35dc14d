/*
 * Describes a font choice as a family name plus a bit set of style flags, and turns those flags
 * into Android typeface styles and paint flags. Each setter flips a single bit through one shared
 * helper, so styles are independent and a FontInfo is changed in place. writeToParcel and CREATOR
 * must keep the same field order: family first, then flags.
 */
package com.solsabex.app2.common

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Locale

@Keep
data class FontInfo(
    val mFamily: String = "",
    var mFlags: Int = 0
) : Parcelable {
    // Downloadable fonts keep their name; system families are lowercased with dashes for spaces.
    val family: String
        @SuppressLint("DefaultLocale")
        get() = if (isDownloadable()) mFamily else mFamily.lowercase(Locale.getDefault()).replace(" ", "-")

    fun isDownloadable(): Boolean {
        return mFlags and FLAG_DOWNLOAD != 0
    }

    fun isBold(): Boolean {
        return mFlags and FLAG_BOLD != 0
    }

    /**
     * Sets or clears one bit and leaves the others alone; for example, with mFlags 6 (bold and
     * italic), setBold(false) gives 6 and the inverse of 2, which is 4, italic only.
     */
    private fun setFlag(
        status: Boolean,
        flag: Int
    ) {
        mFlags = if (status) {
            mFlags or flag
        } else {
            mFlags and flag.inv()
        }
    }

    fun isUnderline(): Boolean {
        return mFlags and FLAG_UNDERLINE != 0
    }

    fun isItalic(): Boolean {
        return mFlags and FLAG_ITALIC != 0
    }

    fun isStrikeThrough(): Boolean {
        return mFlags and FLAG_STRIKE != 0
    }

    fun isAlignCenter(): Boolean {
        return mFlags and FLAG_CENTER != 0
    }

    fun isAlignRight(): Boolean {
        return mFlags and FLAG_RIGHT != 0
    }

    fun setBold(status: Boolean) {
        setFlag(status, FLAG_BOLD)
    }

    fun setItalic(status: Boolean) {
        setFlag(status, FLAG_ITALIC)
    }

    fun setUnderline(status: Boolean) {
        setFlag(status, FLAG_UNDERLINE)
    }

    fun setStrike(status: Boolean) {
        setFlag(status, FLAG_STRIKE)
    }

    fun setAlignCenter(status: Boolean) {
        setFlag(status, FLAG_CENTER)
    }

    fun setAlignRight(status: Boolean) {
        setFlag(status, FLAG_RIGHT)
    }

    /**
     * Only bold and italic feed the typeface style: with both bits set (mFlags 6) the result is
     * BOLD_ITALIC, and with neither it is NORMAL.
     */
    fun getTypefaceFlags(): Int {
        return if (isBold() && isItalic()) {
            Typeface.BOLD_ITALIC
        } else if (isBold()) {
            Typeface.BOLD
        } else if (isItalic()) {
            Typeface.ITALIC
        } else {
            Typeface.NORMAL
        }
    }

    /**
     * Starts from the caller's current paint flags and only sets or clears the underline and
     * strike-through bits, so any other paint flags pass through untouched.
     */
    fun getPaintFlags(flags: Int): Int {
        var flags: Int = flags
        if (isUnderline()) {
            flags = flags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            flags = flags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        if (isStrikeThrough()) {
            flags = flags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            flags = flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }

        return flags
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeString(mFamily)
        dest.writeInt(mFlags)
    }

    /**
     * Each flag is a distinct power of two, so styles combine; bold plus underline is 2 plus 8,
     * which is 10.
     */
    companion object {
        private const val FLAG_DOWNLOAD = 1
        private const val FLAG_BOLD = 1 shl 1
        private const val FLAG_UNDERLINE = 1 shl 3
        private const val FLAG_ITALIC = 1 shl 2
        private const val FLAG_STRIKE = 1 shl 4
        private const val FLAG_CENTER = 1 shl 5
        private const val FLAG_RIGHT = 1 shl 6

        @JvmField
        val CREATOR: Parcelable.Creator<FontInfo> = object : Parcelable.Creator<FontInfo> {
            override fun createFromParcel(source: Parcel): FontInfo {
                // Reads in the order writeToParcel wrote; a null family in the parcel makes the
                // non-null assertion throw.
                return FontInfo(source.readString()!!, source.readInt())
            }

            override fun newArray(size: Int): Array<FontInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}

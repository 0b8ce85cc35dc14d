package com.solsabex.app2.core

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.effects.ui.EffectFactory

import kotlin.math.max
import kotlin.math.min

import utils.sortByKey

/**
 * Holds an effect's base parameter list plus per-position overrides: position 0 edits the base
 * list itself, while other positions keep sparse maps from parameter index to value.
 */
@Keep
data class EffectInfo(
    @field:Keep val mEffectUid: Int,
    @field:Keep val mEffectType: Int,
    @field:Keep var mParameters: ArrayList<Long>? = EffectFactory.defaultParamValues(mEffectUid, mEffectType),
    @field:Keep var mTimeStamps: HashMap<Long, HashMap<Int, Long>>? = null,
    @field:Keep var mOpaqueData: String? = null
): Parcelable {
    fun addTimeStamp(position: Long, param: Int, value: Long) {
        // Indices at or beyond the parameter count are ignored; when mParameters is null the size
        // falls back to -1, so every non-negative index is rejected.
        if (param >= (mParameters?.size ?: -1)) return
        // Position zero overwrites the base value instead of storing a stamp, so this method never
        // adds a key of 0.
        if (position == 0.toLong()) {
            mParameters!![param] = value
        } else {
            if (mTimeStamps == null) mTimeStamps = HashMap()
            // The existing inner map is reused, so several parameters set at the same position
            // accumulate in one entry.
            mTimeStamps!![position] = mTimeStamps!![position] ?: HashMap()
            mTimeStamps!![position]!![param] = value
        }
    }

    fun delTimeStamp(position: Long): Boolean {
        val deleted = mTimeStamps?.remove(position);
        // An emptied map is reset to null, so writeToParcel writes the absent marker and
        // toArguments adds no stamp entries.
        if(mTimeStamps?.isEmpty() == true) mTimeStamps = null
        return deleted != null
    }

    // Interpolates each ARGB channel between the nearest stamps around the position
    fun getTimeStampColor(position: Long, param: Int): Int {
        // The base value is the left colour at position 0; null parameters yield 0.
        var color1 = mParameters?.get(param)?.toLong()
            ?: return 0
        var color2: Long? = null
        var pos1: Long = 0
        var pos2: Long? = null

        // The first stamp with a key at or after position becomes the right end and the last one
        // at or before it the left end, which assumes ascending keys. Stamps lacking this
        // parameter are skipped. A stamp exactly at position sets both ends to the same key, so
        // its value is returned unblended.
        mTimeStamps?.sortByKey()?.forEach {
            if(it.value[param] == null) (return@forEach)

            if (color2 == null) {
                if (it.key >= position) {
                    color2 = it.value[param]
                    pos2 = it.key
                }
            }

            if (it.key <= position) {
                color1 = it.value[param]!!
                pos1 = it.key
            }
        }

        if (color2 != null && pos2 != null && pos2!! != pos1) {
            // Example: left end at 0, right end at 100, position 25 gives relPos 0.25.
            val relPos = (position - pos1).toDouble() / (pos2!! - pos1)
            val a1 = (color1 shr 24) and 0xff
            val r1 = (color1 shr 16) and 0xff
            val g1 = (color1 shr 8) and 0xff
            val b1 = (color1 shr 0) and 0xff
            val a2 = (color2!! shr 24) and 0xff
            val r2 = (color2!! shr 16) and 0xff
            val g2 = (color2!! shr 8) and 0xff
            val b2 = (color2!! shr 0) and 0xff
            // Each channel is blended separately and clamped to 0..255; alpha from 0x00 to 0xff at
            // relPos 0.25 gives 63.75, truncated to 63.
            val alpha = min(max(((a2-a1)*relPos + a1).toInt(), 0), 0xff)
            val red = min(max(((r2-r1)*relPos + r1).toInt(), 0), 0xff)
            val green = min(max(((g2-g1)*relPos + g1).toInt(), 0), 0xff)
            val blue = min(max(((b2-b1)*relPos + b1).toInt(), 0), 0xff)
            return (alpha shl 24) or (red shl 16) or (green shl 8) or blue
        }

        // With no right end, as past the last stamp, the left colour is held unchanged.
        return color1.toInt()
    }

    // Linear interpolation between the nearest stamps around the position
    fun getTimeStampValue(position: Long, param: Int): Long {
        if(mParameters?.size ?: -1 <= param) return 0
        var value1 = mParameters?.get(param) ?: return 0
        var value2: Long? = null
        var pos1: Long = 0
        var pos2: Long? = null

        mTimeStamps?.sortByKey()?.forEach {
            if(it.value[param] == null) (return@forEach)

            if (value2 == null) {
                if (it.key >= position) {
                    value2 = it.value[param]
                    pos2 = it.key
                }
            }

            if (it.key <= position) {
                value1 = it.value[param]!!
                pos1 = it.key
            }
        }

        if (value2 != null && pos2 != null && pos2!! != pos1) {
            val relPos = (position - pos1).toDouble() / (pos2!! - pos1)
            val delta = value2!! - value1
            // Example: 10 at position 0 and 30 at 100, queried at 50, gives 10 + 0.5 * 20 = 20;
            // the fraction is truncated toward zero.
            return value1 + (relPos * delta).toLong()
        }

        return value1
    }

    fun removeCroppedParams(position: Long) {
        mTimeStamps?.let {
            val markIt = it.entries.iterator()
            while (markIt.hasNext()) {
                val mark = markIt.next()
                // Only stamps with keys in (0, position] survive; with position 500, keys 0, -5
                // and 600 are dropped.
                if ((mark.key <= 0) || (mark.key > position)) markIt.remove()
            }
        }
    }

    fun toArguments(): List<Pair<Long, List<Long>>>? {
        if(mParameters == null) return null

        // A working copy keeps the running overrides from changing mParameters, and each result
        // entry gets its own snapshot.
        val pars: ArrayList<Long> = ArrayList(mParameters!!)
        val res: ArrayList<Pair<Long, List<Long>>> = ArrayList()
        res += Pair(0L, ArrayList(pars))

        mTimeStamps?.sortByKey()?.forEach {
            // Overrides carry forward: base [1,2], stamp 10 {0:5}, stamp 20 {1:7} yields
            // (0,[1,2]), (10,[5,2]), (20,[5,7]).
            it.value.forEach { (i, value) ->
                pars[i] = value
            }
            res += Pair(it.key, ArrayList(pars))
        }
        return res
    }

    fun toSortedTimeStamps(): Map<Long, HashMap<Int, Long>>? =
            mTimeStamps?.sortByKey()


    companion object {
        // Reads fields in exactly the order writeToParcel writes them; any change to one side must
        // be mirrored in the other.
        @JvmField
        @Keep val CREATOR: Parcelable.Creator<EffectInfo> = object : Parcelable.Creator<EffectInfo> {
            //Creator::createFromParcel without default values
            override fun createFromParcel(parcel: Parcel): EffectInfo = EffectInfo(
                parcel.readInt(),
                parcel.readInt(),
                when (parcel.readInt()) {
                    // A flag of 0 means null; any other flag is followed by a count and that many
                    // longs.
                    0 -> null
                    else ->
                        ArrayList<Long>().apply { repeat (parcel.readInt()) { add(parcel.readLong()) } }
                },
                when (parcel.readInt()) {
                    0 -> null
                    else ->
                        HashMap<Long, HashMap<Int, Long>>().apply {
                            // Each outer entry is a position, then an inner count, then index and
                            // value pairs.
                            repeat (parcel.readInt()) {
                                val pos = parcel.readLong()
                                val map = HashMap<Int, Long>()
                                repeat(parcel.readInt()) { map[parcel.readInt()] = parcel.readLong() }
                                this[pos] = map
                            }
                        }
                },
                parcel.readString()
            )

            override fun newArray(size: Int): Array<EffectInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Layout: uid, type, parameter flag with count and longs, stamp flag with nested entries, then
     * the opaque string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(mEffectUid)
        out.writeInt(mEffectType)
        if (mParameters == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(mParameters!!.size)
            mParameters!!.forEach { out.writeLong(it) }
        }
        if (mTimeStamps == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(mTimeStamps!!.size)
            mTimeStamps!!.forEach {
                out.writeLong(it.key)
                out.writeInt(it.value.size)
                it.value.forEach {
                    out.writeInt(it.key)
                    out.writeLong(it.value)
                }
            }
        }
        out.writeString(mOpaqueData)
    }
}

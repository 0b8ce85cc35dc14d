/*
 * Defines a face-mask merge effect with its settings list and labels, plus an Apply helper that
 * runs face detection through EffectMergeMorph2.Apply. Apply supplies landmark points either live
 * from a detected bitmap or from keyframes stored as JSON. Stored keyframes map a position to a
 * point array. Points at other positions are blended linearly from the nearest keyframe on each
 * side.
 */
package com.solsabex.app2.effects.merge

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.Keep
import app.effects.ui.EffectParamsFragment
import com.SolsaBex.APP2.R
import com.google.gson.Gson
import com.solsabex.app2.core.EffectInfo
import effect.params.EffectBase
import effect.params.EffectMergeFragment
import java.util.TreeMap

class EffectMergeFaceMask(context: Context, info: EffectInfo):
    EffectBase(info.mEffectUid) {

    @Keep
    data class Opaque(val mData: TreeMap<Long, FloatArray> = TreeMap()) {
        fun toJson(): String {
            return Gson().toJson(this)
        }

        companion object {
            /**
             * Returns null for null input, which leaves Apply with no keyframes.
             */
            fun fromJson2(json: String?): Opaque? {
                return if (json != null)
                    Gson().fromJson(json, Opaque::class.java)
                else
                    null
            }
        }
    }

    @Keep
    class Apply(json: String?, mirror: Boolean) {
        private val mOpaque: Opaque? = Opaque.fromJson2(json)
        private val mDetect = EffectMergeMorph2.Apply(
            false, true, mirror, )

        fun faces() = mDetect.faces()

        fun close() = mDetect.close()

        fun isBusy() = mDetect.isBusy()

        fun isDone() = mDetect.isDone()

        fun apply(bitmap: Bitmap) {
            mDetect.apply(bitmap)
        }

        fun points(points: FloatArray) {
            mDetect.landmarks(0, points)
        }

        fun points(points: FloatArray, position: Long) {
            // Every slot starts at -1. Without keyframes, or when a neighbouring keyframe has no
            // array, the buffer stays at -1. Slots beyond a shorter keyframe array also keep -1.
            points.fill(-1.0F)
            val map1 = mOpaque?.mData?.headMap(position)
            val map2 = mOpaque?.mData?.tailMap(position)
            if (map1.isNullOrEmpty() && map2.isNullOrEmpty())
                return
            if (map1.isNullOrEmpty()) {
                val data = map2!![map2.firstKey()]
                if (data != null) {
                    for (i in data.indices)
                        points[i] = data[i]
                }
            } else if (map2.isNullOrEmpty()) {
                val data = map1[map1.lastKey()]
                if (data != null) {
                    for (i in data.indices)
                        points[i] = data[i]
                }
            } else {
                val data1: FloatArray? = map1[map1.lastKey()]
                val data2: FloatArray? = map2[map2.firstKey()]
                if (data1 == null || data2 == null)
                    return
                // headMap excludes position and tailMap includes it, so a position that falls on a
                // keyframe gives factor 1 and that keyframe's values. For example, keyframes at
                // 100 and 200 with position 150 give factor 0.5, the midpoint of the two arrays.
                val factor = (position - map1.lastKey()) /
                    (map2.firstKey() - map1.lastKey()).toDouble()
                for (i in data1.indices)
                    points[i] = (data1[i] + (data2[i] - data1[i]) * factor).toFloat()
            }
        }
    }

    override fun getParamsTypes(): List<Int> {
        return listOf(
            87,
            87,
            87,
            119, 0, 0
        )
    }

    override fun getParamsFragment(): EffectParamsFragment {
        return EffectMergeFragment()
    }

    override fun getParamName(context: Context, index: Int): String {
        // Indices 0 to 2 have their own labels, and any other index gets the rotate label.
        return context.getString(
            when (index) {
                0 -> R.string.effect_merge_face_mask_scale
                1 -> R.string.effect_merge_face_mask_move_h
                2 -> R.string.effect_merge_face_mask_move_v
                else -> R.string.effect_merge_face_mask_rotate
            })
    }
}
